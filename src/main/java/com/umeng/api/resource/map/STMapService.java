/*
 * Client for a remote key-value map resource. The service object holds a credential in a lazily
 * built shared instance; as in STAppService, one _instance field serves every getter. openMap
 * validates and trims an id and returns an inner STMap. Each STMap operation builds a ResourceURI
 * of "map", the map id and an operation name, then creates a ResourceRequest with the credential.
 * It adds a key parameter, a UTF-8 body or both, invokes the request and decodes the response. The
 * service keeps no state beyond the credential and the map id.
 */
package com.umeng.api.resource.map;

import com.iw.nebula.common.utils.StreamHelper;
import com.iw.nebula.common.utils.StringHelper;
import com.scalethink.common.slf4j.Logger;
import com.scalethink.common.slf4j.LoggerFactory;
import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.Resource;
import com.umeng.api.resource.ResourceRequest;
import com.umeng.api.resource.ResourceURI;
import com.umeng.api.resource.credentials.ClientCredential;
import com.umeng.api.resource.credentials.Credential;
import com.umeng.api.resource.credentials.HostCredential;
import com.umeng.api.resource.credentials.UserCredential;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STMapService {
    /**
     * Max map id length
     */
    private final static int MAX_MAPID_LENGTH = 64;

    /**
     * STMap declares its own _log field, which shadows this one inside the inner class.
     */
    protected static Logger _log = LoggerFactory.getLogger(STMapService.class);

    /**
     * singleton instance
     */
    private static STMapService _instance = null;

    /**
     * credential like host_app_id, user_id ...
     */
    private Credential _cred = null;

    private STMapService(Credential cred) {
        this._cred = cred;
    }

    public synchronized static STMapService getInstance() {
        return getAppInstance();
    }

    /**
     * The same _instance field as the other getters, so a user credential is used only if this
     * getter runs first.
     */
    public synchronized static STMapService getUserInstance() {
        if (_instance == null)
            _instance = createMap(new UserCredential());

        return _instance;
    }

    public synchronized static STMapService getAppInstance() {
        if (_instance == null)
            _instance = createMap(new HostCredential());

        return _instance;
    }

    public synchronized static STMapService getClientInstance() {
        if (_instance == null)
            _instance = createMap(new ClientCredential());

        return _instance;
    }

    /**
     * Private, unlike STAppService.create, so a service here can only be obtained through the
     * getters.
     */
    private static STMapService createMap(Credential cred) {
        return new STMapService(cred);
    }

    /**
     * 验证MapId
     * 
     * @param mapId 必须非null, 去掉空白后非空, 且长度不超过64。
     * @return the map id with its leading and trailing whitespace trimmed
     */
    private String validateMapId(String mapId) {
        // Rejects null, "" and whitespace-only ids.
        if (StringHelper.IsNullOrEmptyAfterTrim(mapId)) {
            throw new IllegalArgumentException("Map Id can not be null or empty after trimming.");
        }

        // 只需要处理UTF-8 [0,127]
        if (MAX_MAPID_LENGTH < mapId.length()) {
            throw new IllegalArgumentException("Length of map id must be less than 64 bytes.");
        }

        // Trimming happens after the length check, so surrounding whitespace counts toward the
        // limit. For example, 63 characters plus two spaces is 65, which is rejected even though
        // the trimmed id would be 63.
        return StringHelper.trim(mapId);
    }

    /**
     * 打开指定mapId的Map。
     * 
     * @param mapId
     * @return
     */
    public STMap openMap(String mapId) {
        // Only validates and trims the id; opening a map makes no network call.
        mapId = validateMapId(mapId);

        // STMap is a non-static inner class, so it is bound to this service instance and carries
        // this service's credential.
        return new STMap(_cred, mapId);
    }

    /**
     * 成员方法都可能触发网络连接的Map
     */
    public class STMap extends Resource {
        /**
         * Used as the first URI segment by every operation below.
         */
        private final static String RESOURCE_NAME = "map";
        private final Logger _log = LoggerFactory.getLogger(STMap.class);
        /**
         * map id
         */
        private String _mapId = null;

        /**
         * Only openMap can call this, so every STMap has a validated, trimmed id; the credential
         * is stored by Resource and read back through getCredential().
         */
        private STMap(Credential cred, String mapId) {
            super(cred);

            this._mapId = mapId;
        }

        /**
         * 将一条string型key-value对写入到Map中.
         * 
         * @param key
         * @param value
         * @throws UMengException
         */
        public void setMap(String key, String value) throws UMengException {

            ResourceURI nebulaURI = new ResourceURI(RESOURCE_NAME, _mapId, "setMap");
            ResourceRequest nebulaRequest = ResourceRequest.create(getCredential(), nebulaURI);
            nebulaRequest.addParameter("key", key);

            // The value travels as the request body in UTF-8, as the batch calls send it; only the
            // key is sent as a parameter.
            byte[] data;
            try {
                // A null value throws NullPointerException here, before any request is sent; the
                // IOException catch covers the unsupported-encoding case.
                data = value.getBytes("UTF-8");
            } catch (IOException e) {
                throw new UMengException(e.getMessage(), e);
            }
            InputStream bais = new ByteArrayInputStream(data, 0, data.length);
            nebulaRequest.addStream(bais, data.length);
            // The response stream is ignored; only exceptions from invoke signal failure.
            nebulaRequest.invoke();
        }

        /**
         * 通过key取得存放于Map中的string型value. 如果没有找到则返回null
         * 
         * @param key
         * @return
         * @throws UMengException
         */
        public String getMap(String key) throws UMengException {
            ResourceURI nebulaURI = new ResourceURI(RESOURCE_NAME, _mapId, "getMap");
            ResourceRequest nebulaRequest = ResourceRequest.create(getCredential(), nebulaURI);
            nebulaRequest.addParameter("key", key);
            InputStream input = nebulaRequest.invoke();
            // A null stream from invoke is reported as a missing key.
            if (input == null)
                return null;

            try {
                // An empty response body yields "" rather than null.
                return new String(StreamHelper.ToByteArray(input), "UTF-8");
            } catch (IOException e) {
                throw new UMengException(e.getMessage(), e);
            }
        }

        /**
         * 批量的getMap. 找到的值会放到HashMap中跟key一一对应.
         * 如果没有返回结果或返回的值个数与key个数不一致则返回null
         * 
         * @param keys
         * @return
         * @throws UMengException
         */
        public HashMap<String, String> multiGetMap(String[] keys) throws UMengException {
            ResourceURI nebulaURI = new ResourceURI(RESOURCE_NAME, _mapId, "multiGetMap");
            ResourceRequest nebulaRequest = ResourceRequest.create(getCredential(), nebulaURI);
            try {
                JSONArray jsonArray = new JSONArray();
                // Keys are sent as a JSON array body, for example ["a","b"]; a null keys array
                // fails here and is wrapped by the catch below.
                for (String key : keys)
                    jsonArray.put(key);
                String jsonKeys = jsonArray.toString();
                byte[] bytes = jsonKeys.getBytes("UTF-8");
                ByteArrayInputStream inStream = new ByteArrayInputStream(bytes);
                nebulaRequest.addStream(inStream, bytes.length);
                // Only the first key goes in the parameter; an empty keys array throws
                // ArrayIndexOutOfBoundsException, which is wrapped in UMengException.
                nebulaRequest.addParameter("key", keys[0]);
                InputStream input = nebulaRequest.invoke();
                if (input == null)
                    return null;
                String jsonValues = new String(StreamHelper.ToByteArray(input), "UTF-8");

                JSONArray jaValues = new JSONArray(jsonValues);

                // A size mismatch returns null instead of a partial map; for example, 3 keys with
                // 2 values gives null.
                if (jaValues.length() != keys.length)
                    return null;

                HashMap<String, String> resultMap = new HashMap<String, String>();
                for (int i = 0; i < keys.length; i++) {

                    // Values are paired with keys by position; if a key repeats, the later
                    // position's value overwrites the earlier one.
                    resultMap.put(keys[i], jaValues.getString(i));
                }

                return resultMap;

            } catch (Exception e) {
                throw new UMengException(e.getMessage(), e);
            }
        }

        /**
         * 批量的setMap. 将整个HashMap放入到Map中.
         * 
         * @param mapData
         * @throws UMengException
         */
        public void multiSetMap(HashMap<String, String> mapData) throws UMengException {
            ResourceURI nebulaURI = new ResourceURI(RESOURCE_NAME, _mapId, "multiSetMap");
            ResourceRequest nebulaRequest = ResourceRequest.create(getCredential(), nebulaURI);

            try {
                JSONObject json = new JSONObject();
                // org.json drops a key whose value is null, so such entries are not sent at all.
                for (String key : mapData.keySet())
                    json.put(key, mapData.get(key));

                byte[] bytes = json.toString().getBytes("UTF-8");
                ByteArrayInputStream inStream = new ByteArrayInputStream(bytes);
                nebulaRequest.addStream(inStream, bytes.length);
                // A fixed placeholder fills the key parameter; the entries themselves travel only
                // in the JSON body.
                nebulaRequest.addParameter("key", "empty");
                nebulaRequest.invoke();
            } catch (Exception e) {
                throw new UMengException(e.getMessage(), e);
            }
        }

        /**
         * 删除key对应的键值对.
         * 
         * @param key
         * @throws UMengException
         */
        public void deleteMap(String key) throws UMengException {
            ResourceURI nebulaURI = new ResourceURI(RESOURCE_NAME, _mapId, "deleteMap");
            ResourceRequest nebulaRequest = ResourceRequest.create(getCredential(), nebulaURI);
            nebulaRequest.addParameter("key", key);
            // No response is read; the call succeeds unless invoke throws.
            nebulaRequest.invoke();
        }

        /**
         * 将key对应的值增加step, 返回服务端返回的值.
         * 
         * @param key
         * @param step
         * @return
         * @throws UMengException
         */
        public int inc(String key, int step) throws UMengException {

            ResourceURI nebulaURI = new ResourceURI(RESOURCE_NAME, _mapId, "inc");
            ResourceRequest nebulaRequest = ResourceRequest.create(getCredential(), nebulaURI);
            nebulaRequest.addParameter("key", key);
            // The step is sent as a decimal string, negatives included; for example, -3 is sent as
            // "-3".
            nebulaRequest.addParameter("inc_step", String.valueOf(step));
            InputStream input = nebulaRequest.invoke();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                StreamHelper.CopyStreams(input, bos);
                // The body is decoded with the platform default charset, and a non-numeric body
                // raises NumberFormatException, which is not an IOException and so escapes
                // unwrapped.
                return Integer.valueOf(bos.toString());
            } catch (IOException e) {
                throw new UMengException(e);
            }
        }

        /**
         * 将key对应的值增加1, 返回服务端返回的值.
         * 
         * @param key
         * @return
         * @throws UMengException
         */
        public int inc(String key) throws UMengException {
            // Same as inc(key, 1).
            return inc(key, 1);
        }

        /**
         * 将整个Map中的键值对取出到HashMap中.
         * 
         * @return
         * @throws UMengException
         */
        public Map<String, String> dump() throws UMengException {

            ResourceURI nebulaURI = new ResourceURI(RESOURCE_NAME, _mapId, "dump");
            ResourceRequest nebulaRequest = ResourceRequest.create(getCredential(), nebulaURI);
            InputStream input = nebulaRequest.invoke();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Map<String, String> map = new HashMap<String, String>();
            try {
                StreamHelper.CopyStreams(input, bos);
                // The whole body is decoded as UTF-8 and must be a JSON object; a body with no
                // keys gives an empty map.
                JSONObject json = new JSONObject(bos.toString("UTF-8"));
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // getString is called for each value, so the result is always a
                    // String-to-String map.
                    map.put(key, json.getString(key));
                }
            } catch (IOException e) {
                throw new UMengException(e);
            } catch (JSONException e) {
                throw new UMengException(e);
            }
            return map;
        }
    }

}
