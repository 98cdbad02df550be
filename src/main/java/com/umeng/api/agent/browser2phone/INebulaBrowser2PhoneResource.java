/*
 * Type returned by the browser-to-phone factory; it declares no methods.
 */
package com.umeng.api.agent.browser2phone;

public interface INebulaBrowser2PhoneResource
{
	
}
