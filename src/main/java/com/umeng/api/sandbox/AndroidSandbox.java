/*
 * Sets up the sandbox for a mobile client. initialize stores the host app id and access token,
 * marks the client type as mobile, reads the service resource url from nebulaConfig, starts the
 * queue helper with queueConfig, then reads poll frequency, volume url prefix and DB prefix and
 * creates a resource connector. Until initialize runs, getServiceResourceUrl and getDBPrefix
 * return null. The user credential and access expiry are plain fields the caller sets and reads on
 * its own.
 */
package com.umeng.api.sandbox;

import com.iw.nebula.common.config.IConfigOracle;
import com.iw.nebula.common.token.ClientType;
import com.iw.nebula.common.utils.StringHelper;
import com.umeng.api.STAccessToken;
import com.umeng.api.resource.ResourceConnectorFactory;
import com.umeng.api.resource.msg.QueueHelper;

public class AndroidSandbox extends Sandbox implements IAndroidSandbox {
    private String _dbPrefix;

    private String _serviceResourceUrl;

    /**
     * Null until setUserCredential is called; nothing in this class fills it.
     */
    protected String _userCredential = null;

    /**
     * Zero until setAccessExpires is called; no code here compares it with the current time.
     */
    protected long _accessExpires = 0L;

    private String _deviceId = "12345678901234567890123456789012";
    
    private final String DEFAULT_SERVER_URL = "http://service-resource.example/service-resource";
    
    private final String SERVICE_RESOURCE_URL = "SERVICE_RESOURCE_URL";

    public AndroidSandbox() {
        super();
    }

    @Override
    public Boolean initialize(String appId, IConfigOracle nebulaConfig, IConfigOracle queueConfig, STAccessToken accessToken) {
        // Only appId is checked; the two config objects are used without a null check.
        if (StringHelper.IsNullOrEmpty(appId)) {
            throw new IllegalArgumentException("appId cannot be null or empty");
        }

        _version = "1";
        _hostAppId = appId;
        _hostAccessToken = accessToken;
        // The client app id starts out equal to the host app id.
        _clientAppId.set(_hostAppId);

        _clientType = ClientType.MOBILE.toString();
        _machineId = getPhoneId();
        _serviceResourceUrl = nebulaConfig.getString(SERVICE_RESOURCE_URL, true, DEFAULT_SERVER_URL);

        QueueHelper.init(queueConfig);

        initializeSystemConfig(nebulaConfig);

        return true;
    }

    @Override
    public String getUserCredential() {
        return _userCredential;
    }

    @Override
    public void setUserCredential(String userCredential) {
        _userCredential = userCredential;
    }

    @Override
    public long getAccessExpires() {
        return _accessExpires;
    }

    @Override
    public void setAccessExpires(long accessExpires) {
        _accessExpires = accessExpires;
    }

    private void initializeSystemConfig(IConfigOracle systemConfig) {     

        _nebulaConfig = systemConfig;

        // Integer.parseInt throws NumberFormatException when the configured value is not a whole
        // number, so initialize fails at this point; the fallback text "1000" parses to 1000.
        _msgPollFrequency = Integer.parseInt(systemConfig.getString("MSG_POLL_FREQUENCY",
                false, "1000"));

        _resourceConnector = ResourceConnectorFactory.create();

        _volumeUrlPrefix = systemConfig.getString("VOLUME_URL_PREFIX", false,
                "http://volume-url.example");
        _dbPrefix = systemConfig.getString("microblogDBPrefix", false, "PREFIX");

    }

    /**
     * Returns the same fixed text on every device; initialize stores it as the machine id.
     */
    private String getPhoneId() {
        return "android phone";
    }

    @Override
    public String getServiceResourceUrl() {
        return _serviceResourceUrl;
    }

    /**
     * Returns the fixed value set in the field, the same for every instance.
     */
    @Override
    public String getUniqueId() {
        return _deviceId;
    }

    @Override
    public String getDBPrefix() {
        return _dbPrefix;
    }
}
