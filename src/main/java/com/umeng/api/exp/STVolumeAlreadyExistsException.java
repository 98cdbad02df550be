/*
 * Conflict on volume creation, built by the factory for code 2001; as an STAccessDeniedException
 * subclass it is caught by access-denial handlers rather than operation-failure ones.
 */
package com.umeng.api.exp;

public class STVolumeAlreadyExistsException extends STAccessDeniedException {

	private static final long serialVersionUID = 3822872427557881394L;

	public STVolumeAlreadyExistsException(String message) {
		super(message);
	}

	public STVolumeAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public STVolumeAlreadyExistsException(Throwable e) {
		super(e);
	}

	public STVolumeAlreadyExistsException(int errorCode) {
		super("volume already exists exception");
		this._errorCode = errorCode;
	}
}
