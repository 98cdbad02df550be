/*
 * Wrong password failure, built by the factory for code 3204; it extends STAccessDeniedException,
 * so handlers for access denial catch it together with a 401.
 */
package com.umeng.api.exp.user;

import com.umeng.api.exp.STAccessDeniedException;

public class STAccountIncorrectPasswordException extends STAccessDeniedException {

	private static final long serialVersionUID = -6693085151032466319L;

	public STAccountIncorrectPasswordException(String message) {
		super(message);
	}

	public STAccountIncorrectPasswordException(String message, Throwable cause) {
		super(message, cause);
	}

	public STAccountIncorrectPasswordException(Throwable e) {
		super(e);
	}

	public STAccountIncorrectPasswordException(int errorCode) {
		super("Account password error exception");
		this._errorCode = errorCode;
	}
}
