/*
 * Operation failure for an oversized message; the factory creates it for code 1002, and because it
 * extends STOperationFailedException a handler for that parent also catches it.
 */
package com.umeng.api.exp;

public class STMessageTooBigException extends STOperationFailedException {

	private static final long serialVersionUID = 8205535063358657042L;

	public STMessageTooBigException(String message) {
		super(message);
	}

	public STMessageTooBigException(String message, Throwable cause) {
		super(message, cause);
	}

	public STMessageTooBigException(Throwable e) {
		super(e);
	}

	public STMessageTooBigException(int errorCode) {
		super("message too big exception");
		this._errorCode = errorCode;
	}
}
