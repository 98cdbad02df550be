/*
 * Fills the host, client and UAS ids, plus the current user's UAS id and user id, all from the
 * runtime sandbox.
 */
package com.umeng.api.resource.credentials;

import com.iw.nebula.common.utils.StringHelper;
import com.umeng.api.STRuntimeBase;
import com.umeng.api.sandbox.ISandbox;

/**
 * Credential for the current user
 */
public class UserCredential extends Credential {

    public UserCredential() {
        ISandbox sandbox = STRuntimeBase.getSandbox();
        this._hostAppId = sandbox.getHostAppId();
        this._clientAppId = sandbox.getClientAppId();
        this._hostUasId = sandbox.getHostUasId();

        this._userUASId = sandbox.getUserUASId();
        String userId = sandbox.getUserId();
        // A missing user id becomes the literal "unset", so _userId is never null or empty; the
        // user UAS id gets no such default.
        if (StringHelper.IsNullOrEmpty(userId))
            userId = "unset";
        
        this._userId = userId;
    }
}
