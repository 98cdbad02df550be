/*
 * Failure for an account that does not exist, built by the factory for code 3302; it extends
 * STOperationFailedException, so general operation-failure handlers catch it.
 */
package com.umeng.api.exp.user;

import com.umeng.api.exp.STOperationFailedException;

public class STAccountNotExistsException extends STOperationFailedException {

	private static final long serialVersionUID = -7525554018761539030L;

	public STAccountNotExistsException(String message) {
		super(message);
	}

	public STAccountNotExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public STAccountNotExistsException(Throwable e) {
		super(e);
	}

	public STAccountNotExistsException(int errorCode) {
		super("Account not exists exception");
		this._errorCode = errorCode;
	}
}
