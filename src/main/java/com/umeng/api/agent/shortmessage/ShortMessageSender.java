/*
 * Posts a text message to a queue. sendMessage packs the phone number, text and message ID into a
 * ShortMessageSendRequest and sends it, using this sender's credential, to the queue QueueHelper
 * resolves for "ShortMessage". Unlike Video2Phone, no session context is attached to the message.
 */
package com.umeng.api.agent.shortmessage;

import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.AsyncResource;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.QueueHelper;
import com.umeng.api.resource.msg.STMessage;
import com.umeng.api.resource.msg.STMessageService;

public class ShortMessageSender extends AsyncResource {

	public ShortMessageSender(Credential cred) 
	{
		super(cred);
	}
	
	public void sendMessage(String phoneNumber, String text, String messageId) throws UMengException
	{
		ShortMessageSendRequest request = ShortMessageSendRequest.create();
		request.setPhoneNumber(phoneNumber);
		request.setText(text);
		request.setShortMessageID(messageId);
		
		STMessageService.create(getCredential()).sendMessage(new STMessage(request,
				QueueHelper.getQueueID("ShortMessage")));
	}
	
	
}
