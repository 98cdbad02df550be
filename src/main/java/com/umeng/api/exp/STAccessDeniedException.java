/*
 * Checked exception for denied access; it is the parent of the quota, queue-exists, volume-exists
 * and incorrect-password exceptions, and the factory builds it for code 401.
 */
package com.umeng.api.exp;

// not enough authority exception
public class STAccessDeniedException extends UMengException {

	private static final long serialVersionUID = -3359151251377542695L;

	public STAccessDeniedException(Throwable e) {
		super(e);
	}

	public STAccessDeniedException(String message, Throwable cause) {
		super(message, cause);
	}

	public STAccessDeniedException(String message) {
		super(message);
	}

	public STAccessDeniedException(int errorCode) {
		super("Acess Denied Exception");
		this._errorCode = errorCode;
	}
}
