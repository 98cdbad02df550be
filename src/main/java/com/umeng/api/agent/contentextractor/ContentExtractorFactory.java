/*
 * Static factory that builds a ContentExtractor bound to a credential and a session context,
 * returned through its interface.
 */
package com.umeng.api.agent.contentextractor;

import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.envelope.SessionContext;

public class ContentExtractorFactory
{
	public static INebulaContextExtractorResource create(Credential cred, SessionContext context)
	{
		return new ContentExtractor(cred, context);
	}
}
