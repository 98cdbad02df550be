/*
 * Gathers string constants for the push resource. These are intent action names for broadcast,
 * callback registration, boot and reconnect events; the push action names; JSON field names for
 * entry ids and passwords; and keys for push credentials, user, server address and port, and the
 * zip and anonymous options.
 */
package com.iw.nebula.common.resourcerequest;

public class PushParams {
  public static final String RESOURCE_NAME = "push";
  
  /**
   * The intent strings all share one package-style prefix, separate from the action names below.
   */
  public static final String INTENT_BROADCAST_ACTION = "com.umeng.service.push.receive";
  public static final String INTENT_REG_MONITOR = "com.umeng.service.push.reg_push_callback_for_app";
  public static final String INTENT_UNREG_MONITOR ="com.umeng.service.push.unreg_push_callback_for_app";

  public static final String INTENT_BOOT_COMPLETED = "com.umeng.service.push.boot_completed";
  public static final String INTENT_RECONNECT = "com.umeng.service.push.reconnect";

  /**
   * Every action value starts with "push.", which sets them apart from the unprefixed map actions
   * and the "volume." actions.
   */
  public static final String ACTION_PUSH = "push.pushmsg";
  public static final String ACTION_REGISTER = "push.register";
  public static final String ACTION_CHANGEPWD = "push.changepwd";
  public static final String ACTION_GET_AVAILABLE_PRESENCES = "push.getavailablepresences";
  public static final String ACTION_ADD_ROSTER_ENTRY = "push.addrosterentry";
  public static final String ACTION_GET_ENTRY_PRESENCES = "push.getentrypresences";
  public static final String ACTION_GET_SINGLE_ENTRY_PRESENCE = "push.getsinglepresence";
  public static final String ACTION_REMOVE_ROSTER_ENTRY = "push.removerosterentry";
  public static final String ACTION_GET_AND_DELETE_MESSAGES = "push.getanddelete";
  public static final String ACTION_PUSH_NOW = "push.pushmsgnow";

  public static final String JSON_ENTRYID = "entryid";
  public static final String ALLOW_RETRY = "allow_retry";
  public static final String JSON_OLDPASSWD = "oldpasswd";
  public static final String JSON_NEWPASSWD = "newpasswd";
  public static final String JSON_PASSWD = "passwd";
  
  public static final String PUSH_PWD = "push_pwd";
  public static final String PUSH_ID_SUFFIX = "push_id_suffix";
  
  public static final String PUSH_USER = "push_user";
  
  /**
   * Keys for the address and port of the messaging server, both carrying the push_ prefix like
   * PUSH_PWD and PUSH_USER.
   */
  public static final String OPENFIREIP = "push_openfire_ip";
  public static final String OPENFIREPORT = "push_openfire_port";
  
  public static final String NO_ZIP = "no_zip";
  public static final String ANONYMOUS_RESOURCE = "anonymous";
}
