/*
 * Builds a credential that acts as the host app itself. The client app id is set equal to the host
 * app id, and the host UAS id always comes from the runtime sandbox.
 */
package com.umeng.api.resource.credentials;

import com.umeng.api.STRuntimeBase;
import com.umeng.api.sandbox.ISandbox;

public class HostCredential extends Credential {

    public HostCredential() {
        ISandbox sandbox = STRuntimeBase.getSandbox();
        this._hostAppId = sandbox.getHostAppId();
        this._clientAppId = sandbox.getHostAppId();
        this._hostUasId = sandbox.getHostUasId();
    }

    /**
     * The given appId is not validated here; STAppService.getAccessToken checks it before calling
     * this.
     */
    public HostCredential(String appId) {
        this._hostAppId = appId;
        this._clientAppId = appId;

        ISandbox sandbox = STRuntimeBase.getSandbox();
        this._hostUasId = sandbox.getHostUasId();

    }
}
