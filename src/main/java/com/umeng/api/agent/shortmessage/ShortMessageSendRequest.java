/*
 * Carries one outgoing text message, holding a phone number, text and message ID, as a key-value
 * message marked with a magic cookie. The no-arg create stamps the cookie, and create(request)
 * accepts existing data only when it bears the same cookie. Both wrap the data through the copy
 * constructor.
 */
package com.umeng.api.agent.shortmessage;

import com.umeng.api.agent.filedownloader.FileDownloaderRequest;
import com.umeng.api.resource.msg.STMessageData;

public class ShortMessageSendRequest extends STMessageData {
	public final String PHONE_NUMBER = "phoneNumber";
	public final String TEXT = "text";
	public final String MESSAGEID = "messageId";

	private ShortMessageSendRequest(STMessageData request) {
		super(request);
	}

	/**
	 * The expected cookie is the canonical name of FileDownloaderRequest, the same value create()
	 * writes, so only data stamped that way passes. Data without the key, or with any other value,
	 * throws IllegalArgumentException.
	 */
	public static ShortMessageSendRequest create(STMessageData request) {
		if (!request.contains("__MAGIC_COOKIE")) {
			throw new IllegalArgumentException("missing magic cookie");
		}
		String cookieValue = FileDownloaderRequest.class.getCanonicalName();
		if (!request.get("__MAGIC_COOKIE").equals(cookieValue)) {
			throw new IllegalArgumentException("invalid magic cookie: "
					+ request.get("__MAGIC_COOKIE"));
		}
		return new ShortMessageSendRequest(request);
	}

	public static ShortMessageSendRequest create() {
		STMessageData request = new STMessageData();
		String cookieValue = FileDownloaderRequest.class.getCanonicalName();
		request.put("__MAGIC_COOKIE", cookieValue);
		return new ShortMessageSendRequest(request);
	}

	public String getShortMessageID() {
		return !contains(MESSAGEID) ? null : get(MESSAGEID);
	}

	public void setShortMessageID(String messageId) {
		put(MESSAGEID, messageId);
	}

	public String getPhoneNumber() {
		return !contains(PHONE_NUMBER) ? null : get(PHONE_NUMBER);
	}

	public void setPhoneNumber(String phoneNumber) {
		put(PHONE_NUMBER, phoneNumber);
	}

	public String getText() {
		return !contains(TEXT) ? null : get(TEXT);
	}

	public void setText(String text) {
		put(TEXT, text);
	}
}
