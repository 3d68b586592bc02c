package com.garlatro.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends BackendTestBase {

	/** Init, then pay() with a callback: the pay-channel dialog that the SDK opens. */
	private SelectTypeActivity payDialog(String appid, String orderid) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		garlatroAppSDK.Init(game, appid, "key-1", "http://game.example/notify");
		garlatroAppSDK.setOpenId("openid-1");
		Map<String, String> order = new HashMap<String, String>();
		order.put("productName", "钻石");
		order.put("productPrice", "600");
		order.put("orderid", orderid);
		order.put("servername", "s1");
		garlatroAppSDK.pay(game, order, callback);
		return Robolectric.buildActivity(SelectTypeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	private void click(Activity dialog, String name) {
		dialog.findViewById(ResourceUtils.getId(dialog, name)).performClick();
	}

	@Test
	public void wechatOrderReachesTheBackendAndTheCallback() throws Exception {
		SelectTypeActivity dialog = payDialog("app-1", "order-1");
		assertEquals("钻石", ((TextView) dialog.findViewById(ResourceUtils.getId(dialog, "tv_msgname"))).getText().toString());
		assertEquals("6RMB", ((TextView) dialog.findViewById(ResourceUtils.getId(dialog, "tv_msgprice"))).getText().toString());

		click(dialog, "wechat");
		assertTrue(dialog.isFinishing());
		await(() -> result != null);
		assertEquals(0, resultCode);
		assertFalse(garlatroAppSDK.isPaying);
		Map<String, String> order = backend.orders.get(backend.orders.size() - 1);
		assertEquals("order-1", order.get("orderid"));
		assertEquals("app-1", order.get("appid"));
		assertEquals("http://game.example/notify", order.get("notifyUrl"));
		assertEquals("openid-1", order.get("openId"));
		assertEquals("0", order.get("trade_type"));
		assertEquals("wft", order.get("bank_type"));
		assertEquals("600", order.get("productPrice"));
		assertEquals(order.get("prepayid"), result.getString("prepayid"));
	}

	@Test
	public void refusedOrderReachesTheCallbackWithItsMsg() throws Exception {
		click(payDialog("", "order-2"), "alipay");
		await(() -> result != null);
		assertEquals(-1, resultCode);
		assertEquals("缺少订单号或appid", result.getString("msg"));
	}

	@Test
	public void closeAnswersTheGameAndOrdersNothing() throws Exception {
		int orders = backend.orders.size();
		SelectTypeActivity dialog = payDialog("app-1", "order-3");
		click(dialog, "iv_login_ui_close");
		assertEquals(-1, resultCode);
		assertTrue(dialog.isFinishing());
		Thread.sleep(300);
		shadowOf(dialog.getMainLooper()).idle();
		assertFalse(garlatroAppSDK.isPaying);
		assertEquals(orders, backend.orders.size());
	}
}
