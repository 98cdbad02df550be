/*
 * Contract for sending one email to a single address or to several addresses.
 */
package com.umeng.api.agent.emailsender;

import com.umeng.api.exp.UMengException;

public interface INebulaEmailSenderResource
{
	
	public void sendEmail(String _to , String _title , String _content) throws UMengException;

	public void sendEmail(String[] _to , String _title , String _content) throws UMengException;
	
}
