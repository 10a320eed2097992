/*
 * Parses one server reply once and answers its status and data parts from that object.
 */
package com.mivotra.shop.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器返回 {"status":1,"data":{...}}
 */
public class JsonParseUtils {

    private final JSONObject object;

    private JsonParseUtils(String json) {
        this.object = JSONObject.parseObject(json);
    }

    public static JsonParseUtils getInstance(String json) {
        return new JsonParseUtils(json);
    }

    public boolean parseStatus() {
        // Only a status of 1 counts. For example, {"status":1,"data":{"a":2}} gives true here, and
        // parseData then returns {"a":2}.
        return object.getIntValue("status") == 1;
    }

    public JSONObject parseData() {
        return object.getJSONObject("data");
    }

    public JSONObject getObject() {
        return object;
    }
}
