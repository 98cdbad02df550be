/*
 * Typed view over an STMessageData map for browser-to-phone requests, keeping action, file name,
 * fetch URL, volume id and queue id under fixed string keys. Setters check a value before storing
 * it, and getters check again what they read, so a map filled elsewhere still fails early with
 * IllegalArgumentException. The static create methods either stamp or verify a __MAGIC_COOKIE
 * entry holding this class's canonical name, which marks a map as one of these requests.
 */
package com.umeng.api.agent.browser2phone;

import com.umeng.api.resource.msg.STMessageData;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * browser2phone 请求类
 * 
 */
public class Browser2PhoneRequest extends STMessageData
{
	private static final String ACTION = "action";
	
	private static final String FILE_NAME = "fileName";
	
	private static final String FETCH_URL = "fetchUrl";
	
	private static final String VOLUME_ID = "volumeId";
	
	/**
	 * The stored key is "userQueueId", not the constant's name, so both getVolumeQueueId and
	 * setVolumeQueueId use that string.
	 */
	private static final String VOLUME_QUEUE_ID = "userQueueId";
	
	private Browser2PhoneRequest()
	{
		
	}

	private Browser2PhoneRequest(STMessageData request) 
	{		
		super(request);
	}
	
	/**
	 * 获取Action
	 * 
	 * @return
	 */
	public String getAction() 
	{
		// A missing key throws rather than returning null, so callers must set every field they
		// later read.
		if (!contains(ACTION))
			throw new IllegalArgumentException("ACTION not found");
		
		String action = get(ACTION);
		this.validateAction(action);
		
		return action;
	}

	/**
	 * 设置Action
	 * 
	 * @param action
	 */
	public void setAction(String action)
	{
		this.validateAction(action);
		put(ACTION, action);
	}

	private void validateAction(String action) 
	{
		// Refuses the literal text "null" as well as null and the empty string, so a null already
		// turned into text is also rejected.
		if (action == null || action.equals("") || action.equals("null"))
			throw new IllegalArgumentException("action is empty");
	}
	
	/**
	 * 获取文件名称
	 * 
	 * @return
	 */
	public String getFileName()
	{
		if (!contains(FILE_NAME))
			throw new IllegalArgumentException("FILE_NAME not found");
		
		String fileName = get(FILE_NAME);
		
		return fileName;
	}
	
	/**
	 * 设置文件名称
	 * 
	 * @param fileName
	 */
	public void setFileName(String fileName)
	{
		// Unlike the other setters, this one makes no check on the file name.
		put(FILE_NAME, fileName);
	}
	
	/**
	 * 获取url
	 * 
	 * @return
	 */
	public String getFetchURL()
	{
		if (!contains(FETCH_URL))
			throw new IllegalArgumentException("FETCH URL not found");
		
		String fetchURL = get(FETCH_URL);
		URL url = this.validateFetchURL(fetchURL);
		
		// Returns the parsed URL's string form rather than the raw stored text.
		return url.toString();
	}
	
	/**
	 * 设置url
	 * 
	 * @param fetchURL
	 */
	public void setFetchURL(String fetchURL)
	{
		this.validateFetchURL(fetchURL);
		
		put(FETCH_URL, fetchURL);
	}
	
	private URL validateFetchURL(String fetchURL) throws IllegalArgumentException
	{
		URL url;
		
		try 
		{
			url = URI.create(fetchURL).toURL();
		} 
		catch (NullPointerException e) 
		{
			throw new IllegalArgumentException("FETCH URL is invalid");
		} 
		catch (MalformedURLException e) 
		{
			throw new IllegalArgumentException("FETCH URL is invalid");
		}
		
		return url;
	}
	
	/**
	 * 获取volume id
	 * 
	 * @return
	 */
	public String getVolumeId()
	{
		if(!contains(VOLUME_ID))
			throw new IllegalArgumentException("VOLUME_ID not found");
		
		String volumeId = get(VOLUME_ID);
		this.validateVolumeId(volumeId);
		
		return volumeId;		
	}
	
	/**
	 * 设置volume id
	 * 
	 * @param volumeId
	 */
	public void setVolumeId(String volumeId)
	{
		this.validateVolumeId(volumeId);
		
		put(VOLUME_ID, volumeId);
	}
	
	private void validateVolumeId(String volumeId)
	{		
		if (volumeId == null || volumeId.equals("") || volumeId.equals("null"))
			throw new IllegalArgumentException("VOLUME_ID is empty");
	}
	
	/**
	 * 获取VOLUME_QUEUE_ID
	 * @return
	 */
	public String getVolumeQueueId()
	{
		if (!contains(VOLUME_QUEUE_ID))
			throw new IllegalArgumentException("VOLUME_QUEUE_ID not found");
		
		String volumeQueueId = get(VOLUME_QUEUE_ID);
		this.validateVolumeQueueId(volumeQueueId);
		
		return volumeQueueId;
	}
	
	/**
	 * 设置VOLUME_QUEUE_ID
	 * @param volumeQueueId
	 */
	public void setVolumeQueueId(String volumeQueueId)
	{
		this.validateVolumeQueueId(volumeQueueId);
		
		put(VOLUME_QUEUE_ID, volumeQueueId);
	}
	
	private void validateVolumeQueueId(String volumeQueueId)
	{
		if (volumeQueueId == null || volumeQueueId.equals("") || volumeQueueId.equals("null"))
			throw new IllegalArgumentException("VOLUME_QUEUE_ID is empty");
	}
	
	public static Browser2PhoneRequest create(STMessageData request)
	{
		// Accepts only maps whose cookie equals this class's canonical name; any other map throws
		// before it is wrapped.
		if(!request.contains("__MAGIC_COOKIE")) 
			throw new IllegalArgumentException("missing magic cookie");
		
		String cookieValue = Browser2PhoneRequest.class.getCanonicalName();		
		
		if(!request.get("__MAGIC_COOKIE").equals(cookieValue)) 
			throw new IllegalArgumentException("invalid magic cookie: "+request.get("__MAGIC_COOKIE"));
		
		return new Browser2PhoneRequest(request);
	}
	
	public static Browser2PhoneRequest create()
	{
		Browser2PhoneRequest request = new Browser2PhoneRequest();
		
		String cookieValue = Browser2PhoneRequest.class.getCanonicalName();		
				
		request.put("__MAGIC_COOKIE", cookieValue);
		
		return request;
	}
}
