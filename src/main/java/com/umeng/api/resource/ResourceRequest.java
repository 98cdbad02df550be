/*
 * Collects the parts of one resource call and hands them to the sandbox's connector. A caller gets
 * an instance from create, adds parameters and an optional body stream, then calls invoke, which
 * injects the session id, runs the connector, checks that the response length fits in an int and
 * returns the response stream, whose length getOutputStreamLength reports afterwards.
 */
package com.umeng.api.resource;

import com.umeng.api.STRuntimeBase;
import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.credentials.Credential;

import java.io.InputStream;
import java.util.HashMap;

public class ResourceRequest {

	// engine level
	private IResourceConnector _connector;

	// sandbox level
	private Credential _cred;
	private HashMap<String, String> _resourceParams;
	private ResourceURI _uri;
	private InputStream _input;
	private int _inputStreamLength;
	private InputStream _output;
	private int _outputStreamLength;

	/**
	 * The connector is fetched from the sandbox at construction, so a sandbox must exist by then;
	 * a null connector is detected only when invoke runs.
	 */
	private ResourceRequest(Credential cred, ResourceURI uri) {
		this._connector = STRuntimeBase.getSandbox().getResourceConnector();		
		this._cred = cred;
		this._resourceParams = new HashMap<String, String>();
		this._uri = uri;
	}

	public int getOutputStreamLength() {
		return this._outputStreamLength;
	}

	/**
	 * Length -1 stands for unknown and reaches the connector unchanged as the Content-length
	 * value.
	 */
	public void addStream(InputStream stream) {
		addStream(stream, -1);
	}

	public void addStream(InputStream stream, int length) {
		this._input = stream;
		this._inputStreamLength = length;
	}

	/**
	 * Returns the value previously held for the key, or null; a later call for the same key
	 * replaces the earlier value.
	 */
	public String addParameter(String key, String value) {
		return this._resourceParams.put(key, value);
	}

	public boolean hasParameter(String key) {
		return this._resourceParams.containsKey(key);
	}

	public String getParameter(String key) {
		return this._resourceParams.get(key);
	}

	public InputStream invoke() throws UMengException {

		if (this._uri == null) {
			throw new UMengException(
					"you should provide a uri before invoking the request");
		}
				
		// Written after the caller's parameters, so it overwrites any __SESSIONID set by
		// addParameter; a repeated invoke refreshes it from the sandbox.
		this._resourceParams.put("__SESSIONID", STRuntimeBase.getSandbox()
				.getSessionId());		

		ResourceResponseMessage result = null;
		
		if (this._connector != null) {

			result = this._connector
					.execute(this._uri, this._cred,
							this._resourceParams, this._input,
							this._inputStreamLength);
		
		} else {
			throw new UMengException(
					"Sandbox not initialized: ResourceConnector = null");
		}

		if (result == null) {
			throw new UMengException("internal error");
		}

		long contentLength = result.getContentLength();

		// A length above 2147483647 cannot be stored in the int field; an unknown length of -1
		// passes this check and is stored as -1.
		if (contentLength > Integer.MAX_VALUE) {
			throw new UMengException(
					"httpEntity.getContentLength too large: "
							+ contentLength);
		}

		// Set before the stream is fetched, so getOutputStreamLength is meaningful only after a
		// successful invoke and is 0 before one.
		this._outputStreamLength = (int) contentLength;

		try {
			this._output = result.getInputStream();
		} catch (IllegalStateException e) {
			throw new UMengException(e);
		}

		return this._output;
	}

	/**
	 * The only way to build a request, since the constructor is private; uri may be null here but
	 * invoke then rejects it.
	 */
	public static ResourceRequest create(Credential cred, ResourceURI uri) {
		return new ResourceRequest(cred, uri);
	}
}
