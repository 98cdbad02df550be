/*
 * Sends content-extraction requests as asynchronous messages. extractMainContent packs a URL and
 * its HTML into an STMessageData, and sendMessage posts it to the ContentExtractor queue together
 * with this resource's session context.
 */
package com.umeng.api.agent.contentextractor;

import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.AsyncResource;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.QueueHelper;
import com.umeng.api.resource.msg.STMessage;
import com.umeng.api.resource.msg.STMessageData;
import com.umeng.api.resource.msg.STMessageService;
import com.umeng.api.resource.msg.envelope.SessionContext;

public class ContentExtractor extends AsyncResource implements INebulaContextExtractorResource
{
	public ContentExtractor(Credential cred, SessionContext context)
	{
		super(cred, context);
	}

	private void sendMessage(STMessageData data) throws UMengException
	{
		// The message service is obtained from the credential on every send, and no reply is read
		// here.
		STMessage msg = new STMessage(data, QueueHelper.getQueueID("ContentExtractor"), this.getContext());
		
		STMessageService.create(getCredential()).sendMessage(msg);
	}
	
	@Override
	public void extractMainContent(String htmlURL, String htmlContent)
			throws UMengException
	{
		STMessageData requestMessage = new STMessageData();
		requestMessage.put(ContentExtractorParams.FETCH_URL, htmlURL);
		requestMessage.put(ContentExtractorParams.FETCH_HTML, htmlContent);
		
		// Nothing is returned, and any failure comes back as UMengException.
		this.sendMessage(requestMessage);
	}
	
}
