/*
 * Adds to ISandbox what the Android sandbox must offer: a service resource url, a settable user
 * credential and access expiry, and initialize taking an app id, two configs and a token.
 */
package com.umeng.api.sandbox;

import com.iw.nebula.common.config.IConfigOracle;
import com.umeng.api.STAccessToken;

public interface IAndroidSandbox extends ISandbox {

    public String getServiceResourceUrl(); 

    public String getUserCredential();

    public void setUserCredential(String userCredential);

    public long getAccessExpires();

    public void setAccessExpires(long accessExpires);

    public Boolean initialize(String appId, IConfigOracle nebulaConfig,
            IConfigOracle queueConfig, STAccessToken token);

}
