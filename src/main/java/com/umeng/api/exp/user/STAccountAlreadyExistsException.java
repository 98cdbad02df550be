/*
 * Account creation failure for an existing account, built by the factory for code 3301; it is an
 * operation failure, unlike the password exceptions, which count as access denial.
 */
package com.umeng.api.exp.user;

import com.umeng.api.exp.STOperationFailedException;

public class STAccountAlreadyExistsException extends STOperationFailedException {

	private static final long serialVersionUID = 3698927778083529775L;

	public STAccountAlreadyExistsException(String message) {
		super(message);
	}

	public STAccountAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public STAccountAlreadyExistsException(Throwable e) {
		super(e);
	}

	public STAccountAlreadyExistsException(int errorCode) {
		super("Account already exists exception");
		this._errorCode = errorCode;
	}
}
