/*
 * Typed view over the body of a message envelope that reports a download's progress: destination
 * file and volume, file name, fetch URL, and current and total lengths. It also holds the session
 * id taken from the envelope's context section. create(MessageEnvelope) checks the body's
 * class-name cookie and requires a non-empty __SESSION_ID in the context before it wraps the body.
 * Lengths are stored as decimal strings and parsed on read, with 0 returned when a length is
 * absent.
 */
package com.umeng.api.agent.filedownloader;

import com.umeng.api.resource.msg.STMessageData;
import com.umeng.api.resource.msg.envelope.MessageEnvelope;
import com.umeng.api.resource.msg.envelope.MessageSection;
import com.umeng.api.resource.msg.envelope.MessageSectionEnum;

public class FileDownloaderStatusUpdateRequest extends STMessageData {

	private static String DEST_FILE = "destFile";
	private static String DEST_VOLUME_ID = "descVolumeId";
	private static String CURRENT_LENGTH = "currentLength";
	private static String TOTAL_LENGTH = "totalLength";
	private static String SESSION_ID = "sessionID";
	private static String FILE_NAME = "fileName";
	private static String FETCH_URL = "fetchUrl";

	/**
	 * Held outside the data map; the envelope path keeps the session id only here, so getSessionId
	 * works even when the body has no sessionID entry.
	 */
	private String _sessionId;

	private FileDownloaderStatusUpdateRequest(MessageSection section,
			String sessionId) {
		super(section.toMap());
		_sessionId = sessionId;
	}

	private FileDownloaderStatusUpdateRequest(String sessionId) {
		_sessionId = sessionId;
	}

	public String getSessionId() {
		return _sessionId;
	}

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

	public String getFileName() {
		if (!contains(FILE_NAME))
			throw new IllegalArgumentException("DEST_VOLUME_ID not found");

		String fileName = get(FILE_NAME);

		return fileName;
	}

	public void setFileName(String fileName) {
		put(FILE_NAME, fileName);
	}

	public String getFetchUrl() {
		if (!contains(FETCH_URL))
			throw new IllegalArgumentException("FETCH_URL not found");

		String fetchUrl = get(FETCH_URL);
		return fetchUrl;
	}

	public void setFetchUrl(String fetchUrl) {
		put(FETCH_URL, fetchUrl);
	}

	public String getDestVolumeId() {
		if (!contains(DEST_VOLUME_ID))
			throw new IllegalArgumentException("DEST_VOLUME_ID not found");

		String volumeId = get(DEST_VOLUME_ID);
		validateVolumeId(volumeId);
		return volumeId;
	}

	public void setDestVolumeId(String volumeId) {
		validateVolumeId(volumeId);
		put(DEST_VOLUME_ID, volumeId);
	}

	private void validateVolumeId(String volumeId) {
		if (volumeId == null || volumeId.equals(""))
			throw new IllegalArgumentException("DEST_VOLUME_ID is empty");
	}

	/**
	 * A missing key gives 0, an empty string throws IllegalArgumentException, and other
	 * non-numeric text throws NumberFormatException from parseInt; for example, a stored 1048576
	 * returns 1048576.
	 */
	public int getTotalLength() {
		if (!contains(TOTAL_LENGTH))
			return 0;

		String strVal = get(TOTAL_LENGTH);
		validateTotalLength(strVal);
		return Integer.parseInt(strVal);
	}

	/**
	 * Stored as decimal text, so 2048 becomes the string 2048, which getTotalLength parses back.
	 */
	public void setTotalLength(int totalLength) {
		put(TOTAL_LENGTH, "" + totalLength);
	}

	/**
	 * Parses the stored value only as a check; the caller discards the result and parses again.
	 */
	private int validateTotalLength(String strVal) {
		if ("".equals(strVal))
			throw new IllegalArgumentException("STATE_CODE is empty");
		return Integer.parseInt(get(TOTAL_LENGTH));
	}

	public int getCurrentLength() {
		if (!contains(CURRENT_LENGTH))
			return 0;

		String strVal = get(CURRENT_LENGTH);
		validateCurrentLength(strVal);
		return Integer.parseInt(strVal);
	}

	public void setCurrentLength(int currentLength) {
		put(CURRENT_LENGTH, "" + currentLength);
	}

	private int validateCurrentLength(String strVal) {
		if ("".equals(strVal))
			throw new IllegalArgumentException("STATE_CODE is empty");
		return Integer.parseInt(get(CURRENT_LENGTH));
	}

	/**
	 * The cookie is read from the Body section and the session id from the Context section. If
	 * either is missing, or the session id is empty, IllegalArgumentException is thrown before any
	 * object is built.
	 */
	public static FileDownloaderStatusUpdateRequest create(
			MessageEnvelope message) {
		MessageSection request = message.getSection(MessageSectionEnum.Body);

		if (!request.contains("__MAGIC_COOKIE"))
			throw new IllegalArgumentException("missing magic cookie");

		String cookieValue = FileDownloaderStatusUpdateRequest.class
				.getCanonicalName();
		if (!request.get("__MAGIC_COOKIE").equals(cookieValue))
			throw new IllegalArgumentException("invalid magic cookie: "
					+ request.get("__MAGIC_COOKIE"));

		MessageSection context = message.getSection(MessageSectionEnum.Context);

		if (!context.contains("__SESSION_ID"))
			throw new IllegalArgumentException("missing session ID");

		String sessionId = context.get("__SESSION_ID");
		if ("".equals(sessionId))
			throw new IllegalArgumentException("invalid session ID");

		return new FileDownloaderStatusUpdateRequest(request, sessionId);
	}

	/**
	 * Takes the session id from the Context section of a freshly built envelope, then writes the
	 * cookie into a new body section, along with the id under sessionID.
	 */
	public static FileDownloaderStatusUpdateRequest create() {
		MessageEnvelope message = new MessageEnvelope();
		MessageSection context = message.getSection(MessageSectionEnum.Context);

		if (!context.contains("__SESSION_ID"))
			throw new IllegalArgumentException("missing session ID");

		String sessionId = context.get("__SESSION_ID");
		if ("".equals(sessionId))
			throw new IllegalArgumentException("invalid session ID");

		String cookieValue = FileDownloaderStatusUpdateRequest.class
				.getCanonicalName();
		MessageSection request = new MessageSection();
		request.put("__MAGIC_COOKIE", cookieValue);
		// Unlike the envelope path, this path also puts the session id into the data map.
		request.put(SESSION_ID, sessionId);
		return new FileDownloaderStatusUpdateRequest(request, sessionId);
	}

}
