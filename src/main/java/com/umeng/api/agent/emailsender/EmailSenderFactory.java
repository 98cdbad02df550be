/*
 * Static factory returning an EmailSender bound to the given credential and session context.
 */
package com.umeng.api.agent.emailsender;

import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.envelope.SessionContext;

public class EmailSenderFactory
{
	public static INebulaEmailSenderResource create(Credential cred , SessionContext context)
	{
		return new EmailSender(cred,context);
	}
}
