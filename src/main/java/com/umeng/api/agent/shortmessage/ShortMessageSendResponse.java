/*
 * Holds the outcome of sending a text message: a message ID and a send result, stored as map
 * entries behind getters that return null when a key is missing. Both factories tie the data to
 * this class's canonical name under __MAGIC_COOKIE: create(response) checks it on received data
 * and create() writes it on new data.
 */
package com.umeng.api.agent.shortmessage;

import com.umeng.api.resource.msg.STMessageData;

@SuppressWarnings("serial")
public class ShortMessageSendResponse extends STMessageData {

	 private String MESSAGE_ID = "messageId";
	 private String SEND_RESULT = "sendResult";

	private ShortMessageSendResponse() {
		
	}
	
	private ShortMessageSendResponse(STMessageData response){
		super(response);
	}
	
	public String getSendResult(){
		return !contains(SEND_RESULT) ? null : get(SEND_RESULT);
	}
	
     public void setSendResult( String result ){
    	put(SEND_RESULT,result);
    }
	
   public void setMessageID( String messageId ){
	put( MESSAGE_ID ,messageId);
}
public String getMessageID (){
	return !contains(MESSAGE_ID) ? null: get(MESSAGE_ID);
}	
	
	/**
	 * Rejects data with no cookie, or with a cookie naming another class, and puts the value found
	 * into the exception message.
	 */
	public static ShortMessageSendResponse create( STMessageData response ){
		if (!response.contains("__MAGIC_COOKIE")) {
			throw new IllegalArgumentException("missing magic cookie");
		}
		String cookieValue = ShortMessageSendResponse.class.getCanonicalName();
		if (!response.get("__MAGIC_COOKIE").equals(cookieValue)) {
			throw new IllegalArgumentException("invalid magic cookie: "
					+ response.get("__MAGIC_COOKIE"));
		}
		return new ShortMessageSendResponse(response);
	}
	
	/**
	 * The cookie is put on a temporary instance, which the copy constructor then wraps into the
	 * returned one.
	 */
	public static ShortMessageSendResponse create(){
		ShortMessageSendResponse response = new ShortMessageSendResponse();
		String cookieValue = ShortMessageSendResponse.class.getCanonicalName();
		response.put("__MAGIC_COOKIE", cookieValue);
		ShortMessageSendResponse smsResponse = new ShortMessageSendResponse(response);
		return smsResponse;
	}
	
}
