/*
 * Holds the string keys under which policy-server requests carry their attributes: the resource,
 * action, data and path of a request, fields read from client and host tokens, and ids of the
 * calling client, host, user and session. Every key value begins with two underscores.
 */
package com.iw.nebula.common.policyrequest;

public class PolicyServerParams  {
    public static  final String ADAPTER_FACTORY_ATTRIBUTE = "__ADAPTER_FACTORY";
	public static  final String  RESOURCE_ATTRIBUTE = "__RESOURCE";
	public static  final String  ACTION_ATTRIBUTE   = "__ACTION";
	public static  final String  DATA_ATTRIBUTE     = "__DATA";
	public static  final String  PATH_ATTRIBUTE     = "__PATH";
	
	//client token attributes.
	public static final String TOKEN_CLIENT_TYPE = "__TOKEN_CLIENT_TYPE";
	public static final String TOKEN_CLIENT_USERID = "__TOKEN_USERID";
	public static  final String TOKEN_CLIENT_UAS_LIST_KEY = "__TOKEN_UAS_LIST_KEY";
	/**
	 * Holds the same string as TOKEN_HOST_APPID, so the client and host token app-id keys name one
	 * attribute.
	 */
	public static  final String TOKEN_CLIENT_APPID = "__TOKEN_APPID";
	public static  final String TOKEN_CLIENT_DEVICEID = "__TOKEN_DEVICEID";
	public static  final String TOKEN_CLIENT_EXPIRATION_TIME = "__TOKEN_EXPIRATION_TIME";
	
	//host token attributes.
	public static  final String TOKEN_HOST_APPID = "__TOKEN_APPID"; 
	
	//client service invocation request attributes.
	public static  final String  CLIENT_APPID_ATTRIBUTE      = "__CLIENT_APPID";
	public static  final String  CLIENT_ACCESS_TOKEN_ATTRIBUTE = "__CLIENT_ACCESS_TOKEN";
	public static  final String  USERID_ATTRIBUTE =  "__USERID";
	
	//host access token attributes.
	public static final String HOST_APPID_ATTRIBUTE = "__HOST_APPID";
	public static final String HOST_ACCESS_TOKEN_ATTRIBUTE = "__HOST_ACCESS_TOKEN";
	public static final String  SESSIONID_ATTRIBUTE = "__SESSIONID";
}
