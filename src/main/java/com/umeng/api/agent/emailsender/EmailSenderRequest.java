/*
 * Typed view over an STMessageData map for email requests, storing recipients, title, body, an
 * optional update queue id and an optional serialized HTTPRequest under string keys. Recipients
 * are joined with commas on write and split on read. The HTTPRequest is Java-serialized and kept
 * as an ISO8859-1 string, so its bytes survive inside a string map, and reading it back goes
 * through a stream that only resolves java.* classes and classes under HTTPRequest's package. The
 * create methods stamp or verify a __MAGIC_COOKIE entry holding this class's canonical name.
 */
package com.umeng.api.agent.emailsender;

import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.msg.STMessageData;
import com.umeng.api.resource.urlfetch.HTTPRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class EmailSenderRequest extends STMessageData 
{
	private static String UPDATE_QID = "updateQueueID";
	private static String DEST_USER_AD = "destUserAd";
	private static String EMAIL_CONTENT = "emailContent";
	private static String EMAIL_TITLE = "emailTitle";
	private static String TITLE = "title";
	private static String CONTENT = "content";
	private static String HTTP_REQUEST = "httpRequest";
	
	private EmailSenderRequest(STMessageData request)
	{		
		super(request);
	}
	
	public HTTPRequest getHttpRequest() throws UMengException
	{
		HTTPRequest httpRequest;
		
		// An absent entry yields null rather than an error, unlike the email getters.
		if (!contains(HTTP_REQUEST))
			httpRequest = null;
		else 
		{
			try 
			{
				// ISO8859-1 maps every byte from 0 to 255 to exactly one char and back, so this
				// reverses the encoding done in setHttpRequest without loss.
				byte[] bs = get(HTTP_REQUEST).getBytes("ISO8859-1");
								
				ObjectInputStream oin = openHttpRequestStream(bs);
				httpRequest = (HTTPRequest) oin.readObject();	
			} 
			catch (Exception e) 
			{
				// Any failure, including a rejected class, is reported only through the exception
				// message.
				throw new UMengException(e.getMessage()); 
			}
		}
		
		return httpRequest;
	}
	
	public void setHttpRequest(HTTPRequest request) throws UMengException
	{
		try 
		{			
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream outputStream = new ObjectOutputStream(bout);
			outputStream.writeObject(request);
			byte[] object = bout.toByteArray();				
			
			String objectString = new String(object, "ISO8859-1");
		
			put(HTTP_REQUEST, objectString);			
		}
		catch (IOException e) 
		{
			throw new UMengException(e.getMessage());  
		}		
	}
	
	private void validateObject(byte[] object)
	{
		try 
		{
			ObjectInputStream oin = openHttpRequestStream(object);
			HTTPRequest request = (HTTPRequest) oin.readObject();
			request.getURL();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private static ObjectInputStream openHttpRequestStream(byte[] bs) throws IOException
	{
		// Keeps the package prefix with its trailing dot, so a sibling package whose name merely
		// starts the same way does not match.
		final String httpPackage = HTTPRequest.class.getName().substring(0, HTTPRequest.class.getName().lastIndexOf('.') + 1);
		
		return new ObjectInputStream(new ByteArrayInputStream(bs))
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				String name = desc.getName();
				// Array class names are reduced to their element type first:
				// "[[Ljava.lang.String;" has two brackets and becomes "java.lang.String" before
				// the check, while primitive arrays such as "[B" are resolved directly.
				int dims = 0;
				while (dims < name.length() && name.charAt(dims) == '[')
					dims++;
				if (dims > 0)
				{
					if (dims < name.length() && name.charAt(dims) == 'L' && name.endsWith(";"))
						name = name.substring(dims + 1, name.length() - 1);
					else
						return super.resolveClass(desc);
				}
				if (name.startsWith("java.") || name.startsWith(httpPackage))
					return super.resolveClass(desc);
				throw new InvalidClassException(desc.getName(), "class not allowed in HTTP request data");
			}
		};
	}
	
	public String getUpdateQueueId()
	{
		String queueId;
		
		if (!contains(UPDATE_QID))
			queueId = null;
		else 
		{
			queueId = get(UPDATE_QID);
			this.validateUpdateQueueId(queueId);
		}
		
		return queueId;
	}
	
	public void setUpdateQueueId(String queueId)
	{
		this.validateUpdateQueueId(queueId);
		
		put(UPDATE_QID, queueId);
	}
	
	private void validateUpdateQueueId(String queueId) throws IllegalArgumentException
	{
		// Null passes this check; only the empty string is refused.
		if (queueId != null && queueId.equals(""))
			throw new IllegalArgumentException("UPDATE_QID is empty");
	}
	
	public void setDestUserAd(String[] destUserAd)
	{
		// For {"a","b"} the loop appends "a," and the last element is then added without a comma,
		// giving "a,b"; an empty array makes len - 1 negative and throws.
		int len = destUserAd.length;
		String user = "";
		
		for (int i = 0;i < len - 1;i++)
			user += destUserAd[i] + ",";
		user += destUserAd[len - 1];
		
		put(DEST_USER_AD,user);
	}
	
	public String[] getDestUserAd()
	{
		if (!contains(DEST_USER_AD))
			throw new IllegalArgumentException("DEST_USER_AD not found");	
		
		String[] user;
		// An address that itself contains a comma comes back as two entries.
		user = get(DEST_USER_AD).split(",");
		
		return user;
	}
	
	public String getEmailContent()
	{
		if (!contains(EMAIL_CONTENT))
			throw new IllegalArgumentException("EMAIL_CONTENT not found");
		
		String emailContent;		
		emailContent = get(EMAIL_CONTENT);
		
		return emailContent;
	}
	
	public void setEmailContent(String emailContent)
	{
		
		put(EMAIL_CONTENT, emailContent);
	}
	
	public String getEmailTitle()
	{
		if (!contains(EMAIL_TITLE))
			throw new IllegalArgumentException("EMAIL_TITLE not found");
		
		String emailTitle;		
		emailTitle = get(EMAIL_TITLE);
		
		return emailTitle;
	}
	
	public void setEmailTitle(String emailTitle)
	{
		
		put(EMAIL_TITLE, emailTitle);
	}
	
	public static EmailSenderRequest create(STMessageData request)
	{
		if(!request.contains("__MAGIC_COOKIE")) 
			throw new IllegalArgumentException("missing magic cookie");
		
		String cookieValue = EmailSenderRequest.class.getCanonicalName();		
		
		// Any other cookie value is echoed in the exception message.
		if(!request.get("__MAGIC_COOKIE").equals(cookieValue)) 
			throw new IllegalArgumentException("invalid magic cookie: "+request.get("__MAGIC_COOKIE"));
		
		return new EmailSenderRequest(request);
	}
	
	public static EmailSenderRequest create()
	{
		STMessageData request = new STMessageData();
		
		String cookieValue = EmailSenderRequest.class.getCanonicalName();		
		
		request.put("__MAGIC_COOKIE", cookieValue);
		
		return new EmailSenderRequest(request);	
	}
}
