/*
 * Body of a fetch request. Setters write fields into the message map, and the URL, volume ID and
 * volume queue ID are checked both on the way in and on the way out. Stored data that bypassed the
 * setters is therefore still caught by the getters. The factories tie the data to this class's
 * canonical name under __MAGIC_COOKIE: create() stamps new requests and create(request) verifies
 * received ones.
 */
package com.umeng.api.agent.video2phone;

import com.umeng.api.resource.msg.STMessageData;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * Fetch request body. Getters throw IllegalArgumentException when a key is absent.
 */
@SuppressWarnings("serial")
public class Video2PhoneRequest extends STMessageData {

	private final static String FETCH_URL = "fetchUrl";
	private final static String FILE_NAME = "fileName";
	private final static String UPDATE_QUEUE_ID = "updateQueueID";
	private final static String VOLUME_ID = "volumeId";
	/**
	 * The volume queue ID is kept under the key "userQueueId", so other readers of the map must
	 * use that key.
	 */
	private final static String VOLUME_QUEUE_ID = "userQueueId";

	private Video2PhoneRequest() {
	}

	private Video2PhoneRequest(STMessageData request) {
		super(request);
	}

    public String getFileName() {
        if (!contains(FILE_NAME)) {
            throw new IllegalArgumentException("FILE_NAME not found");
        }

        String fileName = get(FILE_NAME);

        return fileName;
    }

    public void setFileName(String fileName) {
        put(FILE_NAME, fileName);
    }

	/**
	 * Any failure in validation, including the IllegalArgumentException URI.create throws for bad
	 * syntax, is rewrapped as "FETCH URL is invalid" with the cause attached.
	 */
	public String getFetchURL() {

		if (!contains(FETCH_URL)) {
			throw new IllegalArgumentException("FETCH URL not found");
		}

		String encodedUrl = get(FETCH_URL);
		String result=null;
		try {
			URL url = validateFetchURL(encodedUrl);
			result = url.toString();

		} catch(Exception ex) {
			throw new IllegalArgumentException("FETCH URL is invalid", ex);
		}
		return result;
	}

	/**
	 * Validation runs before put, so a rejected URL leaves any earlier value in place.
	 */
	public void setFetchURL(String fetchURL) {
		validateFetchURL(fetchURL);

		put(FETCH_URL, fetchURL);
	}

	private URL validateFetchURL(String fetchURL)
			throws IllegalArgumentException {
		URL url;
		try {
			url = URI.create(fetchURL).toURL();
		} catch (NullPointerException e) {
			throw new IllegalArgumentException("FETCH URL is invalid");
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("FETCH URL is invalid");
		}

		return url;
	}

	public String getUpdateQueueId() {

		if (!contains(UPDATE_QUEUE_ID)) {
			throw new IllegalArgumentException("UPDATE_QUEUE_ID not found");
		}

		String updateQueueId = get(UPDATE_QUEUE_ID);
		return updateQueueId;
	}

	public void setUpdateQueueId(String updateQueueId) {
		put(UPDATE_QUEUE_ID, updateQueueId);
	}

	public String getVolumeId() {
		if (!contains(VOLUME_ID)) {
			throw new IllegalArgumentException("VOLUME_ID not found");
		}

		String volumeId = get(VOLUME_ID);
		validateVolumeId(volumeId);

		return volumeId;
	}

	public void setVolumeId(String volumeId) {
		validateVolumeId(volumeId);

		put(VOLUME_ID, volumeId);
	}

	/**
	 * Rejects null, "" and the four-letter string "null"; whitespace such as " " passes.
	 */
	private void validateVolumeId(String volumeId) {
		if ((volumeId == null) || volumeId.equals("")
				|| volumeId.equals("null")) {
			throw new IllegalArgumentException("VOLUME_ID is empty");
		}
	}

	public String getVolumeQueueId() {
		if (!contains(VOLUME_QUEUE_ID)) {
			throw new IllegalArgumentException("VOLUME_QUEUE_ID not found");
		}

		String volumeQueueId = get(VOLUME_QUEUE_ID);
		validateVolumeQueueId(volumeQueueId);

		return volumeQueueId;
	}

	public void setVolumeQueueId(String volumeQueueId) {
		validateVolumeQueueId(volumeQueueId);

		put(VOLUME_QUEUE_ID, volumeQueueId);
	}

	private void validateVolumeQueueId(String volumeQueueId) {
		if ((volumeQueueId == null) || volumeQueueId.equals("")
				|| volumeQueueId.equals("null")) {
			throw new IllegalArgumentException("VOLUME_QUEUE_ID is empty");
		}
	}

	/**
	 * Wraps received data only after the cookie matches this class's canonical name; fields are
	 * not validated here but on each getter call.
	 */
	public static Video2PhoneRequest create(STMessageData request) {
		if (!request.contains("__MAGIC_COOKIE")) {
			throw new IllegalArgumentException("missing magic cookie");
		}
		String cookieValue = Video2PhoneRequest.class.getCanonicalName();
		if (!request.get("__MAGIC_COOKIE").equals(cookieValue)) {
			throw new IllegalArgumentException("invalid magic cookie: "
					+ request.get("__MAGIC_COOKIE"));
		}
		return new Video2PhoneRequest(request);
	}

	/**
	 * Unlike create(request), this stamps the cookie straight into the returned object with no
	 * copy.
	 */
	public static Video2PhoneRequest create() {
		Video2PhoneRequest request = new Video2PhoneRequest();
		String cookieValue = Video2PhoneRequest.class.getCanonicalName();
		request.put("__MAGIC_COOKIE", cookieValue);
		return request;
	}

}
