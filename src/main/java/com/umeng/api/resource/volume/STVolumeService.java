package com.umeng.api.resource.volume;

import com.iw.nebula.common.resourcerequest.VolumeFileUrlInfo;
import com.iw.nebula.common.resourcerequest.VolumeParams;
import com.iw.nebula.common.utils.StringHelper;
import com.scalethink.common.slf4j.Logger;
import com.scalethink.common.slf4j.LoggerFactory;
import com.umeng.api.exp.STAccessDeniedException;
import com.umeng.api.exp.STOperationFailedException;
import com.umeng.api.exp.STQuotaExceededException;
import com.umeng.api.exp.STVolumeAlreadyExistsException;
import com.umeng.api.exp.STVolumeNotFoundException;
import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.ResourceRequest;
import com.umeng.api.resource.ResourceURI;
import com.umeng.api.resource.credentials.ClientCredential;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.credentials.HostCredential;
import com.umeng.api.resource.credentials.UserCredential;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Singleton of STVolumeService does not represent an existing volume and simply encapsulates
 * function to create/delete the volume, check whether the volume exists, open an existing volume
 * and resolve url. STVolume is used for actual read, write and list operations.
 */
public class STVolumeService {

    /**
     * Limit on the character count of the id as given, before trimming, so surrounding spaces
     * count toward the 64.
     */
    private static final int MAX_VOLUMEID_LENGTH = 64;

    private static final String RESOURCE_NAME = "volume";

    protected static Logger _log = LoggerFactory.getLogger(STVolumeService.class);

    /**
     * Shared by all three getters. The first getter called fixes the credential, and later calls
     * to any getter return that same instance.
     */
    private static STVolumeService _instance = null;

    private Credential _cred = null;

    private STVolumeService(Credential cred) {
        _cred = cred;
    }

    /**
     * Same as getAppInstance. If another getter ran first, its credential is kept.
     */
    public static synchronized STVolumeService getInstance() {
        return getAppInstance();
    }
    
    public static synchronized STVolumeService getUserInstance() {
        if (_instance == null) {
            _instance = createVolume(new UserCredential());
        }
        return _instance;
    }
    
    public static synchronized STVolumeService getAppInstance() {
        if (_instance == null) {
            _instance = createVolume(new HostCredential());
        }
        return _instance;
    }
    
    public static synchronized STVolumeService getClientInstance() {
        if (_instance == null) {
            _instance = createVolume(new ClientCredential());
        }
        return _instance;
    }
    
    private static STVolumeService createVolume(Credential cred) {
        return new STVolumeService(cred);
    }
    
    
	/**
	 * Rejects null, blank and over-64-character ids with IllegalArgumentException before any
	 * request is built.
	 */
	private void validateVolumeId(String volumeId) {

		if (StringHelper.IsNullOrEmptyAfterTrim(volumeId)) {
			throw new IllegalArgumentException("Volume Id can not be null or empty after trimming.");
		}
		if (STVolumeService.MAX_VOLUMEID_LENGTH < volumeId.length()) {
			throw new IllegalArgumentException("Length of volume id must be less than " + STVolumeService.MAX_VOLUMEID_LENGTH + " bytes.");
		}
		volumeId =  StringHelper.trim(volumeId);
	}


    /**
     * Create a new volume. Checks if a volume with volume id already exists and throws
     * STVolumeAlreadyExistsException if it does. Otherwise successfully creates a new volume,
     * returns nothing and proceeds without an exception.
     * 
     * @param volumeId
     * @throws STVolumeAlreadyExistsException
     * @throws STOperationFailedException
     * @throws STAccessDeniedException
     * @throws STQuotaExceededException
     * @throws UMengException
     */
    public void createVolume(String volumeId) throws STVolumeAlreadyExistsException, STOperationFailedException,
            STAccessDeniedException, STQuotaExceededException, UMengException{

        validateVolumeId(volumeId); 

        try {
            // Invoke request to create volume
            ResourceURI uri = new ResourceURI(RESOURCE_NAME, volumeId, "volume.creatVolume");
            ResourceRequest request = ResourceRequest.create(_cred, uri);
            request.invoke();

            return;
        }
        catch (UMengException e) {
            // UMengException from the request passes through unchanged. Only other exceptions are
            // wrapped below.
            throw e;
        }
        catch (Exception e) {
            // Other failures become a UMengException whose message carries the stack trace, one
            // frame per line. Only e.toString() is logged.
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                sb.append(stackTraceElement.toString() + "\n");
            }
            String error = "Error:createVolume(String volumePath):" + sb.toString();
            _log.error(e.toString());            
            throw new UMengException(error, e);
        }
    }
    
    /**
     * Deletes the volume with the given volume id.
     * 
     * @param volumeId
     * @throws STVolumeNotFoundException
     * @throws STOperationFailedException
     * @throws STAccessDeniedException
     * @throws UMengException
     */
    public void deleteVolume(String volumeId) throws STVolumeNotFoundException, STOperationFailedException,
        STAccessDeniedException, UMengException{

        validateVolumeId(volumeId); 

        try {

            // Invoke request to delete volume
            ResourceURI uri = new ResourceURI(RESOURCE_NAME, volumeId, "volume.deleteVolume");
            ResourceRequest request = ResourceRequest.create(_cred, uri);
            request.invoke();
        }
        catch (UMengException e) {
            throw e;
        }
        catch (Exception e) {
            // Unlike createVolume, other failures here become STOperationFailedException carrying
            // only the cause's message.
            String error = "Error:deleteVolume(String volumePath):" + e.getMessage();
            _log.error(e.toString());
            
            throw new STOperationFailedException(error, e);
        }
    }
    
    /**
     * Opens the volume to perform read, write and list operations. Returns a STVolume handle to work on.
     * 
     * @param volumeId
     * @return volume
     * @throws STVolumeNotFoundException
     * @throws STAccessDeniedException
     * @throws STOperationFailedException
     * @throws UMengException
     */
    public STVolume openVolume(String volumeId) throws STVolumeNotFoundException,
            STOperationFailedException, STAccessDeniedException, UMengException {

        validateVolumeId(volumeId); 
  
        // No request is made, so the volume's existence is not checked here.
        return new STVolume(_cred, volumeId);
    }

    /**
     * Returns whether volume with the volume id exists.
     * 
     * @param volumeId
     * @return
     * @throws STVolumeNotFoundException
     * @throws STOperationFailedException
     * @throws UMengException
     */
    public boolean volumeExists(String volumeId) throws STVolumeNotFoundException,
            STOperationFailedException, UMengException {

        validateVolumeId(volumeId); 
        
        try {
            // Invoke request to check whether the volume exists
            ResourceURI uri = new ResourceURI(RESOURCE_NAME, volumeId, "volume.existsVolume");
            ResourceRequest request = ResourceRequest.create(_cred, uri);
            InputStream inputstr = request.invoke();

            // The response is read as a Java object stream whose first item is a boolean. A stream
            // without that header or value fails and is reported as STOperationFailedException.
            try {
                ObjectInputStream objStream = new ObjectInputStream(inputstr);
                return (objStream.readBoolean());
            } finally {
                inputstr.close();
            }
        }
        catch (UMengException e) {
            throw e;
        }
        catch (Exception e) {
            String error = "Error:existsVolume(String volumePath):" + e.getMessage();
            _log.error(e.toString());
            
            throw new STOperationFailedException(error, e);
        }
    }

    /**
     * if url is a true url, retrieve the key from its last path segment,
     * then check the key is legal or not
     * @param url
     * @return
     * @throws MalformedURLException 
     */
    private String getUrlKey(String url) throws MalformedURLException
    {
        String urlKey = url;
        
        if(url.startsWith("http")) {
            URL urlObj = new URL(urlKey);
            String path = urlObj.getPath();
            urlKey = path.substring(path.lastIndexOf("/")+1);
        }
        
        // Only a six-character key is accepted. Anything else, including a URL ending in "/",
        // which yields "", is rejected as malformed.
        if(urlKey == null || urlKey.length() != VolumeParams.URLKEY_LENGTH)
        {
            throw new MalformedURLException("url is invalid");
        }

        return urlKey;

    }

    /**
     * Opens an object stream that only resolves the classes making up a VolumeFileUrlInfo.
     */
    private static ObjectInputStream createUrlInfoStream(InputStream in) throws IOException {
        // Resolves only top-level java.lang classes and VolumeFileUrlInfo. Subpackages such as
        // java.lang.reflect, array types and every other class fail with InvalidClassException.
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                // True for "java.lang.Boolean", false for "java.lang.reflect.Method": no further
                // dot may follow the prefix.
                boolean javaLang = name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0;
                // If VolumeFileUrlInfo holds a field whose class is outside this set, reading it
                // fails here.
                if (!javaLang && !name.equals(VolumeFileUrlInfo.class.getName())) {
                    throw new InvalidClassException(name, "unexpected class in url info response");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                // Dynamic proxies are never accepted.
                throw new InvalidClassException("proxy", "unexpected class in url info response");
            }
        };
    }

    
    /**
     * Returns a STURLFileInfo object that includes (1) the volume Id of a volume to perform file read operations. (2) the path of the file in that volume.
     * 
     * @param url - URI to access a file.
     * @return the file information of url
     * @throws MalformedURLException - if the url or its key is invalid
     * @throws STAccessDeniedException - 
     * @throws STOperationFailedException - Operation failed exception. 
     * @throws UMengException - internal error type 
     */
    public STURLFileInfo readUrlFileInfo(String url) throws MalformedURLException, STAccessDeniedException,
           STOperationFailedException, UMengException {
        
        String urlKey = getUrlKey(url);

        try {
            // Invoke request to resolve url file
            ResourceURI uri = new ResourceURI(RESOURCE_NAME, "", "volume.resolveUrl");
            ResourceRequest request = ResourceRequest.create(_cred, uri);
            request.addParameter("volume.url", urlKey);

            InputStream inputstr = request.invoke();
            // A rejected class, or an object that is not a VolumeFileUrlInfo, ends in the generic
            // catch below as STOperationFailedException.
            VolumeFileUrlInfo volumeFileInfo;
            try {
                ObjectInputStream objStream = createUrlInfoStream(inputstr);
                volumeFileInfo = (VolumeFileUrlInfo) objStream.readObject();
            } finally {
                inputstr.close();
            }
            
            STURLFileInfo info = new STURLFileInfo(volumeFileInfo.getVolumeId(), volumeFileInfo.getFilePath(),
                                                   volumeFileInfo.getContentType(), volumeFileInfo.getConentLength());
            
            return info;
        } catch (UMengException e) {
            throw e;
        } catch (Exception e) {
            String error = "Error:read(String filePath):" + e.getMessage();
            _log.error(e.toString());            
            
            throw new STOperationFailedException(error, e);
        }
    }
    
    /**
     * Resolves the url and returns an InputStream to read the data of the file it points to.
     * 
     * @param url - URI to access a file.
     * @return the InputStream of url
     * @throws STAccessDeniedException
     * @throws STOperationFailedException - Operation failed exception. 
     * @throws UMengException - internal error type
     * @throws MalformedURLException 
     */
    public InputStream readUrl(String url) throws MalformedURLException,STOperationFailedException,  STAccessDeniedException,  UMengException {
        
        // Two requests: resolve the key, then read the file from the volume it names, using this
        // service's credential.
        STURLFileInfo info = readUrlFileInfo(url);
        
        STVolume volume = new STVolume(_cred, info.getVolumeId());
        
        return volume.read(info.getFilePath());
    }
    
    /**
     * Revoke a URL corresponding to a file
     * 
     * @param url
     * @throws MalformedURLException 
     * @throws STAccessDeniedException
     * @throws UMengException
     */
    public void revokeUrl(String url) throws MalformedURLException, STAccessDeniedException, UMengException {
        
        // Resolving first means an unknown or invalid key fails before the revoke request is sent.
        // It also supplies the volume id used for that request.
        STURLFileInfo info = readUrlFileInfo(url);
        
        STVolume volume = new STVolume(_cred, info.getVolumeId());
        
        // Yields the same key readUrlFileInfo derived above.
        String urlKey = getUrlKey(url);
        
        try {
            // prepare Request
            ResourceURI uri = new ResourceURI(RESOURCE_NAME, volume.getVolumeId(), "volume.revokeUrl");
            ResourceRequest request = ResourceRequest.create(_cred, uri);
            request.addParameter("volume.url", urlKey);

            // invoke request to revoke the url
            request.invoke();
        }
        catch (UMengException e) {
            throw e;
        }
        catch (Exception e) {
            String error = "Error:write(String filePath,InputStream input,int length):" + e.getMessage();
            _log.error(e.toString());
            
            throw new UMengException(error, e);
        }
    }

}
