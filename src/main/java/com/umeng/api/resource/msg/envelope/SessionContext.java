/*
 * Wraps the Context section of a message envelope and keeps a session id under the "__SESSION_ID"
 * key, taken from the sandbox when none is present.
 */
package com.umeng.api.resource.msg.envelope;

import com.umeng.api.STRuntimeBase;

public class SessionContext extends MessageSection
{
	/**
	 * A fresh context holds only the sandbox's current session id.
	 */
	protected SessionContext()
	{
		put("__SESSION_ID", STRuntimeBase.getSandbox().getSessionId());
	}

	protected SessionContext(SessionContext sessionCtx)
	{
		super(sessionCtx);
	}

	/**
	 * When the id is missing, it is written into the envelope's Context section (fetched again
	 * here) rather than through this object's own put.
	 */
	protected SessionContext(MessageEnvelope stMessage)
	{
		super(stMessage.getSection(MessageSectionEnum.Context));
		MessageSection ctxSection = stMessage.getSection(MessageSectionEnum.Context);
		//内部session标识，缺失时用sandbox的sessionId补上
		if(!ctxSection.contains("__SESSION_ID"))
			ctxSection.put("__SESSION_ID", STRuntimeBase.getSandbox().getSessionId());
		
	}

	public String getSessionId()
	{
		return get("__SESSION_ID");
	}

	public static SessionContext create(MessageEnvelope stMessage)
	{
		return new SessionContext(stMessage);
	}

	public static SessionContext create()
	{
		return new SessionContext();
	}
}
