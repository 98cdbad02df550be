package com.umeng.api.resource.push;

import com.iw.nebula.common.utils.StreamHelper;
import com.iw.nebula.common.utils.ZipHelper;
import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.ResourceRequest;
import com.umeng.api.resource.ResourceURI;
import com.umeng.api.resource.credentials.Credential;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PushService is for pushing messages to devices.
 */
public abstract class STPushServiceBase  
{
	protected Credential _cred;
	protected static final String RESOURCE_NAME = "push";
	
	
	/**
	 * Register a push id to the cloud push server.<br/>
	 * This method is only for standard mobile client user(not app server(enterprise) user)
	 * to register push id. 标准用户注册pushId,非UM
	 * @param pushID: the push id
	 * @param passwd: the password of the push id
	 * @exception If any error occurred without invoking successfully
	 */
	public void registerPushID(String pushID, String passwd)
		throws UMengException
	{
		ResourceURI uri = new ResourceURI(RESOURCE_NAME, 
										  pushID, 
										  "push.register");
		ResourceRequest request = ResourceRequest.create(_cred, uri);
		
		try
		{
			byte[] body = passwd.getBytes("UTF-8");
			request.addStream(new ByteArrayInputStream(body), body.length);
			request.invoke();
		}
		catch(UnsupportedEncodingException e)
		{
			throw new UMengException(e.getMessage(), e);
		}
	}
	
	/**
	 * Change password for the push id. <br/>
	 * This method is only for standard mobile client user(not app server(enterprise) user)
	 * to register push id. 标准用户修改PushId
	 * @param pushId: the push id whose password will be change.
	 * @param oldPasswd: the old password of push id
	 * @param newPasswd: the new password of push id
	 * @exception if any error occurred without invoking successfully.
	 */
	public void changePasswd(String pushId, String oldPasswd, String newPasswd)
		throws UMengException
	{
		ResourceURI uri = new ResourceURI(RESOURCE_NAME, 
				  pushId, 
				  "push.changepwd");
		ResourceRequest request = ResourceRequest.create(_cred, uri);
		
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("oldpasswd", oldPasswd);
			obj.put("newpasswd", newPasswd);

			byte []body = obj.toString().getBytes("UTF-8");
			request.addStream(new ByteArrayInputStream(body), body.length);
			request.invoke();
		}
		catch(UnsupportedEncodingException e)
		{
			throw new UMengException(e.getMessage(), e);
		}
		catch(UMengException e)
		{
			throw new UMengException(e.getMessage(), e);
		}
		catch(JSONException e)
		{
			throw new UMengException(e.getMessage(), e);
		}	
	}

	/**
	 * 推送消息
	 * @param pushID
	 * @param messageBody
	 * @throws UMengException
	 */
	public void pushMessage(String pushID, String messageBody)
		throws UMengException
	{
		pushMessage(pushID, messageBody, true);
	}
	
	/**
	 * Push message to the push id's devices
	 * @param pushID: the push id
	 * @param messageBody: the message which will be push to devices
	 * @param allowRetry:  sent to the cloud push server as the "allow_retry" parameter
	 * @exception if any error occurred without invoking successfully
	 */
	public void pushMessage(String pushId, String messageBody, Boolean allowRetry)
		throws UMengException
	{
		ResourceURI uri = new ResourceURI(RESOURCE_NAME, pushId, "push.pushmsg");
		ResourceRequest request = ResourceRequest.create(_cred, uri);
		
		request.addParameter("allow_retry", allowRetry.toString());

		try
		{
			byte[] bodyBytes = messageBody.getBytes("UTF-8");
			byte[] zipMsgBody = ZipHelper.zipData(bodyBytes);
			request.addStream(new ByteArrayInputStream(zipMsgBody), zipMsgBody.length);
		}
		catch(UnsupportedEncodingException e)
		{
			throw new UMengException(e.getMessage(), e);
		}
		catch (IOException e) 
		{
			throw new UMengException(e.getMessage(), e);
		}
		request.invoke();
	}

	/**
	 * Start pushing offline/retry message immediately. <br/>
	 * This method is only for standard mobile client user(not app server(enterprise) user)<br/>
	 * to register push id. 标准用户立即推送pushId离线/重试消息
	 * @param pushId: the push id will be used to push the offline/retry messages
	 */
	public void pushMessageNow(String pushId)
		throws UMengException
	{
		ResourceURI uri = new ResourceURI(RESOURCE_NAME, pushId, "push.pushmsgnow");
		ResourceRequest request = ResourceRequest.create(_cred, uri);
		request.invoke();
	}	
	
	/**
	 * Get the available presences. <br/>
	 * This method is only for standard mobile client user(not app server(enterprise) user)<br/>
	 * to register push id. 标准用户获取presence
	 * @param pushId: a push id is used to get the available presences of other push ids
	 * @param presences: the presences used to query the available presences
	 * @return: the available presences.
	 * @exception If any error occurred without invoking successfully
	 */
	public List<String> getAvailablePresences(String pushId, String[] presences)
		throws UMengException
	{
		ResourceURI uri = new ResourceURI(RESOURCE_NAME, pushId, "push.getavailablepresences");
		ResourceRequest request = ResourceRequest.create(_cred, uri);
		
		List<String> availablePresences = new ArrayList<String>(0);
		try
		{
			JSONArray json_presences = new JSONArray();
			for (String presence : presences) {
				json_presences.put(presence);
			}
			
			byte[] bodyBytes = json_presences.toString().getBytes("UTF-8");
			request.addStream(new ByteArrayInputStream(bodyBytes), bodyBytes.length);
			InputStream input = request.invoke();
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			StreamHelper.CopyStreams(input, bos);
			JSONArray json_availablePresences = new JSONArray(bos.toString());
			for(int i=0; i<json_availablePresences.length(); i++)
				availablePresences.add(json_availablePresences.getString(i));
			
			return availablePresences;
		}
		catch(UnsupportedEncodingException e)
		{
			throw new UMengException(e.getMessage(), e);
		}
		catch (IOException e) 
		{
			throw new UMengException(e.getMessage(), e);
		}
		catch (JSONException e) 
		{
			throw new UMengException(e.getMessage(), e);

		}

	}
}
