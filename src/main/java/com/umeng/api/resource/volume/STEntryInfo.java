/*
 * Serializable value describing one volume entry: its volume id, relative path, name and whether
 * it is a file, set once in the constructor and read through getters.
 */
package com.umeng.api.resource.volume;

import java.io.Serializable;

/**
 * This class describle the volume's entry information including file and directory.  
 *
 */
public class STEntryInfo implements Serializable
{
	private static final long serialVersionUID = -4190036515811335227L;

	private String _volumeId;
	private String _relativePath;
	private String _name;
	private Boolean _isFile;
	
	public STEntryInfo(String volumeId, String relativePath, String name, Boolean isFile)
	{
		_volumeId = volumeId;
		_relativePath = relativePath;
		_name = name;
		_isFile = isFile;
	}
	
	public String getVolumeId()
	{
		return _volumeId;
	}
	
	public String getRelativePath()
	{
		return _relativePath;
	}
	
	public String getFileName()
	{
		return _name;
	}
	
	/**
	 * Unboxes _isFile, so a null flag given to the constructor throws NullPointerException here.
	 */
	public boolean isFile()
	{
		return _isFile;
	}
}
