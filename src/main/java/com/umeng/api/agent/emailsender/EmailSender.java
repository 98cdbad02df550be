/*
 * Sends email through the asynchronous message service. sendEmail fills an EmailSenderRequest with
 * recipients, title and body, and sendMessage posts it to a fixed queue with the current session
 * context. The single-recipient overload wraps the address in a one-element array, so both paths
 * share the comma-joining done in setDestUserAd.
 */
package com.umeng.api.agent.emailsender;

import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.AsyncResource;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.QueueHelper;
import com.umeng.api.resource.msg.STMessage;
import com.umeng.api.resource.msg.STMessageData;
import com.umeng.api.resource.msg.STMessageService;
import com.umeng.api.resource.msg.envelope.SessionContext;

public class EmailSender extends AsyncResource implements INebulaEmailSenderResource
{
	public EmailSender(Credential cred) 
	{
		// This constructor passes a null session context explicitly.
		super(cred, null);
	}
	
	
	public EmailSender(Credential cred, SessionContext context) 
	{
		super(cred,context);
	}

	private void sendMessage(STMessageData data) throws UMengException
	{
		STMessage msg = new STMessage(data, QueueHelper.getQueueID("39FE01CFF0674F6C84B4AAF96B33866F"), this.getContext());
		
		// No reply is read, and failures surface as UMengException.
		STMessageService.create(getCredential()).sendMessage(msg);
	}
	
	public void sendEmail(String _to ,String _title , String _content) throws UMengException
	{
		EmailSenderRequest request = EmailSenderRequest.create();
		
		
		String[] _to1 = {_to};
		request.setDestUserAd(_to1);
		request.setEmailContent(_content);
		request.setEmailTitle(_title);

		sendMessage(request);
	}
	
	public void sendEmail(String[] _to ,String _title , String _content) throws UMengException
	{
		EmailSenderRequest request = EmailSenderRequest.create();
		request.setDestUserAd(_to);
		request.setEmailContent(_content);
		request.setEmailTitle(_title);
		
		sendMessage(request);
	}
}
