/*
 * Turns download calls into FileDownloaderRequest messages and posts them to one fixed message
 * queue. Each download overload builds a request with FileDownloaderRequest.create(), which stamps
 * the type cookie. It then fills the fields through setters that check their values as they store
 * them, and passes the request to sendMessage. The setters throw IllegalArgumentException on a bad
 * URL, an empty path or an empty volume id, so nothing is sent unless every field passes.
 * sendMessage attaches the session context held by AsyncResource and sends through an
 * STMessageService created for the same credential.
 */
package com.umeng.api.agent.filedownloader;

import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.AsyncResource;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.QueueHelper;
import com.umeng.api.resource.msg.STMessage;
import com.umeng.api.resource.msg.STMessageData;
import com.umeng.api.resource.msg.STMessageService;
import com.umeng.api.resource.msg.envelope.SessionContext;
import com.umeng.api.resource.urlfetch.HTTPRequest;

public class FileDownloader extends AsyncResource implements
		INebulaFileDownloaderResource {

	public FileDownloader(Credential cred) {
		this(cred, null);
	}

	public FileDownloader(Credential credential, SessionContext context) {
		super(credential, context);
	}

	private void sendMessage(STMessageData data) throws UMengException {
		// The queue id is a constant, so every request from this class goes to the same queue
		// whatever the caller passes.
		STMessage msg = new STMessage(data, QueueHelper
				.getQueueID("cbd0d84a2eab482b89f2201de13dd407"), getContext());
		STMessageService.create(getCredential()).sendMessage(msg);
	}

	@Override
	public void download(String srcPath, String volumeId, String descPath)
			throws UMengException {
		FileDownloaderRequest request = FileDownloaderRequest.create();
		// The source URL is checked first, so a malformed source throws before any other field is
		// stored.
		request.setSourceURL(srcPath);
		request.setDestFile(descPath);
		request.setDestVolumeId(volumeId);
		sendMessage(request);
	}

	@Override
	public void download(String srcPath, String volumeId, String descPath,
			String updateQueueId, String fileName, String fetchUrl)
			throws UMengException {
		FileDownloaderRequest request = FileDownloaderRequest.create();
		request.setSourceURL(srcPath);
		request.setDestFile(descPath);
		request.setDestVolumeId(volumeId);
		request.setUpdateQueueId(updateQueueId);
		request.setFileName(fileName);
		request.setFetchUrl(fetchUrl);
		sendMessage(request);
	}

	// The source is given as a serialized HTTP request instead of a URL.
	public void download(HTTPRequest httpRequest, String volumeId,
			String descPath, String updateQueueId, String fileName,
			String fetchUrl) throws UMengException {
		FileDownloaderRequest request = FileDownloaderRequest.create();
		request.setDestFile(descPath);
		request.setDestVolumeId(volumeId);
		request.setUpdateQueueId(updateQueueId);
		request.setFileName(fileName);
		request.setFetchUrl(fetchUrl);
		// Serialization happens inside setHttpRequest, so a request that cannot be serialized
		// fails with UMengException before anything is sent.
		request.setHttpRequest(httpRequest);
		sendMessage(request);
	}
}
