/*
 * Conflict on queue creation, built by the factory for code 1001; it extends
 * STAccessDeniedException, so a handler for access denial also receives it, not one for operation
 * failure.
 */
package com.umeng.api.exp;

public class STQueueAlreadyExistsException extends STAccessDeniedException {

	private static final long serialVersionUID = 8462128729604860201L;

	public STQueueAlreadyExistsException(String message) {
		super(message);
	}

	public STQueueAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public STQueueAlreadyExistsException(Throwable e) {
		super(e);
	}

	public STQueueAlreadyExistsException(int errorCode) {
		super("queue already exists exception");
		this._errorCode = errorCode;
	}
}
