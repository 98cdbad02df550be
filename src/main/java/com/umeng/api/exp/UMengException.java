/*
 * Base checked exception carrying a numeric error code beside the message; the message and cause
 * constructors set the 9000 default, while the int constructor uses the fixed default message with
 * the given code.
 */
package com.umeng.api.exp;

public class UMengException extends Exception {

	private final static int DEFAULT_ERROR_CODE = 9000;

	private final static String DEFAULT_MESSAGE = "Scalethink Exception";

	private static final long serialVersionUID = 6322387966582352273L;

	/**
	 * Protected so subclass int constructors can overwrite the default after super has set 9000.
	 */
	protected int _errorCode;

	public int getErrorCode() {
		return this._errorCode;
	}

	public void setErrorCode(int errorCode) {
		this._errorCode = errorCode;
	}

	public UMengException(String message) {
		super(message);
		this._errorCode = DEFAULT_ERROR_CODE;
	}

	public UMengException(String message, Throwable cause) {
		super(message, cause);
		this._errorCode = DEFAULT_ERROR_CODE;
	}

	public UMengException(Throwable e) {
		super(e);
		this._errorCode = DEFAULT_ERROR_CODE;
	}

	public UMengException(int errorCode) {
		super(DEFAULT_MESSAGE);
		this._errorCode = errorCode;
	}
}
