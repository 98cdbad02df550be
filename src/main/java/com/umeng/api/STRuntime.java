/*
 * Boots the client runtime. It loads system and queue properties, creates an AndroidSandbox,
 * registers it through setSandbox in the base class, initializes it and gives it a host access
 * token. The Context overload tries a token cached in preferences and otherwise defers to the
 * three-argument init. That overload fetches a fresh token from STAppService and caches it when a
 * Context is present. Any failure surfaces as UMengException after its stack trace is logged.
 */
package com.umeng.api;

import android.content.Context;

import com.iw.nebula.common.config.CompoundConfigSource;
import com.iw.nebula.common.config.ConfigOracleConfigSource;
import com.iw.nebula.common.config.ConfigSourceUtil;
import com.iw.nebula.common.config.IConfigOracle;
import com.iw.nebula.common.config.PropertiesConfigSource;
import com.iw.nebula.common.token.ClientType;
import com.iw.nebula.common.utils.StringHelper;
import com.scalethink.common.slf4j.Logger;
import com.scalethink.common.slf4j.LoggerFactory;
import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.app.STAppService;
import com.umeng.api.sandbox.AndroidSandbox;
import com.umeng.api.sandbox.IAndroidSandbox;

import java.net.URL;
import java.util.Date;

public class STRuntime extends STRuntimeBase {
	private static final Logger _log = LoggerFactory
			.getLogger(STRuntime.class);
	
	private static PreferenceHelper _preference;	// Android存储辅助类
	/**
	 * A stored token is reused only when it is non-empty and its expiry date has not passed yet.
	 * Otherwise null is passed and a new token is fetched.
	 */
	public static void init(String appUdid, Context _context)
			throws UMengException {
		// Without a Context there are no preferences to read, so a new token is always fetched.
		if(_context == null){
			init(appUdid, null, _context);
		}
		else{
			_preference = new PreferenceHelper(_context);
			String strAccessToken = _preference.getToken();
			Long tempExpire = _preference.getTokenExpireDate();
			// The expiry is stored as epoch milliseconds and compared with
			// System.currentTimeMillis().
			if(!StringHelper.IsNullOrEmpty(strAccessToken) && tempExpire > System.currentTimeMillis()){
				STAccessToken accessToken = new STAccessToken(strAccessToken, new Date(tempExpire));
				init(appUdid, accessToken, _context);
			}
			else{
				init(appUdid, null, _context);
			}
		}
	}
	
	public static void init(String appUdid, STAccessToken hostAccessToken, Context _context)
			throws UMengException {
		if (_log.isInfoEnabled()) {
			_log.info("Init ScaleThinkRuntime ...");
		}

		IConfigOracle coSystem = loadConfig("/system.properties");
		IConfigOracle coQueue = loadConfig("/queue.properties");

		if (_log.isInfoEnabled()) {
			_log.info("Before SandBox ...");
		}
		try {
			IAndroidSandbox sandbox = new AndroidSandbox();
			// The sandbox is registered before initialize runs, so getSandbox returns it even when
			// initialization then fails.
			setSandbox(sandbox);
			if (_log.isInfoEnabled()) {
				_log.info("Sandbox initialize");
			}
			boolean bResult = sandbox.initialize(appUdid, coSystem, coQueue, hostAccessToken);
			if (bResult == false) {
				throw new UMengException("failed to initialize sandbox");
			} else {
				// A null token, from either overload, means fetch one; a supplied token skips both
				// the fetch and the caching.
				if (hostAccessToken == null) {
					try {
						hostAccessToken = STAppService.getAccessToken(
								appUdid, ClientType.MOBILE.toString());
						if(_context != null){
							_preference = new PreferenceHelper(_context);
							// Stores the token and its expiry in milliseconds, the two values the
							// Context overload reads back on the next start.
							_preference.setToken(hostAccessToken.getToken());
							_preference.setTokenExpireDate(hostAccessToken.getExpiresIn().getTime());
						}
					} catch (final UMengException ue) {
						throw new UMengException(
								"unable to fetch host access token", ue);
					}
					if (hostAccessToken == null) {
						throw new UMengException("unable to fetch host access token");
					}
				}
				sandbox.setHostAccessToken(hostAccessToken);
			}
		} catch (Exception ex) {
			_log.error(ex.getMessage());
			for (StackTraceElement temp : ex.getStackTrace()) {
				_log.error(temp.toString() + "\n");
			}
			throw new UMengException(ex.getMessage(), ex);
		}
		if (_log.isInfoEnabled()) {
			_log.info("After SandBox ...");
		}
	}

	/**
	 * The leading slash makes the lookup start at the classpath root. When the resource is absent
	 * an empty config source is used, so the result is never null.
	 */
	private static IConfigOracle loadConfig(String strConfig) {
		IConfigOracle oracle;

		URL urlSystem = STRuntime.class.getResource(strConfig);
		if (urlSystem == null) {
			oracle = new ConfigOracleConfigSource(new ConfigSourceUtil(new CompoundConfigSource()));
		} else {
			oracle = new ConfigOracleConfigSource(new ConfigSourceUtil(new CompoundConfigSource(
					PropertiesConfigSource.fromURL(urlSystem),
					PropertiesConfigSource.fromURL(urlSystem))));
		}

		return oracle;
	}
}
