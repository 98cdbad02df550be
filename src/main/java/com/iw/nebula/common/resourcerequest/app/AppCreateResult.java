/*
 * Carries an app id and an app secret as a serializable pair, set once in the constructor and read
 * back through getters.
 */
package com.iw.nebula.common.resourcerequest.app;

import java.io.Serializable;

public class AppCreateResult implements Serializable{
	private static final long serialVersionUID = -8596050295303473812L;
	private String _appId;
	private String _appSecret;
		
	public AppCreateResult(String appId, String appSecret) {
		_appId = appId;
		_appSecret = appSecret;
	}
	
	public String getAppId(){
		return _appId;
	}
	
	public String getAppSecret(){
		return _appSecret;
	}
	
	/**
	 * Labels each value with the AppParams names, e.g. id a1 and secret s1 give "{AppId = a1},
	 * {AppSecret = s1}".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{" + AppParams.PARAM_APP_ID + " = " + _appId + "}, ");
		sb.append("{" + AppParams.PARAM_APP_SECRET + " = " + _appSecret + "}");

		return sb.toString();
	}
}
