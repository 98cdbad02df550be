package com.umeng.api.agent.browser2phone;

import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.envelope.SessionContext;

/**
 * browser2phone 工厂类
 */
public class Browser2PhoneFactory
{
	/**
	 * Returns a Browser2Phone bound to the credential alone, with no session context.
	 */
	public INebulaBrowser2PhoneResource create(Credential cred)
	{
		return new Browser2Phone(cred);
	}
	
	/**
	 * Returns a Browser2Phone bound to the credential and the session context.
	 */
	public INebulaBrowser2PhoneResource create(Credential cred, SessionContext context)
	{
		return new Browser2Phone(cred, context);
	}
}
