/*
 * Common parent for the not-found, too-big and account failures; every constructor but the int one
 * leaves the 9000 default code, while the int one replaces it after super.
 */
package com.umeng.api.exp;

public class STOperationFailedException extends UMengException {

	private static final long serialVersionUID = -537927241831992390L;

	public STOperationFailedException(String message) {
		super(message);
	}

	public STOperationFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public STOperationFailedException(Throwable e) {
		super(e);
	}

	public STOperationFailedException(int errorCode) {
		super("operation failed exception");
		this._errorCode = errorCode;
	}
}
