/*
 * Decodes an incoming encrypted SMS request into a key-value message. create stores the phone
 * number, takes the first byte of the ISO-8859-1 bytes as the request type, RSA-decrypts the
 * remaining bytes with a private key read from disk, and hands the plaintext to fillRquest.
 * fillRquest slices it into request ID, password length, password, session key and IV entries. The
 * getters and setters then read and write those same keys, and a getter returns null when its key
 * is absent.
 */
package com.umeng.api.agent.shortmessage;

import com.iw.nebula.common.crypto.CryptoException;
import com.iw.nebula.common.crypto.cipher.RSA;
import com.umeng.api.resource.msg.STMessageData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;

@SuppressWarnings("serial")
public class SMSRequest extends STMessageData {

	public final static String PHONE_NUMBER = "phoneNumber";
	public final static String REQUESTTYPE = "requestType";
	public final static String REQUESTID = "requestID";
	public final static String PASSWORD = "password";
	public final static String PASSWORDLENGHT = "passwordLength";
	public final static String SESSIONKEY = "sessionKey";
	public final static String IV = "IV";
	/**
	 * Byte widths of the fixed-size fields in the decrypted layout; every offset in fillRquest is
	 * a sum of these plus the variable password length.
	 */
	private static int REQUEST_ID_LENGTH = 16;
	private static int SESSION_KEY_LENGTH = 16;
	private static int IV_LENGTH = 16;
	private static int REQUEST_TYPE_LENGTH = 1;

	private SMSRequest() {

	}

	private SMSRequest(STMessageData request) {
		super(request);

	}

	/**
	 * Each call builds and initializes a new RSA helper and reads the private key from the file
	 * again before decrypting.
	 */
	private static byte[] decodeWithRSA(byte[] encode)
			throws IOException, ClassNotFoundException, CryptoException {
		RSA rsa = new RSA();
		rsa.initialize();

		// The key file sits in this user's own home, not in the shared temp folder.
		PrivateKey priKey = RSA.readPrivateKeyFromFile(System.getProperty("user.home")
				+ "/.RSA/prikey.dat");
		byte[] decode = rsa.decrypt(encode, priKey);

		return decode;

	}

	/**
	 * Expected layout: bytes 0-15 are the request ID, byte 16 is the password length L, then come
	 * L password bytes, 16 session-key bytes and 16 IV bytes. With L = 8 the input must hold at
	 * least 16+1+8+16+16 = 57 bytes: the password sits at 17-24, the session key at 25-40 and the
	 * IV at 41-56, and any bytes past that are ignored.
	 */
	private static void fillRquest(byte[] decodeByte, STMessageData request)
			throws UnsupportedEncodingException {
		// Seventeen bytes are needed before the length byte at index 16 can be read.
		if (decodeByte == null
				|| decodeByte.length < REQUEST_ID_LENGTH + REQUEST_TYPE_LENGTH) {
			throw new IllegalArgumentException("SMS request is too short");
		}
		byte[] requestIDByte = new byte[REQUEST_ID_LENGTH];
		int i = 0;
		for (i = 0; i < REQUEST_ID_LENGTH; i++)
			requestIDByte[i] = decodeByte[i];
		// ISO-8859-1 maps each byte to exactly one char, so these binary fields keep their byte
		// values when stored as strings.
		String requestID = new String(requestIDByte, "ISO-8859-1");
		request.put(REQUESTID, requestID);

		// Java bytes are signed, so a length byte of 0x80 or higher reads as a negative number and
		// is rejected below; the usable password length is 0 to 127.
		int length = (int) decodeByte[REQUEST_ID_LENGTH];
		// Checking the full length here keeps the copy loops below from indexing past the end of
		// the array.
		if (length < 0
				|| decodeByte.length < REQUEST_ID_LENGTH + REQUEST_TYPE_LENGTH
						+ length + SESSION_KEY_LENGTH + IV_LENGTH) {
			throw new IllegalArgumentException(
					"SMS request has an invalid password length");
		}
		request.put(PASSWORDLENGHT, Integer.toString(length));
		byte[] passwordByte = new byte[length];
		for (i = 0; i < length; i++)
			passwordByte[i] = decodeByte[REQUEST_ID_LENGTH + i
					+ REQUEST_TYPE_LENGTH];
		String password = new String(passwordByte, "ISO-8859-1");
		request.put(PASSWORD, password);

		byte[] sessionKeyByte = new byte[SESSION_KEY_LENGTH];
		for (i = 0; i < SESSION_KEY_LENGTH; i++)
			sessionKeyByte[i] = decodeByte[REQUEST_ID_LENGTH + i
					+ REQUEST_TYPE_LENGTH + length];
		String sessionKey = new String(sessionKeyByte, "ISO-8859-1");
		request.put(SESSIONKEY, sessionKey);

		byte[] IVByte = new byte[IV_LENGTH];
		for (i = 0; i < IV_LENGTH; i++)
			IVByte[i] = decodeByte[REQUEST_ID_LENGTH + i + REQUEST_TYPE_LENGTH
					+ length + SESSION_KEY_LENGTH];
		String iv = new String(IVByte, "ISO-8859-1");
		request.put(IV, iv);

	}

	/**
	 * An empty encodeString has no type byte, so encodeByte[0] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static SMSRequest create(String encodeString, String phoneNumber)
			throws IOException, ClassNotFoundException, CryptoException {

		SMSRequest request = new SMSRequest();
		request.put(PHONE_NUMBER, phoneNumber);
		// Each char up to U+00FF becomes one byte of the same value; higher chars become '?'
		// (0x3F).
		byte[] encodeByte = encodeString.getBytes("ISO-8859-1");
		// The type byte is stored as its signed decimal value, so 0x05 becomes "5" and 0xFF
		// becomes "-1".
		request.put(REQUESTTYPE, Integer.toString((int) encodeByte[0]));
		// Drops the type byte, because only the rest is passed to decryption.
		byte[] newEncodeByte = new byte[encodeByte.length - 1];
		for (int i = 1; i < encodeByte.length; i++)
			newEncodeByte[i - 1] = encodeByte[i];
		byte[] decodeByte = decodeWithRSA(newEncodeByte);

		// If fillRquest throws, create does not return the partly filled request.
		fillRquest(decodeByte, request);

		return request;
	}

	public String getPhoneNumber() {
		return !contains(PHONE_NUMBER) ? null : get(PHONE_NUMBER);
	}

	public String getRequestType() {
		return !contains(REQUESTTYPE) ? null : get(REQUESTTYPE);
	}

	public String getRequestID() {
		return !contains(REQUESTID) ? null : get(REQUESTID);
	}

	public String getPasswordLength() {
		return !contains(PASSWORDLENGHT) ? null : get(PASSWORDLENGHT);
	}

	public String getPassword() {
		return !contains(PASSWORD) ? null : get(PASSWORD);
	}

	public String getSessionKey() {
		return !contains(SESSIONKEY) ? null : get(SESSIONKEY);
	}

	public String getIV() {
		return !contains(IV) ? null : get(IV);
	}

	public void setPhoneNumber(String phoneNumber) {
		put(PHONE_NUMBER, phoneNumber);
	}

	public void setRequestType(String requestType) {
		put(REQUESTTYPE, requestType);
	}

	public void setRequestID(String requestID) {
		put(REQUESTID, requestID);
	}

	public void setPasswordLength(String passwordLength) {
		put(PASSWORDLENGHT, passwordLength);
	}

	public void setPassword(String password) {
		put(PASSWORD, password);
	}

	public void setSessionKey(String sessionKey) {
		put(SESSIONKEY, sessionKey);
	}

	public void setIV(String iv) {
		put(IV, iv);
	}

}
