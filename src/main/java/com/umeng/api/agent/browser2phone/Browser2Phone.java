/*
 * Resource object for the browser-to-phone service; it only forwards a credential, and optionally
 * a session context, to AsyncResource and adds no behaviour of its own.
 */
package com.umeng.api.agent.browser2phone;

import com.umeng.api.resource.AsyncResource;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.envelope.SessionContext;

public class Browser2Phone extends AsyncResource implements
		INebulaBrowser2PhoneResource
{
	public Browser2Phone(Credential cred) 
	{
		super(cred);
	}
	
	public Browser2Phone(Credential cred, SessionContext context)
	{
		super(cred, context);
	}
}
