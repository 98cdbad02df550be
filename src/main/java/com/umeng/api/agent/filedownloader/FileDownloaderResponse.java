/*
 * Typed view over a message data map that holds just a destination file path. A class-name cookie
 * lets create(STMessageData) refuse maps built for other message types.
 */
package com.umeng.api.agent.filedownloader;

import com.umeng.api.resource.msg.STMessageData;

public class FileDownloaderResponse extends STMessageData {

	private static String DEST_FILE = "descFile";

	private FileDownloaderResponse() {
		
	}

	private FileDownloaderResponse(STMessageData response) {
		super(response);
	}

	/**
	 * A missing key and an empty or null value both raise IllegalArgumentException, so callers get
	 * back only a non-empty path.
	 */
	public String getDestFile() {
		if (!contains(DEST_FILE))
			throw new IllegalArgumentException("DEST_FILE not found");

		String destFile = get(DEST_FILE);
		validateFile(destFile);
		return destFile;
	}

	public void setDestFile(String destFile) {
		validateFile(destFile);
		put(DEST_FILE, destFile);
	}

	private void validateFile(String destFile) {
		if (destFile == null || destFile.equals(""))
			throw new IllegalArgumentException("DEST_FILE is empty");
	}

	public static FileDownloaderResponse create(STMessageData response) {
		if (!response.contains("__MAGIC_COOKIE"))
			throw new IllegalArgumentException("missing magic cookie");

		String cookieValue = FileDownloaderResponse.class.getCanonicalName();
		if (!response.get("__MAGIC_COOKIE").equals(cookieValue))
			throw new IllegalArgumentException("invalid magic cookie: "
					+ response.get("__MAGIC_COOKIE"));

		return new FileDownloaderResponse(response);
	}

	/**
	 * New responses have to come from here to carry the cookie that create(STMessageData) checks.
	 */
	public static FileDownloaderResponse create() {
		FileDownloaderResponse response = new FileDownloaderResponse();
		String cookieValue = FileDownloaderResponse.class.getCanonicalName();
		response.put("__MAGIC_COOKIE", cookieValue);
		return response;
	}

}
