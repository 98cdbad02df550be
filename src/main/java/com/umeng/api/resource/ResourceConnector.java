/*
 * Sends a resource call as an HTTP POST and returns the response body. execute builds the URL from
 * the sandbox service address, the sandbox version, the URI's resource and action and the encoded
 * params, sets path, token and body headers, streams the optional body, and maps a status of 400
 * or more to an exception through UMengExceptionFactory. Encoding, URL and I/O failures are
 * rethrown as UMengException with a prefix naming the stage.
 */
package com.umeng.api.resource;

import com.iw.nebula.common.utils.StringHelper;
import com.scalethink.common.slf4j.Logger;
import com.scalethink.common.slf4j.LoggerFactory;
import com.umeng.api.STAccessToken;
import com.umeng.api.STRuntimeBase;
import com.umeng.api.exp.UMengException;
import com.umeng.api.exp.UMengExceptionFactory;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.sandbox.IAndroidSandbox;
import com.umeng.api.utils.StreamHelper;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ResourceConnector implements IResourceConnector {

	protected static Logger _logger = LoggerFactory
			.getLogger(ResourceConnector.class);

	/**
	 * Builds serverURL/version/resource/action and then appends the params as a query of
	 * URL-encoded keys and values. params must be non-null.
	 */
	protected String buildServerURL(String serverURL, ResourceURI uri,
			Map<String, String> params) throws URISyntaxException,
			UnsupportedEncodingException {
		// For a server string S, sandbox version v1, resource queue and action list, the base
		// becomes S/v1/queue/list; these segments are appended without encoding.
		StringBuilder fullURL = new StringBuilder();

		fullURL.append(serverURL);

		fullURL.append(String.format("/%s", STRuntimeBase.getSandbox()
				.getVersion()));

		fullURL.append(String.format("/%s", uri.getResource()));

		fullURL.append(String.format("/%s", uri.getAction()));

		// Keys and values are encoded one by one, so the separators stay readable, with a trailing
		// one: {a=1} gives "?a=1&". Pair order follows map iteration.
		if (params.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String key : params.keySet()) {
				// String.valueOf turns a null value into the text null, so such a pair is sent as
				// key=null rather than dropped.
				sb.append(String.format("%s=%s&", URLEncoder.encode(key, "UTF-8"),
						URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8")));
			}

			String encodedQueryParams = sb.toString();
			fullURL.append("?");
			fullURL.append(encodedQueryParams);
		}

		return fullURL.toString();
	}

	/**
	 * Chunk size for chunked streaming mode, so the request body is sent in 16384-byte chunks
	 * rather than buffered to learn its length.
	 */
	public static final int DEFAULT_CHUNKSIZE = 16 * 1024;

	/**
	 * The sandbox from STRuntimeBase must be an IAndroidSandbox, or the cast throws
	 * ClassCastException, which is not among the caught types. The Credential argument is not read
	 * here; authentication rides on the host access token header.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public ResourceResponseMessage execute(ResourceURI uri, Credential cred,
			Map<String, String> resourceParams, InputStream inputStream,
			int inputLength) throws UMengException {

		try {

			IAndroidSandbox sandbox = (IAndroidSandbox) STRuntimeBase
					.getSandbox();
			
			String reqUrl = buildServerURL(sandbox.getServiceResourceUrl(), uri,
					resourceParams);
			if(_logger.isDebugEnabled()){
				_logger.debug(reqUrl);
			}
			URL url = new URL(reqUrl);

			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			httpConn.setDoOutput(true);
			httpConn.setRequestMethod("POST");
			String path = uri.getPath();
			
			// The RESOURCE_PATH header is sent only when the URI carries a non-empty path.
			if (!StringHelper.IsNullOrEmpty(path)) {
				httpConn.setRequestProperty("RESOURCE_PATH", path);
			}
			
			// Without a host token the request still goes out, with an info log in place of the
			// ACCESS_TOKEN header.
			STAccessToken hostAccessToken = sandbox.getHostAccessToken();
			if(hostAccessToken != null) {
				httpConn.setRequestProperty(
						"ACCESS_TOKEN",
						hostAccessToken.getToken());
			} else {
				if(_logger.isInfoEnabled()){
					_logger.info("do not have HEADER_HOST_ACCESS_TOKEN");
				}
			}			

			// Body headers are set only when a stream is given; Content-length takes the caller's
			// inputLength exactly as passed.
			if (inputStream != null) {
				httpConn.setDoInput(true);
				httpConn.setRequestProperty("Content-length",
						String.valueOf(inputLength));
				httpConn.setRequestProperty("Content-Type",
						"application/octet-stream");
			}

			// Chunked mode must be set before connect, since HttpURLConnection rejects it once
			// connected; it is set whether or not a body follows.
			httpConn.setChunkedStreamingMode(DEFAULT_CHUNKSIZE);
			httpConn.connect();

			// Opening the output stream commits the POST; with a body, closing it after the copy
			// flushes the buffered bytes and ends the chunked request.
			OutputStream outputStream = new BufferedOutputStream(
					httpConn.getOutputStream());

			if (inputStream != null) {
				StreamHelper.CopyStreams(inputStream, outputStream);
				outputStream.close();
			}

			// 500 is the fallback when getResponseCode throws NumberFormatException on a malformed
			// status line, so such a reply is treated as a server error below.
			int responseCode = 500;

			try {				
				responseCode = httpConn.getResponseCode();
			} catch (NumberFormatException e) {
				_logger.warn(e.getMessage(), e);
			}

			// Statuses of 400 and up become exceptions: 401 gives STAccessDeniedException, while
			// others such as 404 give a plain UMengException whose code is that status. The
			// connection is dropped first, so no response body is read.
			if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
				_logger.error(String.format(
						"service error/Internal server error, return code: %d",
						responseCode));
				httpConn.disconnect();
				throw UMengExceptionFactory.getScaleThinkException(responseCode);
			} else {
				if(_logger.isDebugEnabled()){
					_logger.debug(String.valueOf(responseCode));
				}
			}
			
			// getContentLength is -1 when the server sends no length; the returned stream stays
			// open for the caller to read and close.
			return new ResourceResponseMessage(httpConn.getContentLength(), httpConn.getInputStream());

		} catch (UnsupportedEncodingException e) {
			// Each checked failure becomes a UMengException with the default code 9000; only the
			// original message is kept, inside the stage prefix.
			throw new UMengException(String.format("init connection parameters error: %s", e.getMessage()));
		} catch (URISyntaxException e) {
			throw new UMengException(String.format("url syntax error: %s", e.getMessage()));
		} catch (MalformedURLException e) {
			throw new UMengException(String.format("init connection url error: %s", e.getMessage()));
		} catch (IOException e) {
			throw new UMengException(String.format("init connection io error: %s", e.getMessage()));
		}
	}
}
