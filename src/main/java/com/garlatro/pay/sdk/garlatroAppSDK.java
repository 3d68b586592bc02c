/*
 * Static entry point holding SDK-wide state: credentials from Init, the logged-in openId, the
 * login and pay callbacks, and the Activity from the last pay call. pay copies four product fields
 * into a Bundle and opens SelectTypeActivity. That activity calls selectPayChannelResultCallback,
 * which either forwards a cancel (-1) to payResultCallback or hands the channel-tagged bundle to
 * doOrder, which runs GetPrepayIdTask on mActivity. Because mActivity is assigned only in pay, a
 * channel choice must follow a pay call. Login and ExchangAccount both store loginResultCallback
 * and then open LoginActivity.
 */
package com.garlatro.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class garlatroAppSDK {
	public static boolean isPaying = false;

	private static String openId = "";

	private static String appid = "";

	private static String secretKey = "";

	private static String notifyUrl = "";

	/**
	 * Assigned by either pay overload and later read by selectPayChannelResultCallback when it
	 * starts the order.
	 */
	private static Activity mActivity;

	public static String getNotifyUrl() {
		return notifyUrl;
	}

	public static void setNotifyUrl(String notifyUrl) {
		garlatroAppSDK.notifyUrl = notifyUrl;
	}

	public static String getAppid() {
		return appid;
	}

	public static void setAppid(String appid) {
		garlatroAppSDK.appid = appid;
	}

	public static String getSecretKey() {
		return secretKey;
	}

	public static void setSecretKey(String secretKey) {
		garlatroAppSDK.secretKey = secretKey;
	}

	public static String getOpenId() {
		return openId;
	}

	public static void setOpenId(String openId) {

		garlatroAppSDK.openId = openId;
	}

	/**
	 * Built once with the first Activity passed to Login and reused on every later call.
	 */
	private static Intent intent = null;
	private static Intent intentAccount = null;
	public static ResultCallback loginResultCallback;
	public static ResultCallback payResultCallback;

	public static void Init(final Activity mActivity, String appid, String secretKey, String notifyUrl) {
		try {

			garlatroAppSDK.appid = appid;
			garlatroAppSDK.secretKey = secretKey;
			garlatroAppSDK.notifyUrl = notifyUrl;

		} catch (Exception ex) {

		}
	}

	/**
	 * Sends the current openId and the ROLE_NAME value as JSON on a new thread; the method returns
	 * at once, and the response is ignored.
	 */
	public static void sendRoleData(final Activity mActivity, Map<String, String> data) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("id", getOpenId());
		map.put("nickName", data.get("ROLE_NAME"));
		try {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					String sendData = Utils.MaptojsonString(map);
					String httpUrl = "http://api.paysdk.example:8090/iBase4J-Biz-Web/app/receiveRole";
					NativeHTTPUtil.sendPostRequest(httpUrl, sendData);
				}
			});
			t.start();
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the UMENG manifest meta-data value. The default "garlatro0001" is kept only if the
	 * lookup throws, for example when metaData is null; a missing key yields null from
	 * Bundle.getString.
	 */
	public static String getSign(Activity mActivity) {
		String UMENG = "garlatro0001";
		try {
			String pkName = mActivity.getPackageName();
			ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				UMENG = applicationInfo.metaData.getString("UMENG");
			}
		} catch (Exception e1) {

		}
		return UMENG;
	}

	public static void Login(Activity mActivity, ResultCallback resultCallback) {
		try {
			if (intent == null) {
				intent = new Intent(mActivity, LoginActivity.class);
			}
			loginResultCallback = resultCallback;
			mActivity.startActivity(intent);
		} catch (Exception ex) {
		}
	}

	/**
	 * Clears openId and replaces the login callback. It then reports -1 with a logout message to
	 * that new callback before LoginActivity opens.
	 */
	public static void ExchangAccount(Activity mActivity, ResultCallback resultCallback) {
		try {
			if (intentAccount == null) {
				intentAccount = new Intent(mActivity, LoginActivity.class);
			}
			setOpenId("");
			loginResultCallback = resultCallback;
			Bundle datab = new Bundle();
			datab.putString("msg", "用户退出");
			resultCallback.onResult(-1, datab);
			mActivity.startActivity(intentAccount);
		} catch (Exception ex) {
		}
	}

	public static void doOrder(Activity mActivity, Bundle data) {

		// Only an empty bank_type stops the order; a missing key gives null, which is not equal to
		// "", so the task still starts.
		if (!"".equals(data.getString("bank_type"))) {

			new GetPrepayIdTask(mActivity, data).execute();

		}
	}

	/**
	 * Stores the callback that later receives a cancel from the picker.
	 */
	public static void pay(Activity mActivity, Map<String, String> data, final ResultCallback resultCallback) {
		payResultCallback = resultCallback;
		garlatroAppSDK.mActivity = mActivity;
		final Bundle bundle = new Bundle();
		bundle.putString("productName", data.get("productName"));
		bundle.putString("productPrice", data.get("productPrice"));
		bundle.putString("orderid", data.get("orderid"));
		bundle.putString("servername", data.get("servername"));
		mActivity.startActivity(new Intent(mActivity, SelectTypeActivity.class).putExtras(bundle));
	}

	/**
	 * Leaves payResultCallback unchanged, so a cancel goes to the callback stored by an earlier
	 * pay call, or nowhere if none was set.
	 */
	public static void pay(Activity mActivity, Map<String, String> data) {

		garlatroAppSDK.mActivity = mActivity;

		final Bundle bundle = new Bundle();
		bundle.putString("productName", data.get("productName"));

		bundle.putString("productPrice", data.get("productPrice"));
		bundle.putString("orderid", data.get("orderid"));
		bundle.putString("servername", data.get("servername"));
		mActivity.startActivity(new Intent(mActivity, SelectTypeActivity.class).putExtras(bundle));
	}

	public static ResultCallback selectPayChannelResultCallback = new ResultCallback() {
		public void onResult(int resultCode, Bundle data) {
			// The code itself is not passed on; the channel travels in the bundle as trade_type,
			// so both 0 and 1 take the default branch.
			switch (resultCode) {
				case -1:
					if (payResultCallback != null) {
						payResultCallback.onResult(-1, data);
					}
					break;
				default:
					garlatroAppSDK.doOrder(mActivity, data);
			}
		}
	};

	/**
	 * Reads the channel from an entry name inside the installed APK. For example,
	 * "META-INF/gohuochannel_abc" gives "abc". No match, an empty suffix or an IOException all
	 * fall back to "garlatro".
	 */
	public static String getChannel(Context context) {
		final String startFlag = "META-INF/gohuochannel_";
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith(startFlag)) {
					ret = entryName.replace(startFlag, "");
					// Only the first matching entry, in zip order, is used.
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if ("".equals(ret)) {
			ret = "garlatro";
		}
		return ret;
	}
}
