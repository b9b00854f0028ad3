/*
 * Reply envelope: callers treat errno "0" as success, then parse the raw data element.
 */
package com.evrilin.evrilin.bean;

import com.google.gson.JsonElement;

public class ResponseBean {
    public String errno;
    public String errmsg;
    public JsonElement data;
}
