/*
 * Reads a status report about a fetch from a message envelope. create(envelope) checks the Body
 * section's magic cookie and takes a non-empty session ID from the Context section. It then copies
 * the body into this map and keeps the session ID in a separate field. Getters throw
 * IllegalArgumentException for a missing key, and the fetch URL and state are also checked for
 * form when read. create() builds an outgoing report from a new envelope and requires that
 * envelope's Context section to already carry a session ID.
 */
package com.umeng.api.agent.video2phone;

import com.umeng.api.resource.msg.STMessageData;
import com.umeng.api.resource.msg.envelope.MessageEnvelope;
import com.umeng.api.resource.msg.envelope.MessageSection;
import com.umeng.api.resource.msg.envelope.MessageSectionEnum;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class Video2PhoneStatusUpdateRequest extends STMessageData {
    /**
     * Key under which create() also writes the session ID into the body. create(envelope) does not
     * write it, so getSessionId reads the field, not the map.
     */
    private static String SESSION_ID = "sessionID";

    private String QUEUE_ID = "QueueId";
    private String VOLUME_ID = "VolumeId";
    private String STATE = "State";
    private String MESSAGE = "Message";
    private String FILE_NAME = "FileName";
    private String FETCH_URL = "FetchUrl";
    /**
     * Session ID taken from the envelope's Context section; it is fixed at construction and has no
     * setter.
     */
    private String _sessionId;

    private Video2PhoneStatusUpdateRequest(MessageSection request, String sessionId) {
        super(request.toMap());
        _sessionId = sessionId;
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

    public String getQueueId() {
        if (!contains(QUEUE_ID)) {
            throw new IllegalArgumentException("QUEUE_ID not found");
        }

        String queueId = get(QUEUE_ID);

        return queueId;
    }

    public void setQueueId(String queueId) {
        put(QUEUE_ID, queueId);
    }

    /**
     * As in Video2PhoneRequest, the stored URL is not decoded, and an invalid one throws.
     */
    public String getFetchURL() {
        if (!contains(FETCH_URL)) {
            throw new IllegalArgumentException("FETCH URL not found");
        }

        String fetchURL = get(FETCH_URL);
        URL url = validateFetchURL(fetchURL);

        return url.toString();
    }

    public void setFetchURL(String fetchURL) {
        validateFetchURL(fetchURL);

        put(FETCH_URL, fetchURL);
    }

    /**
     * URI.create's IllegalArgumentException for bad syntax, and toURL's for a relative URI,
     * propagate with their own messages. Only null input and unknown-scheme URLs are rethrown as
     * "FETCH URL is invalid".
     */
    private URL validateFetchURL(String fetchURL) throws IllegalArgumentException{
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

    public String getVolumeId() {
        if (!contains(VOLUME_ID)) {
            throw new IllegalArgumentException("VOLUME_ID not found");
        }

        String volumeId = get(VOLUME_ID);

        return volumeId;
    }

    public void setVolumeId(String volumeId) {
        put(VOLUME_ID, volumeId);
    }

    /**
     * Examples: "3" returns 3, "" throws with "STATE_CODE is empty", and "abc" throws
     * NumberFormatException. NumberFormatException is itself an IllegalArgumentException, so one
     * catch covers every failure.
     */
    public int getState() {
        if (!contains(STATE)) {
            throw new IllegalArgumentException("STATE not found");
        }

        String state = get(STATE);
        validateState(state);

        return Integer.parseInt(state);
    }

    /**
     * Parses the text once to reject non-numbers; getState then parses it again for the value it
     * returns.
     */
    private int validateState(String state) {

        if ("".equals(state)) {
            throw new IllegalArgumentException("STATE_CODE is empty");
        }

        return Integer.parseInt(state);
    }

    public void setState(String state) {
        put(STATE, state);
    }

    public void setMessage(String msg) {
        put(MESSAGE, msg);
    }
    public String getMessage() {
        if (!contains(MESSAGE)) {
            throw new IllegalArgumentException("MESSAGE not found");
        }

        String message = get(MESSAGE);

        return message;
    }

    public String getSessionId() {
        return _sessionId;
    }

    /**
     * Three checks run in order: the body must carry this class's canonical name under
     * __MAGIC_COOKIE, the context must hold __SESSION_ID, and that ID must not be "". Any failure
     * throws IllegalArgumentException before an object is built.
     */
    public static Video2PhoneStatusUpdateRequest create(MessageEnvelope envelope) {

        MessageSection request = envelope.getSection(MessageSectionEnum.Body);

        if (!request.contains("__MAGIC_COOKIE")) {
            throw new IllegalArgumentException("missing magic cookie");
        }
        String cookieValue = Video2PhoneStatusUpdateRequest.class.getCanonicalName();
        if (!request.get("__MAGIC_COOKIE").equals(cookieValue)) {
            throw new IllegalArgumentException("invalid magic cookie: " + request.get("__MAGIC_COOKIE"));
        }

        MessageSection context = envelope.getSection(MessageSectionEnum.Context);
        if (!context.contains("__SESSION_ID")) {
            throw new IllegalArgumentException("missing session ID");
        }

        String sessionId = context.get("__SESSION_ID");
        if ("".equals(sessionId)){
            throw new IllegalArgumentException("invalid session ID");
        }

        return new Video2PhoneStatusUpdateRequest(request, sessionId);
    }

    /**
     * The envelope is created here, so the session-ID checks pass only if a new MessageEnvelope
     * already holds a non-empty __SESSION_ID in its Context section. Otherwise this throws
     * "missing session ID".
     */
    public static Video2PhoneStatusUpdateRequest create() {
        MessageEnvelope envelope = new MessageEnvelope();

        MessageSection context = envelope.getSection(MessageSectionEnum.Context);
        if (!context.contains("__SESSION_ID")) {
            throw new IllegalArgumentException("missing session ID");
        }

        String sessionId = context.get("__SESSION_ID");
        if ("".equals(sessionId)){
            throw new IllegalArgumentException("invalid session ID");
        }

        String cookieValue = Video2PhoneStatusUpdateRequest.class.getCanonicalName();
        // The new section carries only the cookie and the session ID; the other fields are filled
        // later through the setters.
        MessageSection request = new MessageSection();

        request.put("__MAGIC_COOKIE", cookieValue);
        request.put(SESSION_ID, sessionId);

        return new  Video2PhoneStatusUpdateRequest(request, sessionId);
    }
}
