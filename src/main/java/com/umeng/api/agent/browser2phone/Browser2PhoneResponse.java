/*
 * Wraps a response STMessageData, which can only be built through its private constructor.
 */
package com.umeng.api.agent.browser2phone;

import com.umeng.api.resource.msg.STMessageData;

public class Browser2PhoneResponse extends STMessageData 
{
	private Browser2PhoneResponse(STMessageData response)
	{		
		super(response);
	}
}
