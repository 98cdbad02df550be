/*
 * Gives access to app resources through a service object bound to a credential, and offers static
 * calls that fetch an access token. The instance getters lazily build one shared instance, each
 * with a different credential type, but all of them store it in the same _instance field.
 * Whichever getter runs first therefore fixes the credential that every later getter returns.
 * getApp pairs that credential with an app id in an STApp. Each getAccessToken overload sends a
 * GetAppAccessToken request signed with a host credential for the given app id, reads the response
 * body as a string and parses it into an STAccessToken.
 */
package com.umeng.api.resource.app;

import com.iw.nebula.common.utils.ObjectHelper;
import com.iw.nebula.common.utils.StringHelper;
import com.scalethink.common.slf4j.Logger;
import com.scalethink.common.slf4j.LoggerFactory;
import com.umeng.api.STAccessToken;
import com.umeng.api.exp.STOperationFailedException;
import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.ResourceRequest;
import com.umeng.api.resource.ResourceURI;
import com.umeng.api.resource.credentials.ClientCredential;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.credentials.HostCredential;
import com.umeng.api.resource.credentials.UserCredential;

import java.io.InputStream;
import java.text.ParseException;

import org.json.JSONException;

public class STAppService {

    /**
     * Written to only on the generic failure path of the getAccessToken overloads; parse failures
     * are rethrown without logging.
     */
    private static Logger _log = LoggerFactory.getLogger(STAppService.class);

    /**
     * singleton instance
     */
    private static STAppService _instance = null;

    /**
     * credential like host_app_id, user_id ...
     */
    private Credential _cred = null;

    /**
     * Private, so instances come only from create or the synchronized getters.
     */
    private STAppService(Credential cred) {
        this._cred = cred;
    }

    /**
     * Returns a host-credential instance only if no other getter has already filled _instance.
     */
    public synchronized static STAppService getInstance() {
        return getAppInstance();
    }

    /**
     * Synchronized on the class, so concurrent first calls still construct a single instance.
     */
    public synchronized static STAppService getUserInstance() {
        if (_instance == null)
            _instance = create(new UserCredential());

        return _instance;
    }

    public synchronized static STAppService getAppInstance() {
        if (_instance == null)
            _instance = create(new HostCredential());

        return _instance;
    }

    public synchronized static STAppService getClientInstance() {
        if (_instance == null)
            _instance = create(new ClientCredential());

        return _instance;
    }

    /**
     * Builds a new instance on every call and never touches _instance, so callers can hold
     * services with different credentials side by side.
     */
    public static STAppService create(Credential cred) {
        return new STAppService(cred);
    }

    /**
     * Each call returns a new STApp that shares this service's credential.
     */
    public STApp getApp(String appId) {
        STApp app = new STApp(this._cred, appId);
        return app;
    }

    /**
     * 服务端获取client02身份
     *
     * @param hostAppId 服务端的appId
     * @param clientType 由UMHT_Web, UMHT_IOSNative, UMHT_AndroidNative这三个值组成
     * @return
     */
    public static STAccessToken getAccessToken(String hostAppId, String clientType)
            throws STOperationFailedException, UMengException {
        // Both arguments are checked before any request is built, so bad input fails with
        // IllegalArgumentException and never reaches the network.
        if (StringHelper.IsNullOrEmpty(hostAppId)) {
            throw new IllegalArgumentException("hostAppId cannot be null or empty");
        }
        if (StringHelper.IsNullOrEmpty(clientType)) {
            throw new IllegalArgumentException("clientType cannot be null or empty");
        }

        try {
            ResourceURI uri = new ResourceURI("app", hostAppId, "GetAppAccessToken");
            // The method is static, so it has no instance credential and signs with a
            // HostCredential built from hostAppId, whose client app id equals that host id.
            ResourceRequest request = ResourceRequest.create(new HostCredential(hostAppId), uri);
            request.addParameter("ClientType", clientType);
            InputStream is = request.invoke();

            String json = ObjectHelper.readString(is);
            STAccessToken token = STAccessToken.parseFromJSON(json);
            return token;
        } catch (UMengException e) {
            throw e;
        } catch (JSONException e) {
            throw new UMengException("unable to parse access token", e);
        } catch (ParseException e) {
            throw new UMengException("unable to parse access token", e);
        } catch (Exception e) {
            String error = "get access token error";
            _log.error(error, e);
            throw new STOperationFailedException(error, e);
        }
    }

    /**
     * 服务端获取client02身份
     *
     * @param hostAppId 服务端的appId
     * @param hostAppSecret 服务端的appSecret
     * @param clientType 由UMHT_Web, UMHT_IOSNative, UMHT_AndroidNative这三个值组成
     * @return
     *
     */
    public static STAccessToken getAccessToken(String hostAppId, String hostAppSecret, String clientType)
            throws STOperationFailedException, UMengException {
        if (StringHelper.IsNullOrEmpty(hostAppId)) {
            throw new IllegalArgumentException("hostAppId cannot be null or empty");
        }
        if (StringHelper.IsNullOrEmpty(hostAppSecret)) {
            throw new IllegalArgumentException("hostAppSecret cannot be null or empty");
        }
        if (StringHelper.IsNullOrEmpty(clientType)) {
            throw new IllegalArgumentException("clientType cannot be null or empty");
        }

        try {
            ResourceURI uri = new ResourceURI("app", hostAppId, "GetAppAccessToken");
            ResourceRequest request = ResourceRequest.create(new HostCredential(hostAppId), uri);
            request.addParameter("ClientType", clientType);
            // This is the only difference from the two-argument overload: the secret goes along as
            // an extra request parameter.
            request.addParameter("AppSecret", hostAppSecret);
            InputStream is = request.invoke();

            String json = ObjectHelper.readString(is);
            STAccessToken token = STAccessToken.parseFromJSON(json);
            return token;
        } catch (UMengException e) {
            throw e;
        } catch (JSONException e) {
            throw new UMengException("unable to parse access token", e);
        } catch (ParseException e) {
            throw new UMengException("unable to parse access token", e);
        } catch (Exception e) {
            String error = "get access token error";
            _log.error(error, e);
            throw new STOperationFailedException(error, e);
        }
    }
}
