package com.garlatro.pay.sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Posts a pay order to the backend and hands its answer to the game's pay callback. */
public class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

	private Bundle data;

	public GetPrepayIdTask(Activity mActivity, Bundle data) {
		this.data = data;
	}

	@Override
	protected void onPreExecute() {
		garlatroAppSDK.isPaying = true;
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", data.getString("orderid"));
		map.put("productName", data.getString("productName"));
		map.put("productPrice", data.getString("productPrice"));
		map.put("servername", data.getString("servername"));
		map.put("trade_type", String.valueOf(data.getInt("trade_type")));
		map.put("bank_type", data.getString("bank_type"));
		map.put("appid", garlatroAppSDK.getAppid());
		map.put("notifyUrl", garlatroAppSDK.getNotifyUrl());
		map.put("openId", garlatroAppSDK.getOpenId());
		String httpUrl = "http://api.paysdk.example:8090/iBase4J-Biz-Web/app/getPrepayId";
		return NativeHTTPUtil.sendPostRequest(httpUrl, Utils.MaptojsonString(map));
	}

	@Override
	protected void onPostExecute(Map<String, String> responseMap) {
		garlatroAppSDK.isPaying = false;
		if (garlatroAppSDK.payResultCallback == null) {
			return;
		}
		Bundle datab = new Bundle();
		if (responseMap == null) {
			garlatroAppSDK.payResultCallback.onResult(-1, datab);
			return;
		}
		datab.putString("msg", responseMap.get("msg"));
		if ("200".equals(responseMap.get("httpCode"))) {
			datab.putString("prepayid", responseMap.get("prepayid"));
			garlatroAppSDK.payResultCallback.onResult(0, datab);
		} else {
			garlatroAppSDK.payResultCallback.onResult(-1, datab);
		}
	}
}
