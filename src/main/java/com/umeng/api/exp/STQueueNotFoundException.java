/*
 * Operation failure for a missing queue; the factory creates it for code 1002's neighbour 1000,
 * and the int constructor fixes the message while keeping that code.
 */
package com.umeng.api.exp;

public class STQueueNotFoundException extends STOperationFailedException {

	private static final long serialVersionUID = 3727741710625737025L;

	public STQueueNotFoundException(String message) {
		super(message);
	}

	public STQueueNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public STQueueNotFoundException(Throwable e) {
		super(e);
	}

	public STQueueNotFoundException(int errorCode) {
		super("queue not found exception");
		this._errorCode = errorCode;
	}
}
