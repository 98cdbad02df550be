/*
 * Quota exceeded failure; it is a kind of STAccessDeniedException, and the factory maps no code to
 * it, so only direct construction produces it.
 */
package com.umeng.api.exp;

public class STQuotaExceededException extends STAccessDeniedException {

	private static final long serialVersionUID = 1533262333962716903L;

	public STQuotaExceededException(String message) {
		super(message);
	}

	public STQuotaExceededException(String message, Throwable cause) {
		super(message, cause);
	}

	public STQuotaExceededException(Throwable e) {
		super(e);
	}

	public STQuotaExceededException(int errorCode) {
		super("quota exceeded exception");
		this._errorCode = errorCode;
	}
}
