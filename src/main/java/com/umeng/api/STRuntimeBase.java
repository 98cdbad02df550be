/*
 * Keeps one sandbox in a static field; STRuntime.init sets it, and getSandbox returns null before
 * that.
 */
package com.umeng.api;

import com.umeng.api.sandbox.ISandbox;

public class STRuntimeBase {
	private static ISandbox _sandbox;

	protected static void setSandbox(final ISandbox sandbox) {
		_sandbox = sandbox;
	}

	public static ISandbox getSandbox() {
		return _sandbox;
	}
}
