/*
 * Builds an event object with id, desc and optional params and posts it through NetWork.request
 * with no token, ignoring the answer. postEvent is the same call without params. A JSONException
 * is printed, and the event still goes out with whatever fields were already set.
 */
package com.mivivel.utils;

import com.mivivel.net.NetWork;

import org.json.JSONException;
import org.json.JSONObject;

/** Analytics: events are posted to the backend. */
public class AnalysisReportUtil {

    public static void postEvent(String id, String desc) {
        postUserEvent(id, desc, null);
    }

    public static void postUserEvent(String id, String desc, JSONObject params) {
        JSONObject event = new JSONObject();
        try {
            event.put("id", id);
            event.put("desc", desc);
            if (params != null) event.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWork.request(NetWork.EVENT, event.toString(), NetWork.IGNORE);
    }
}
