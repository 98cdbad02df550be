/*
 * Exception for a failed message receive; it has no int constructor, so its error code starts as
 * the 9000 default set by the parent.
 */
package com.umeng.api.exp;

public class STMessageReceiveErrorException extends UMengException {

	private static final long serialVersionUID = -5557139736035016203L;

	public STMessageReceiveErrorException(String message) {
		super(message);
	}

	public STMessageReceiveErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public STMessageReceiveErrorException(Throwable e) {
		super(e);
	}
}
