package com.obnorex.merge.http.b;

import android.text.TextUtils;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoRequest extends g {

	/**
	 * Request timeout in milliseconds (20000 is 20 seconds), assigned after g's constructor has
	 * run.
	 */
	public AppInfoRequest() {
		this.timeout = 20000;
	}

	@Override
	public final String a() {

		JSONObject j = new JSONObject();

		try {
			j.put("appid", SdkInfo.l);
			j.put("channel", SdkInfo.m);
			j.put("appName", SdkInfo.s);
			j.put("appVersinoCode", SdkInfo.t);
			j.put("appVersionName", SdkInfo.u);
			j.put("targetSdkVersion", SdkInfo.v);
			j.put("applicationId", SdkInfo.w);
			j.put("os", "Android");
			j.put("sdkVersion", "2.2.3k");
			j.put("lang", SdkInfo.x);
			// An empty or null device id is sent as the fixed placeholder "123456", so this field
			// is never blank.
			j.put("imei", !TextUtils.isEmpty(SdkInfo.y)?SdkInfo.y: "123456");
			j.put("imsi", SdkInfo.z);
			j.put("androidId", SdkInfo.J);
			j.put("oaid", SdkInfo.T);
			j.put("aaid", SdkInfo.K);
			j.put("operator", SdkInfo.A);
			j.put("netType", SdkInfo.B);
			j.put("cpu", SdkInfo.C);
			j.put("brand", SdkInfo.D);
			j.put("manufacturer", SdkInfo.E);
			j.put("phoneModel", SdkInfo.F);
			j.put("osVersion", SdkInfo.G);
			j.put("osVersionInt", SdkInfo.H);
			j.put("resolution", SdkInfo.I);
			com.obnorex.merge.b.a_2.a();
			j.put("firstActive", com.obnorex.merge.b.a_2.h(SdkInfo.getActivity()));
			j.put("userId", SdkInfo.O);
			// params is assigned only if every put succeeded; on JSONException it keeps its
			// earlier value and super.a() still runs.
			params = j;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return super.a();
	}

}
