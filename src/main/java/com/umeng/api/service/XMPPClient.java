/*
 * Keeps one XMPP connection signed in under a push id and turns its chat and presence traffic into
 * worker calls. addMonitor signs in, registers the message and roster listeners, and makes sure a
 * background task is scheduled; that task calls addMonitor after one minute and then every 15
 * minutes, and the connection listener also calls addMonitor or reschedules the task. Each
 * received message is acknowledged to the push account, checked against stored message ids, and
 * only then passed to the worker. The connection, credentials and listeners are static, so all
 * instances share them; each instance has its own thread pool.
 */
package com.umeng.api.service;

import android.content.Context;
import android.util.Log;

import com.iw.nebula.common.resourcerequest.push.PushMessage;
import com.iw.nebula.common.utils.StringHelper;
import com.umeng.api.PreferenceHelper;
import com.umeng.api.resource.push.PushMsgMonitorWorker;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple XMPP client that monitors push and presence messages for one push id.
 */
public class XMPPClient {

    private static final String PUSHJID = "push@" + "push-server.example";
    private static final String RESOURCE = "XMPPClient";
    /**
     * A scheduled task loops until it is cancelled and holds one pool thread all that time.
     */
    public static final int THREAD_COUNT = 2;
    private static String _callBackPermission;
    private static String _passwd;
    private static String _pushId;
    private static RosterListener _rosterListener;
    private static MessageListener messageListener;
    /**
     * Volatile because the connection listener and the pool thread read it as well as callers.
     */
    private static volatile XMPPConnection _connection = null;
    private static volatile Future<Boolean> _futureReconnection = null;
    /**
     * Shared by every connection; getConnection writes its options whenever _connection is null.
     */
    private static final ConnectionConfiguration config = new ConnectionConfiguration("c2d.example", 5222);
    private ExecutorService _threadPool = Executors.newFixedThreadPool(THREAD_COUNT);
    private final PushMsgMonitorWorker _worker;
    private final Context _context;
    private PreferenceHelper _preferenceHelper;

    public XMPPClient(PushMsgMonitorWorker worker, Context context) {
        _worker = worker;
        _context = context;
        _preferenceHelper = new PreferenceHelper(context);

        // Static, so each new XMPPClient replaces the listener used by every chat registered
        // afterwards.
        messageListener = new MessageListener() {
            @Override
            public void processMessage(Chat chat, Message message) {
                String msg = message.getBody();
                // A message without a body, such as a chat state, carries no push message.
                if (msg == null) {
                    return;
                }

                try {
                    PushMessage pushMessage = new PushMessage(new JSONObject(msg));
                    // The acknowledgement goes out before the duplicate check, so repeated copies
                    // are acknowledged too. Example: id "m1" arrives twice; both copies are
                    // acknowledged, the first stores "1" under "m1" and reaches the worker, the
                    // second returns at the else branch.
                    PushMessage ackMsg = new PushMessage(PushMessage.MessageType.ACK, pushMessage.getId());
                    // Signs in with the static id and password that addMonitor last stored.
                    ChatManager chatManager = getSignedInConnection(_pushId, _passwd).getChatManager();
                    Chat ackChat = chatManager.createChat(PUSHJID, messageListener);
                    // Removing first means a chat that already has the listener does not end up
                    // with it twice.
                    ackChat.removeMessageListener(messageListener);
                    ackChat.addMessageListener(messageListener);
                    ackChat.sendMessage(ackMsg.toString());
                    String messageId = pushMessage.getId();
                    // skip messages that were already delivered
                    if (StringHelper.IsNullOrEmpty(_preferenceHelper.getString(messageId))) {
                        // The id is recorded before the worker runs, so a later copy is skipped
                        // even when processing does not finish.
                        _preferenceHelper.setValue(messageId, "1");
                    } else {
                        return;
                    }

                    Log.i("system: receive message -- " + message.getBody(), "recv message");
                    // The worker receives the body as a one-item list.
                    _worker.processReceivedMessages(_pushId, _context, _callBackPermission, Arrays.asList(pushMessage.getBody()));
                } catch (JSONException e) {
                    Log.e("system: exception -- " + e.getMessage(), "exception -- " + e.getMessage());
                    _worker.processException(_pushId, _context, _callBackPermission, e);
                } catch (XMPPException e) {
                    Log.e("system: exception -- " + e.getMessage(), "exception -- " + e.getMessage());
                    _worker.processException(_pushId, _context, _callBackPermission, e);
                }
            }
        };

        _rosterListener = new RosterListener() {
            @Override
            public void entriesAdded(Collection<String> strings) {
                Log.d("system: roster added -- " + strings, "roster added -- " + strings);
            }

            @Override
            public void entriesUpdated(Collection<String> strings) {
                Log.d("system: roster updated -- " + strings, "roster updated -- " + strings);
            }

            @Override
            public void entriesDeleted(Collection<String> strings) {
                Log.d("system: roster deleted -- " + strings, "roster deleted -- " + strings);
            }

            @Override
            public void presenceChanged(Presence presence) {
                // The sender address has the form id@domain/resource. Example: "abc@host/phone"
                // gives entryId "abc" and resource "phone". When there is no "/", indexOf returns
                // -1 and resource is the whole address.
                String user = presence.getFrom();
                if (!StringHelper.IsNullOrEmpty(user)) {
                    String entryId = user.substring(0, user.indexOf("@"));
                    String resource = user.substring(user.indexOf("/") + 1, user.length());
                    Log.d("system: presenceChanged -- " + entryId + "," + resource, "presenceChanged -- " + entryId + "," + resource);

                    // not process anonymous
                    if (!resource.equals("anonymous")) {
                        _worker.processPresence(_pushId, entryId, presence.getType().toString(), _context, _callBackPermission);
                    }
                }
            }
        };
    }

    /**
     * Called by clients, by the scheduled task, by forceReconnect and by the connection listener.
     * An empty pushID returns before anything else, so no task gets scheduled.
     */
    public synchronized void addMonitor(String pushID, String passwd,
            String callBackPermission) {

        if (StringHelper.IsNullOrEmpty(pushID)) {
            return;
        }
        // Stored before sign-in so the exception path reports with this permission.
        _callBackPermission = callBackPermission;
        try {
            // Sign-in uses the new id, while _pushId still holds the previous one, so the
            // comparison below can detect a change.
            XMPPConnection conn = getSignedInConnection(pushID, passwd);
            if (null != _futureReconnection && !pushID.equals(_pushId)) {
                // The periodic task takes the new id, so it does not sign the old one back in.
                reconnect(pushID, passwd, callBackPermission);
            }
            // Reached only when sign-in succeeds; on failure the old id and password remain and
            // the finally block schedules with them.
            _pushId = pushID;
            _passwd = passwd;
            ChatManager chatManager = conn.getChatManager();
            // Each call adds another chat listener to this connection's manager; each one attaches
            // messageListener to chats as they are created.
            chatManager.addChatListener(new ChatManagerListener() {
                @Override
                public void chatCreated(Chat c, boolean b) {
                    c.removeMessageListener(messageListener);
                    c.addMessageListener(messageListener);
                }
            });
            // Opens a chat with the push account so messages it sends arrive at messageListener.
            final Chat offline = chatManager.createChat(PUSHJID, messageListener);
            offline.removeMessageListener(messageListener);
            offline.addMessageListener(messageListener);

            // The roster listener is what forwards presence changes to the worker.
            Roster roster = conn.getRoster();
            roster.removeRosterListener(_rosterListener);
            roster.addRosterListener(_rosterListener);
        } catch (Exception e) {
            // Reported with _pushId, which is still the previous id when sign-in failed.
            _worker.processException(_pushId, _context, _callBackPermission, e);
        } finally {
            // Schedules the periodic task when none is scheduled, as on the first call or after
            // logout; later calls rely on that task or on the connection listener.
            if (null == _futureReconnection) {
                reconnect(_pushId, _passwd, _callBackPermission);
            }
        }
    }

    public synchronized void logout() {
        
        // Set to empty, not null. forceReconnect then does nothing, and the scheduled task is
        // cancelled below, so it does not sign in again with the id it captured.
        _pushId = "";
        
        try {
            // An exception from connecting or disconnecting is only logged, so the scheduled task
            // is still cancelled below.
            XMPPConnection conn = getConnection();
            if (conn.isConnected()) {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage());
        }
        if (_futureReconnection != null) {
            // Passing true interrupts the pool thread, whose sleep then throws and ends the task
            // loop.
            _futureReconnection.cancel(true);
            _futureReconnection = null;
        }
    }

    public synchronized void forceReconnect() {
        if (!StringHelper.IsNullOrEmpty(_pushId)) {
            Log.d("system: force reconnect, pushId -- " + _pushId, "pushId --" + _pushId);
            // Clearing the connection makes getConnection apply the config options again and build
            // a new connection.
            _connection = null;
            addMonitor(_pushId, _passwd, _callBackPermission);
        }
    }

    /**
     * Only logs the current id and connection state; nothing is changed.
     */
    public synchronized void showConnectionStatus() {
        Log.i("system: pushId -- " + _pushId, "pushId --" + _pushId);
        if (_connection == null) {
            Log.i("system: connection is null", "connection is null");
        } else {
            Log.i("system: connection is not null", "connection is not null");

            boolean isConnected = _connection.isConnected();
            Log.i("system: connection connected -- " + isConnected, String.valueOf(isConnected));

            String user = _connection.getUser();
            Log.i("system: connection user -- " + user, "user -- " + user);
        }
    }

    private synchronized void reconnect(final String pushID, final String passwd,
            final String callBackPermission) {
        
        // Cancelling the previous task first means at most one task is tracked in
        // _futureReconnection.
        if (_futureReconnection != null) {
            _futureReconnection.cancel(true);
        }
        // Retry after one minute, then every 15 minutes
        _futureReconnection = _threadPool.submit(new Callable<Boolean>() {
            // Counts loop passes for the log message only.
            private int attempts = 0;

            private int timeDelay() {
                // 900 seconds, which the loop multiplies by 1000 to get 900000 ms, 15 minutes.
                return 900;
            }

            @Override
            public Boolean call() throws Exception {
                Thread.sleep(60000);
                while (true) {
                    // Uses the id and password captured when the task was scheduled, not the
                    // current fields.
                    addMonitor(pushID, passwd, callBackPermission);
                    Thread.sleep(timeDelay() * 1000);
                    attempts++;
                    Log.d("system: try the reconnection", "try the reconnection:" + attempts);
                }
            }
        });
    }

    /**
     * Not synchronized itself; its callers getSignedInConnection and logout hold the instance
     * lock.
     */
    private XMPPConnection getConnection() throws XMPPException {
        
        if (_connection == null) {
            config.setReconnectionAllowed(true);
            config.setSendPresence(true);
            config.setRosterLoadedAtLogin(false);
            config.setSASLAuthenticationEnabled(true);
            config.setCompressionEnabled(true);
            config.setDebuggerEnabled(true);
            // 5 minutes, 300000 milliseconds
            SmackConfiguration.setKeepAliveInterval(300000);

            // This connection is not connected yet, so the check below replaces it right away with
            // one that connects.
            _connection = new XMPPConnection(config);
        }

        // A connection that is not connected is replaced, never reused, and each new connection
        // gets its own listener.
        if (!_connection.isConnected()) {
            _connection = new XMPPConnection(config);
            _connection.connect();
            // Lists PLAIN at preference index 0, ahead of other mechanisms.
            SASLAuthentication.supportSASLMechanism("PLAIN", 0);
            // Closing, closing on error and failed reconnection reschedule the periodic task;
            // reconnectingIn and reconnectionSuccessful call addMonitor directly. After logout
            // _pushId is empty, not null, so these calls still happen, and addMonitor returns at
            // its empty check.
            _connection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connectionClosed() {
                    Log.i("system: connectionClosed", "connectionClosed");
                    if (_pushId != null) {
                        reconnect(_pushId, _passwd, _callBackPermission);
                    }
                }

                @Override
                public void connectionClosedOnError(Exception e) {
                    Log.i("system: connectionClosedOnError", "connectionClosedOnError");
                    if (_pushId != null) {
                        reconnect(_pushId, _passwd, _callBackPermission);
                    }
                }

                @Override
                public void reconnectingIn(int i) {
                    Log.i("system: reconnectingIn", "reconnectingIn");
                    if (_pushId != null) {
                        addMonitor(_pushId, _passwd, _callBackPermission);
                    }
                }

                @Override
                public void reconnectionSuccessful() {
                    Log.i("system: reconnectionSuccessful", "reconnectionSuccessful");
                    if (_pushId != null) {
                        addMonitor(_pushId, _passwd, _callBackPermission);
                    }
                }

                @Override
                public void reconnectionFailed(Exception e) {
                    Log.i("system: reconnectionFailed", "reconnectionFailed");
                    if (_pushId != null) {
                        reconnect(_pushId, _passwd, _callBackPermission);
                    }
                }
            });
        }

        return _connection;
    }

    private synchronized XMPPConnection getSignedInConnection(String pushId, String passwd)
            throws XMPPException {
        XMPPConnection conn = getConnection();
        // Null while the connection is not logged in; after login it is the full address
        // id@domain/resource.
        String user = conn.getUser();
        // Logs in only when not yet signed in. A connection signed in as another id is closed and
        // a new one signs in with the pushId given; one signed in as this id is returned as is.
        if (user != null && !pushId.equalsIgnoreCase(user.substring(0, user.indexOf("@")))) {
            // After disconnect, getConnection finds the connection closed and builds a new one
            // whose user is null, so the login below runs with the new id. Example: signed in as
            // "abc@host/XMPPClient" with pushId "xyz" leads here, while "ABC" matches ignoring
            // case and keeps the session.
            conn.disconnect();
            conn = getConnection();
            user = conn.getUser();
        }
        if (user == null) {
            // Signs in under the fixed RESOURCE name, which shows up as the resource part of the
            // address.
            conn.login(pushId, passwd, RESOURCE);
        } else {
            // Logs the stored _pushId, which can differ from the pushId argument.
            Log.w("system: We already monitor the pushID: " + _pushId, _pushId);
        }
        return conn;
    }
}
