/*
 * Builds a credential whose host app id and host UAS id come from the runtime sandbox, and whose
 * client app id comes from either the sandbox configuration or the caller. Both public
 * constructors route through the private one, which rejects a null or empty client app id.
 */
package com.umeng.api.resource.credentials;

import com.umeng.api.STRuntimeBase;
import com.umeng.api.sandbox.ISandbox;

public class ClientCredential extends Credential {

    private ClientCredential(String hostAppId, String clientAppId) {
        if (clientAppId == null || clientAppId.equals("")) {
            throw new IllegalArgumentException("client app id is not set!");
        }

        ISandbox sandbox = STRuntimeBase.getSandbox();
        this._hostAppId = hostAppId;
        this._clientAppId = clientAppId;
        this._hostUasId = sandbox.getHostUasId();
    }

    /**
     * 不通过初始化来设置ClientAppId, 而直接从应用配置中读取.
     */
    public ClientCredential() {
        // The sandbox is read twice here, and a missing configured client app id fails in the
        // private constructor.
        this(STRuntimeBase.getSandbox().getHostAppId(), STRuntimeBase.getSandbox().getClientAppId());
    }

    /*
     *  从指定的ClientAppId导入
     */
    public ClientCredential(String clientAppId) {
        // The host app id still comes from the sandbox; only the client id is supplied by the
        // caller.
        this(STRuntimeBase.getSandbox().getHostAppId(), clientAppId);
    }

}
