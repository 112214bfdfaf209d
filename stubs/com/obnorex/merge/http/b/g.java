// Stand-in for the ad/channel SDK's request base: a() gives the request body, params as JSON text.
package com.obnorex.merge.http.b;

import org.json.JSONObject;

public abstract class g {
    public int timeout;
    public JSONObject params;

    public String a() {
        return params == null ? "" : params.toString();
    }
}
