/*
 * Operation failure for a missing file; the factory creates it through the int constructor for
 * code 2002, which fixes the message and keeps that code.
 */
package com.umeng.api.exp;

public class STFileNotFoundException extends STOperationFailedException {

	private static final long serialVersionUID = -5297744835931331060L;

	public STFileNotFoundException(String message) {
		super(message);
	}

	public STFileNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public STFileNotFoundException(Throwable e) {
		super(e);
	}

	public STFileNotFoundException(int errorCode) {
		super("file not found exception");
		this._errorCode = errorCode;
	}
}
