/*
 * Names the map resource, its actions (get, multi-get, set, multi-set, increment, delete, dump)
 * and the request field keys for an entry's key, value and increment step.
 */
package com.iw.nebula.common.resourcerequest;

public class MapParams {
  public static final String RESOURCE_NAME = "map";
  
  public static final String ACTION_GET = "getMap";
  public static final String ACTION_MULTIGET = "multiGetMap";
  public static final String ACTION_SET = "setMap";
  public static final String ACTION_MULTISET = "multiSetMap";
  public static final String ACTION_INC = "inc";
  public static final String ACTION_DELETE = "deleteMap";
  public static final String ACTION_DUMP = "dump";
  
  public static final String MAP_KEY = "key";
  public static final String MAP_VALUE = "value";
  public static final String INC_STEP = "inc_step";
}
