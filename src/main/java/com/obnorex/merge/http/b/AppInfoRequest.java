/*
 * Builds the JSON body of a request describing the app and device. The constructor sets the
 * inherited timeout field to 20000. a() fills a JSONObject from static SdkInfo fields and a few
 * fixed values, stores it in the inherited params field, and then returns whatever the
 * superclass's a() yields, so that call always comes after params is assigned.
 */
package com.obnorex.merge.http.b;

import android.text.TextUtils;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoRequest extends g {

	public AppInfoRequest() {
		this.timeout = 20000;
	}

	@Override
	public final String a() {

		JSONObject json = new JSONObject();

		try {
			json.put("appid", SdkInfo.l);
			json.put("channel", SdkInfo.m);
			json.put("appName", SdkInfo.s);
			json.put("appVersinoCode", SdkInfo.t);
			json.put("appVersionName", SdkInfo.u);
			json.put("targetSdkVersion", SdkInfo.v);
			json.put("applicationId", SdkInfo.w);
			json.put("os", "Android");
			json.put("sdkVersion", "2.2.3k");
			json.put("lang", SdkInfo.x);
			// When the imei field is empty or null, the fixed string "123456" is sent under that
			// key instead.
			json.put("imei", !TextUtils.isEmpty(SdkInfo.y)?SdkInfo.y: "123456");
			json.put("imsi", SdkInfo.z);
			json.put("androidId", SdkInfo.J);
			json.put("oaid", SdkInfo.T);
			json.put("aaid", SdkInfo.K);
			json.put("operator", SdkInfo.A);
			json.put("netType", SdkInfo.B);
			json.put("cpu", SdkInfo.C);
			json.put("brand", SdkInfo.D);
			json.put("manufacturer", SdkInfo.E);
			json.put("phoneModel", SdkInfo.F);
			json.put("osVersion", SdkInfo.G);
			json.put("osVersionInt", SdkInfo.H);
			json.put("resolution", SdkInfo.I);
			com.obnorex.merge.b.a_2.a();
			json.put("firstActive", com.obnorex.merge.b.a_2.h(SdkInfo.getActivity()));
			json.put("userId", SdkInfo.O);
			// params is assigned only if every put succeeds. On a JSONException the trace is
			// printed, params keeps its earlier value, and super.a() still runs.
			params = json;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return super.a();
	}

}
