/*
 * Returns the downloader interface, backed by a FileDownloader bound to the given credential and
 * session context.
 */
package com.umeng.api.agent.filedownloader;

import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.msg.envelope.SessionContext;

public class FileDownloaderFactory {
	public static INebulaFileDownloaderResource create(Credential cred,
			SessionContext context) {
		return new FileDownloader(cred, context);
	}
}
