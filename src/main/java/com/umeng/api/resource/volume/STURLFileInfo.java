/*
 * Holds a volume file's id, path, content type and content length, set once by the constructor and
 * read through getters.
 */
package com.umeng.api.resource.volume;

/**
 * The url info for a file in volume<br/>
 */
public class STURLFileInfo 
{
	private String _volumeId;
	private String _filePath;
	private String _contentType;
	/**
	 * Stored as an int, so lengths above Integer.MAX_VALUE cannot be held.
	 */
	private int _contentLength;
	
	public STURLFileInfo(String volumeId, String filePath, String contentType, int contentLength)
	{
		_volumeId = volumeId;
		_filePath = filePath;
		_contentType = contentType;
		_contentLength = contentLength;
	}
	
	public String getVolumeId()
	{
		return _volumeId;
	}
	
	public String getFilePath()
	{
		return _filePath;
	}

	public String getContentType()
	{
		return _contentType;
	}
	
	public int getContentLength()
	{
		return _contentLength;
	}
}
