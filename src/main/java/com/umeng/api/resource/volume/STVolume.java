package com.umeng.api.resource.volume;

import com.iw.nebula.common.resourcerequest.VolumeEntryInfo;
import com.iw.nebula.common.utils.StreamHelper;
import com.iw.nebula.common.utils.StringHelper;
import com.scalethink.common.slf4j.Logger;
import com.scalethink.common.slf4j.LoggerFactory;
import com.umeng.api.STRuntimeBase;
import com.umeng.api.exp.STAccessDeniedException;
import com.umeng.api.exp.STFileNotFoundException;
import com.umeng.api.exp.STOperationFailedException;
import com.umeng.api.exp.STQuotaExceededException;
import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.Resource;
import com.umeng.api.resource.ResourceRequest;
import com.umeng.api.resource.ResourceURI;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.credentials.UserCredential;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A volume is rooted by the volumeId passed in from the constructor.<br/>
 * Each file/directory is identified by its relative path under the volume.<br/>
 */
public class STVolume extends Resource
{
	private static final String RESOURCE_NAME = "volume";
	private String _volumeId;
	protected static Logger _log =  LoggerFactory.getLogger(STVolume.class);

	/**
	 * the constructors of STVolume.<br/>
	 * @param cred: the credential
	 * @param volumeId: the root of the volume
	 */
	public STVolume(Credential cred, String volumeId)
	{
		super(cred);
		
		_volumeId = volumeId;
	}
	
	/**
	 * Return the volume id associated with the object.
	 */
	public String getVolumeId()
	{
		return _volumeId;
	}
	
	private void validateRelativePath(String relativePath)
	{
		if (StringHelper.IsNullOrEmpty(relativePath))
		{
			throw new IllegalArgumentException("relativePath cannot be null or empty");
		}
		
		if (relativePath.contains(".."))
		{
			throw new IllegalArgumentException("invalid relative path");
		}
	}
	
	
	/**
	 * delete the file in the volume by the full path<br/>
	 * @param filePath: the full path associated with the file under the volume
	 * @throws STFileNotFoundException: Specify exception when the file doesn't exist
	 * @throws STOperationFailedException: Specify exception when the operation fails
	 * @throws STAccessDeniedException: Specify exception when the interactor has no right to write the volume 
	 */
	public void delete(String filePath) 
			throws STFileNotFoundException, STOperationFailedException, STAccessDeniedException, UMengException
	{
		validateRelativePath(filePath);
		
		try
		{
			ResourceURI uri = new ResourceURI(RESOURCE_NAME, getVolumeId(), "volume.delete");
			ResourceRequest request = ResourceRequest.create(getCredential(), uri);
			request.addParameter("volume.relativePath", filePath);
			request.invoke();
		}
		catch (UMengException e)
		{
			throw e;
		}		
		catch(Exception e)
		{
			_log.error(e.toString());
			throw new STOperationFailedException(e);
		}
	
	}
	
	/**
	 * get the file as an input stream from the volume by the full path.<br/>
	 * @param filePath: the full path associated with the file under the volume
	 * @return an InputStream if the file is found
	 * @throws STFileNotFoundException: Specify exception when the file doesn't exist
	 * @throws STQuotaExceededException: Specify exception when the number of bytes read from the file has 
	 *         exceeded the designated quota
	 * @throws STOperationFailedException: Specify exception when the  system failures like I/O
	 *         problem, etc.
	 * @throws STAccessDeniedException: Specify exception when the interactor has no right to read the volume 
	 */
	public InputStream read(String filePath) 
			throws STFileNotFoundException, STQuotaExceededException, STOperationFailedException, STAccessDeniedException, UMengException
	{
		validateRelativePath(filePath);
		
		try
		{	
			ResourceURI uri = new ResourceURI(RESOURCE_NAME, getVolumeId(), "volume.read");
			ResourceRequest request = ResourceRequest.create(getCredential(), uri);
			request.addParameter("volume.relativePath", filePath);
			
			InputStream input = request.invoke();
			return input;
		}
		catch (UMengException e)
		{
			throw e;
		}		
		catch (Exception e)
		{
			String error = "Error:read(String filePath):" + e.getMessage();
			_log.error(e.toString());
			throw new STOperationFailedException(error, e);
		}
	}
	
	/**
	 * create url for the volume path.<br/>
	 * @param filePath: the relative path under the volume
	 * @return the url of the file
	 * @throws STFileNotFoundException: Specify exception when the file doesn't exist
	 * @throws STOperationFailedException: Specify exception when the  system failures like I/O
	 *         problem, etc.
	 * @throws STAccessDeniedException: Specify exception when the interactor has no right to read the volume 
	 * @throws STQuotaExceededException 
	 */
	public String createUrl(String filePath)
			throws STFileNotFoundException, STOperationFailedException, STAccessDeniedException, STQuotaExceededException, UMengException
	{
		return this.createUrl(filePath, "");
	}
	
	public String createUrl(String filePath, String contentType)
			throws STFileNotFoundException, STOperationFailedException, STAccessDeniedException, STQuotaExceededException, UMengException
	{
		validateRelativePath(filePath);
		
		if (contentType == null)
		{
			throw new IllegalArgumentException("contentType cannot be null");
		}
		
		try
		{	
			ResourceURI uri = new ResourceURI(RESOURCE_NAME, getVolumeId(), "volume.getUrl");
			
			// the url is requested with a new user credential
			ResourceRequest request = ResourceRequest.create(new UserCredential(), uri);
			request.addParameter("volume.relativePath", filePath);
			if (!StringHelper.IsNullOrEmpty(contentType))
			{
				request.addParameter("volume.contentType", contentType);
			}
			
			InputStream inputstr = request.invoke();
			byte[] data = StreamHelper.ToByteArray(inputstr);

			String urlKey = new String(data);
			String fileUrl = String.format("%s/%s",STRuntimeBase.getSandbox().getVolumeUrlPrefix(), urlKey);
			return fileUrl;
		}
		catch (UMengException e)
		{
			throw e;
		}		
		catch (Exception e)
		{
			String error = "Error:write(String filePath,InputStream input,int length):" + e.getMessage();
			_log.error(e.toString());
			throw new STOperationFailedException(error, e);
		}
	}

	
	/**
	 * write a file with the content from input stream to the volume.<br/>
	 * @param filePath : the relative path under the volume.
	 * @param input : the input stream to be written
	 * @param length : the length to be copied from the input stream
	 * @throws STOperationFailedException: Specify exception when the  system failures like I/O
	 *         problem, etc.
	 * @throws STQuotaExceededException: Specify exception when the size of the file has 
	 *         exceeded the designated quota
	 * @throws STAccessDeniedException: Specify exception when the interactor has no right to read the volume 
	 */
	public void write(String filePath, InputStream input, int length)
			throws STOperationFailedException, STQuotaExceededException, STAccessDeniedException, UMengException
	{
		validateRelativePath(filePath);
		
		if (input == null)
		{
			throw new IllegalArgumentException("input cannot be null");
		}
		
		try
		{	
			ResourceURI uri = new ResourceURI(RESOURCE_NAME, getVolumeId(), "volume.write");
			ResourceRequest request = ResourceRequest.create(getCredential(), uri);
			request.addParameter("volume.relativePath", filePath);
			request.addStream(input, length);
			request.invoke();
		}
		catch (UMengException e)
		{
			throw e;
		}		
		catch (Exception e)
		{
			String error = "Error:write(String filePath,InputStream input,int length):" + e.getMessage();
			_log.error(e.toString());
			throw new UMengException(error, e);
		}
	
	}

	public void write(String filePath, InputStream input, int length,String md5)
			throws STOperationFailedException, STQuotaExceededException, STAccessDeniedException, UMengException
	{
		validateRelativePath(filePath);
		
		if (input == null)
		{
			throw new IllegalArgumentException("input cannot be null");
		}
		
		try
		{	
			ResourceURI uri = new ResourceURI(RESOURCE_NAME, getVolumeId(), "volume.writeWithMd5");
			ResourceRequest request = ResourceRequest.create(getCredential(), uri);
			request.addParameter("volume.relativePath", filePath);
			request.addParameter("volume.md5", md5);
			request.addStream(input, length);
			request.invoke();
		}
		catch (UMengException e)
		{
			throw e;
		}		
		catch (Exception e)
		{
			String error = "Error:write(String filePath,InputStream input,int length):" + e.getMessage();
			_log.error(e.toString());
			throw new UMengException(error, e);
		}
	}
	
	/*
	 * 写入从position开始的数据
	 */
	public void write(String filePath, InputStream input, int length,String md5, int position)
			throws STOperationFailedException, STQuotaExceededException, STAccessDeniedException, UMengException
	{
		validateRelativePath(filePath);
		
		if (input == null)
		{
			throw new IllegalArgumentException("input cannot be null");
		}
		
		try
		{	
			ResourceURI uri = new ResourceURI(RESOURCE_NAME, getVolumeId(), "volume.writeWithMd5");
			ResourceRequest request = ResourceRequest.create(getCredential(), uri);
			request.addParameter("volume.relativePath", filePath);
			request.addParameter("volume.md5", md5);
			request.addParameter("volume.seek", position + "");
			request.addStream(input, length);
			request.invoke();
		}
		catch (UMengException e)
		{
			throw e;
		}		
		catch (Exception e)
		{
			String error = "Error:write(String filePath,InputStream input,int length):" + e.getMessage();
			_log.error(e.toString());
			throw new UMengException(error, e);
		}
	
	}
		
	/**
	 * get the entries information like name under a path
	 * @param filePath : the relative path under the volume.
	 * @return  the entries info(name)
	 * @throws STOperationFailedException: Specify exception when the  system failures like I/O
	 *         problem, etc.
	 * @throws STAccessDeniedException: Specify exception when the interactor has no right to read the volume 
	 */
	@SuppressWarnings("unchecked")
	public List<STEntryInfo> describe(String filePath)
			throws STFileNotFoundException, STOperationFailedException, STAccessDeniedException, UMengException
	{
		validateRelativePath(filePath);
		
		try
		{
			ResourceURI uri = new ResourceURI(RESOURCE_NAME, getVolumeId(), "volume.list");
			ResourceRequest request = ResourceRequest.create(getCredential(), uri);
			request.addParameter("volume.relativePath", filePath);
			
			InputStream input = request.invoke();
			ObjectInputStream objStream = new ObjectInputStream(input);
			List<VolumeEntryInfo> volumeEntryInfos = (List<VolumeEntryInfo>)objStream.readObject();
			
			//transfer the list type.
			List<STEntryInfo> result = new ArrayList<STEntryInfo>();
			for(VolumeEntryInfo volumeEntryInfo : volumeEntryInfos)
			{
				result.add(new STEntryInfo(volumeEntryInfo.getVolumeId(),
						volumeEntryInfo.getRelativePath(),
						volumeEntryInfo.getFileName(),
						volumeEntryInfo.isFile()));
			}
			
			return result;
		}
		catch (UMengException e)
		{
			throw e;
		}		
		catch (Exception e)
		{
			String error = "Error:getEntryList(String filePath):" + e.getMessage();
			_log.error(e.toString());
			throw new STOperationFailedException(error,e);
		}
	}

	/**
	 * Write file to volume and create its url.
	 * @param filePath
	 * @param input
	 * @param length
	 * @return the url of the file
	 * @throws STOperationFailedException
	 * @throws STAccessDeniedException
	 * @throws STQuotaExceededException
	 * @throws UMengException
	 */
	public String writeUrl(String filePath, InputStream input, int length)
			throws STOperationFailedException, STAccessDeniedException, STQuotaExceededException, UMengException
	{
		return writeUrl(filePath, input, length ,"");
	}

	/**
	 * Write file to volume and create its url with the given content type.
	 * @param filePath
	 * @param input
	 * @param length
	 * @param contentType
	 * @return the url of the file
	 * @throws STOperationFailedException
	 * @throws STAccessDeniedException
	 * @throws UMengException
	 */
	public String writeUrl(String filePath, InputStream input, int length, String contentType) 
			throws STOperationFailedException, STAccessDeniedException, UMengException
	{
		this.write(filePath, input, length);

		String fileUrl = this.createUrl(filePath, contentType);
		return fileUrl;
	}
}
