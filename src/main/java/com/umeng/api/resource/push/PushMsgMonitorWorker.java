/*
 * Sends register, unregister and reconnect requests to PushService as explicit service intents,
 * and relays incoming push data to apps as broadcasts. Each process method packs one kind of
 * payload (messages, an exception, or entry presences) into a CallbackContext and queues it on a
 * three-thread pool. The broadcasts are therefore sent off the caller's thread, with no set order
 * across separate calls. A broadcast is limited to receivers holding the callback permission when
 * one is given.
 */
package com.umeng.api.resource.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iw.nebula.common.utils.StringHelper;
import com.scalethink.common.slf4j.Logger;
import com.scalethink.common.slf4j.LoggerFactory;
import com.umeng.api.service.PushService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把PUSH平台收到的消息/异常信息/presence以广播的方式发给APP
 */
public class PushMsgMonitorWorker
{
	private static final Logger _log = LoggerFactory.getLogger(PushMsgMonitorWorker.class);
	/**
	 * Every broadcast uses this one action, so receivers tell the kinds apart by which extra is
	 * present: "message", "exception" or "entryId".
	 */
	private static final String BROADCAST_ACTION = "com.umeng.service.push.receive";
	public static final int THREAD_COUNT = 3;

	private ExecutorService _threadPool;

	public PushMsgMonitorWorker()
	{
		// The pool is fixed at THREAD_COUNT threads, and no method of this class shuts it down.
		_threadPool = Executors.newFixedThreadPool(THREAD_COUNT);
	}

	/**
	 * The password and callback permission reach PushService only as intent extras on the register
	 * action.
	 */
	public void register(String pushId, String passwd, 
			Context context, String callbackPermission)
	{
		Intent it = new Intent();
		it.setAction("com.umeng.service.push.reg_push_callback_for_app");
		it.putExtra("push_id", pushId);
		it.putExtra("passwd", passwd);
		it.putExtra("callback_permission", callbackPermission);
		it.setClass(context, PushService.class);
		context.startService(it);
	}

	public void unregister(String pushId, Context context)
	{
		Intent it = new Intent();
		it.setAction("com.umeng.service.push.unreg_push_callback_for_app");
		it.putExtra("push_id", pushId);
		it.setClass(context, PushService.class);
		context.startService(it);
	}

	/**
	 * Carries no extras; the action alone tells PushService what to do.
	 */
	public void reconnect(Context context)
	{
		Intent it = new Intent();
		it.setAction("com.umeng.service.push.reconnect");
		it.setClass(context,PushService.class);
			
		context.startService(it);
	}

	/**
	 * The whole list goes to one task, so its messages are broadcast one per intent in list order.
	 */
	public void processReceivedMessages(String pushID, Context context, String callBackPermission, List<String> msgList)
	{
		_threadPool.execute(new CallbackContext(context, 
				callBackPermission,
				pushID, 
				msgList,
				null,
				null,
				null));
	}

	/**
	 * Only the exception's message text is broadcast; its type and stack trace are not.
	 */
	public void processException(String pushID, Context context, String callBackPermission, Exception e)
	{
		_threadPool.execute(new CallbackContext(context, 
				callBackPermission,
				pushID, 
				null, 
				e, 
				null, 
				null));
	}
	
	/**
	 * A single presence is wrapped in one-element arrays so receivers get the same shape as from
	 * processEntryPresences.
	 */
	public void processPresence(String pushId,
			String entryId ,
			String entryPresence,
			Context context,
			String callBackPermission)
	{	
		_threadPool.execute(new CallbackContext(context, 
				callBackPermission,
				pushId, 
				null, 
				null, 
				new String[]{entryId}, 
				new String[]{entryPresence}));
	}
	
	public void processEntryPresences(String pushId,
			HashMap<String, String> presenceMap, 
			Context context,
			String callBackPermission)
	{	
		// Both lists are filled in one pass over the keys, so index i of the ids matches index i
		// of the presences; {a=on, b=off} gives [a, b] and [on, off] in HashMap iteration order.
		// An empty map still yields non-null empty arrays, which are broadcast.
		LinkedList<String> entryIdList = new LinkedList<String>();
		LinkedList<String> entryPresenceList = new LinkedList<String>();
		
		for(String key:presenceMap.keySet())
		{
			entryIdList.add(key);
	    	entryPresenceList.add(presenceMap.get(key));
	    }
	    
		_threadPool.execute(new CallbackContext(context, 
				callBackPermission,
				pushId, 
				null, 
				null, 
				entryIdList.toArray(new String[0]), 
				entryPresenceList.toArray(new String[0])));
	}

	/**
	 * Carries one payload for one task; run skips any field left null.
	 */
	class CallbackContext implements  Runnable{
		private List<String> _messages;
		private String _pushId;
		private Exception _exception;
		private Context _context;	
		private String _callBackPermission;
		
		private String []_entryId;
		private String []_entryPresence;
		
		public CallbackContext(Context context,
				String callBackPermission,
				String pushId, 
				List<String> messages,
				Exception exception,
				String []entryId,
				String []entryPresence)
		{
			_messages = messages;
			_pushId = pushId;
			_exception = exception;
			_context = context;		
			_callBackPermission = callBackPermission;
			
			_entryId = entryId;
			_entryPresence = entryPresence;
		}

		@Override
		public void run()
		{
			// Each non-null payload gets its own broadcast, in the order messages, exception, then
			// entry presences.
			if(_messages != null)
			{
				for (String message : _messages) {
					//broadcast the message to app
					Intent it = new Intent();
					it.setAction(BROADCAST_ACTION);
					it.putExtra("message", message);
					// A null or empty permission sends the broadcast unrestricted.
					if (StringHelper.IsNullOrEmpty(_callBackPermission))
						_context.sendBroadcast(it);
					else
						_context.sendBroadcast(it, _callBackPermission);
					Log.d("system: broadcast the message -- " + message, message);
				}
			}
			
			if (_exception != null) {
				//send the exception to the app
				Intent it = new Intent();
				it.setAction(BROADCAST_ACTION);
				it.putExtra("exception", _exception.getMessage());
				if (StringHelper.IsNullOrEmpty(_callBackPermission))
					_context.sendBroadcast(it);
				else
					_context.sendBroadcast(it,_callBackPermission);
					
			}
			
			// Only _entryId is checked; _entryPresence is sent alongside it as given.
			if (_entryId != null) {
				//send the entryId to the app
				Intent it = new Intent();
				it.setAction(BROADCAST_ACTION);
				it.putExtra("entryId", _entryId);
				it.putExtra("entryPresence", _entryPresence);
				if (StringHelper.IsNullOrEmpty(_callBackPermission))
					_context.sendBroadcast(it);
				else
					_context.sendBroadcast(it,_callBackPermission);		
			}
		}
	}	
}
