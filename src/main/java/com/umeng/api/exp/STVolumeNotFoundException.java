/*
 * Operation failure for a missing volume; the factory creates it for code 2000, and the int
 * constructor fixes the message while keeping that code.
 */
package com.umeng.api.exp;

public class STVolumeNotFoundException extends STOperationFailedException {

	private static final long serialVersionUID = -499101977024606892L;

	public STVolumeNotFoundException(String message) {
		super(message);
	}

	public STVolumeNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public STVolumeNotFoundException(Throwable e) {
		super(e);
	}

	public STVolumeNotFoundException(int errorCode) {
		super("volume not found exception");
		this._errorCode = errorCode;
	}
}
