/*
 * Typed view over a string-keyed message data map that describes one download: source URL,
 * destination volume and file, an optional status-update queue, file name, fetch URL, and
 * optionally a whole HTTPRequest. Setters check values before storing them and getters check them
 * again on read, so a map received from elsewhere fails fast with IllegalArgumentException instead
 * of yielding a bad value. The HTTPRequest travels as Java serialization bytes mapped one-to-one
 * onto ISO-8859-1 characters and then URL-encoded. Reading it back runs the stream through
 * filterHttpRequestClass. The two create factories stamp and check the class-name cookie that
 * keeps maps of other message types out.
 */
package com.umeng.api.agent.filedownloader;

import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.msg.STMessageData;
import com.umeng.api.resource.urlfetch.HTTPRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class FileDownloaderRequest extends STMessageData {

	/**
	 * These key strings are what any holder of the map sees, so renaming one makes existing maps
	 * report the field as not found.
	 */
	private static String UPDATE_QID = "updateQueueID";
	private static String SOURCE_URL = "srcFile";
	private static String DEST_FILE = "descFile";
	private static String DEST_VOLUME_ID = "descVolumeId";
	private static String FILE_NAME = "fileName";
	private static String FETCH_URL = "fetchUrl";
	private static String HTTP_REQUEST = "httpRequest";

	private FileDownloaderRequest() {

	}

	private FileDownloaderRequest(STMessageData request) {
		super(request);
	}

	/**
	 * Returns null when no request was stored; otherwise any decode, stream, filter-rejection or
	 * cast failure comes out as UMengException carrying the cause's message.
	 */
	public HTTPRequest getHttpRequest() throws UMengException {
		HTTPRequest result;
		if (!contains(HTTP_REQUEST))
			result =null;
			else
		{
			try{
		String encoded = get(HTTP_REQUEST);
		String decoded ;
		try{
		decoded = URLDecoder.decode(encoded,"utf-8");
		}catch(Exception e){
			// The outer catch below catches this exception too and rethrows it with the same
			// message.
			throw new UMengException("Filedownloader:ur HTTP_REQUEST can't be decode");
		}

		// ISO-8859-1 maps each char from 0 to 255 back to one byte, which exactly undoes the
		// byte-to-char step in setHttpRequest; for example, char U+00AC becomes byte 0xAC.
		byte[] bytes = decoded.getBytes("ISO8859-1");
		 ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
		
		 ObjectInputStream objectInput = new ObjectInputStream(byteInput);
		 // The filter has to be installed before readObject, because it is consulted for each
		 // class as the stream is read.
		 objectInput.setObjectInputFilter(FileDownloaderRequest::filterHttpRequestClass);
		 result = (HTTPRequest)objectInput.readObject();
	}catch (Exception e){
		throw new UMengException(e.getMessage());
	}
		}
		return result;
	}

	public void setHttpRequest(HTTPRequest request) throws UMengException {
		
		try{
			byte[] object;
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream outputStream = new ObjectOutputStream(bout);
			 outputStream.writeObject(request);
			object = bout.toByteArray();
			// Each byte becomes one char of the same value, so any byte sequence survives as a
			// String; decoding as UTF-8 instead would alter bytes from 0x80 to 0xFF.
			String objectString = new String(object,"ISO8859-1");
			objectString.getBytes("ISO8859-1");
			// URL-encoded, as getHttpRequest decodes it, so plus and percent bytes read back as stored.
		 put(HTTP_REQUEST,URLEncoder.encode(objectString,"utf-8") );
		 
		} catch(IOException e){
			throw new UMengException(e.getMessage());
		}
	}

	private void validateObject(byte[] object) {
		try {
            ByteArrayInputStream in = new ByteArrayInputStream(object);
            ObjectInputStream oin = new ObjectInputStream(in);
            oin.setObjectInputFilter(FileDownloaderRequest::filterHttpRequestClass);
            HTTPRequest request = (HTTPRequest) oin.readObject();
            request.getURL();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * After unwrapping arrays to their element type, this allows primitives, HTTPRequest and its
	 * subclasses, any java.* class and any class in HTTPRequest's own package, and rejects
	 * everything else. A null serial class means the callback is for a depth, reference or size
	 * check, which is left UNDECIDED. For example, String[][] unwraps to java.lang.String and is
	 * allowed.
	 */
	private static ObjectInputFilter.Status filterHttpRequestClass(
			ObjectInputFilter.FilterInfo info) {
		Class<?> type = info.serialClass();
		if (type == null)
			return ObjectInputFilter.Status.UNDECIDED;
		while (type.isArray())
			type = type.getComponentType();
		if (type.isPrimitive() || HTTPRequest.class.isAssignableFrom(type))
			return ObjectInputFilter.Status.ALLOWED;
		String name = type.getName();
		// The trailing dot stops a sibling package whose name only starts with the same text from
		// matching.
		String requestPackage = HTTPRequest.class.getPackage().getName() + ".";
		if (name.startsWith("java.") || name.startsWith(requestPackage))
			return ObjectInputFilter.Status.ALLOWED;
		return ObjectInputFilter.Status.REJECTED;
	}

	public String getUpdateQueueId() {
		if (!contains(UPDATE_QID))
			return null;

		String queueId = get(UPDATE_QID);
		validateUpdateQueueId(queueId);

		return queueId;
	}

	public void setUpdateQueueId(String queueId) {
		validateUpdateQueueId(queueId);
		put(UPDATE_QID, queueId);
	}

	/**
	 * Null passes, so an unset queue is allowed; only the empty string is rejected.
	 */
	private void validateUpdateQueueId(String queueId)
			throws IllegalArgumentException {
		if (null != queueId && queueId.equals(""))
			throw new IllegalArgumentException("UPDATE_QID is empty");

	}

	/**
	 * Unlike getUpdateQueueId, a missing key here is an error rather than null.
	 */
	public String getFetchUrl() {
		if (!contains(FETCH_URL))
			throw new IllegalArgumentException("FETCH_URL not found");

		String fetchUrl = get(FETCH_URL);
		return fetchUrl;
	}

	public void setFetchUrl(String fetchUrl) {
		put(FETCH_URL, fetchUrl);
	}

	public String getFileName() {
		if (!contains(FILE_NAME))
			throw new IllegalArgumentException("FILE_NAME not found");

		String fileName = get(FILE_NAME);
		return fileName;
	}

	public void setFileName(String fileName) {
		put(FILE_NAME, fileName);
	}

	public String getSourceURL() {
		if (!contains(SOURCE_URL))
			throw new IllegalArgumentException("SOURCE_URL not found");

		String srcUrl = get(SOURCE_URL);
		validateURL(srcUrl);

		return srcUrl;
	}

	public void setSourceURL(String fetchURL) {
		validateURL(fetchURL);
		put(SOURCE_URL, fetchURL);
	}

	/**
	 * URI.create throws NullPointerException on null, which is mapped here, and
	 * IllegalArgumentException on bad syntax, which passes through unchanged. toURL also throws
	 * IllegalArgumentException for a relative URI such as files/a.txt, and MalformedURLException
	 * when no handler exists for the scheme.
	 */
	private URL validateURL(String testUrl) throws IllegalArgumentException {
		URL fetchUrl;
		try {
			fetchUrl = URI.create(testUrl).toURL();
		} catch (NullPointerException e) {
			throw new IllegalArgumentException("SOURCE_URL is null");
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("SOURCE_URL is invalid");
		}

		return fetchUrl;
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
	 * Wraps an existing map only if its __MAGIC_COOKIE equals this class's canonical name, so a
	 * FileDownloaderResponse map, whose cookie names its own class, is refused.
	 */
	public static FileDownloaderRequest create(STMessageData request) {
		if (!request.contains("__MAGIC_COOKIE"))
			throw new IllegalArgumentException("missing magic cookie");

		String cookieValue = FileDownloaderRequest.class.getCanonicalName();
		if (!request.get("__MAGIC_COOKIE").equals(cookieValue))
			throw new IllegalArgumentException("invalid magic cookie: "
					+ request.get("__MAGIC_COOKIE"));

		return new FileDownloaderRequest(request);
	}

	/**
	 * The private constructors force callers through this cookie-stamping factory for new
	 * requests.
	 */
	public static FileDownloaderRequest create() {
		FileDownloaderRequest request = new FileDownloaderRequest();
		String cookieValue = FileDownloaderRequest.class.getCanonicalName();
		request.put("__MAGIC_COOKIE", cookieValue);
		return request;
	}

}
