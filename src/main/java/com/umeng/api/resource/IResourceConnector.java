/*
 * Contract for sending one resource call with credentials, query parameters and an optional body
 * of given length, returning the response body and its length.
 */
package com.umeng.api.resource;

import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.credentials.Credential;

import java.io.InputStream;
import java.util.Map;

public interface IResourceConnector {
	public ResourceResponseMessage execute(ResourceURI uri, Credential cred,
			Map<String, String> _resourceParams, InputStream inputStream,
			int inputStreamLen) throws UMengException;
}
