package com.garlatro.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTestBase {
	private Activity login;

	private void open() {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private TextView view(String name) {
		return login.findViewById(ResourceUtils.getId(login, name));
	}

	private void click(String name) {
		view(name).performClick();
	}

	private void type(String name, String text) {
		view(name).setText(text);
	}

	private boolean shown(String name) {
		return login.findViewById(ResourceUtils.getId(login, name)).getVisibility() == View.VISIBLE;
	}

	private boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** Asks for a code on the given button and reads it where the stand-in sends its SMS. */
	private String code(String button, String phone) throws Exception {
		backend.codes.remove(phone);
		click(button);
		await(() -> view(button).getText().toString().endsWith("s"));
		assertFalse(view(button).isClickable());
		return backend.codes.get(phone);
	}

	@Test
	public void loginFillsTheLastAccountAndAnswersTheGame() throws Exception {
		backend.passwords.put("13900000001", "secret1");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		game.getSharedPreferences("garlatroShared", 0).edit().putString("name", "13900000001").putString("pwd", "wrong1").commit();
		garlatroAppSDK.Login(game, callback);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		assertEquals("13900000001", view("et_login_ui_input_account").getText().toString());
		assertEquals("wrong1", view("et_login_ui_input_password").getText().toString());

		click("tv_login_ui_click_btn");
		await(() -> toast("账号或密码错误"));
		assertEquals(99, resultCode);

		int closedPort;
		try (ServerSocket closed = new ServerSocket(0)) {
			closedPort = closed.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			click("tv_login_ui_click_btn");
			await(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		}

		type("et_login_ui_input_password", "secret1");
		click("tv_login_ui_click_btn");
		await(() -> result != null);
		assertEquals(0, resultCode);
		assertEquals("200", result.getString("LoginCode"));
		assertEquals("登录成功", result.getString("LoginMsg"));
		assertEquals("13900000001", result.getString("userName"));
		assertTrue(result.getString("token").length() > 0);
		assertTrue(login.isFinishing());
		assertEquals("secret1", login.getSharedPreferences("garlatroShared", 0).getString("pwd", ""));
		assertFalse(garlatroAppSDK.getOpenId().isEmpty());
		assertFalse("13900000001".equals(garlatroAppSDK.getOpenId()));

		ResultCallback again = (code, data) -> {};
		garlatroAppSDK.Login(game, again);
		assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertSame(again, garlatroAppSDK.loginResultCallback);
	}

	@Test
	public void emptyAccountOrPasswordSendsNothing() {
		open();
		type("et_login_ui_input_password", "secret1");
		click("tv_login_ui_click_btn");
		assertTrue(toast("请输入账号"));
		type("et_login_ui_input_account", "13900000001");
		type("et_login_ui_input_password", "");
		click("tv_login_ui_click_btn");
		assertTrue(toast("请输入密码"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void registerThroughToTheLoginPanel() throws Exception {
		open();
		click("tv_login_ui_register_account");
		assertTrue(shown("rl_register_layout"));
		assertFalse(shown("rl_login_layout"));

		type("et_register_ui_input_phone_number", "12900000002");
		click("tv_register_ui_verification_code");
		assertTrue(toast("手机号格式有误"));
		assertNull(ShadowDialog.getLatestDialog());

		type("et_register_ui_input_phone_number", "13900000002");
		String code = code("tv_register_ui_verification_code", "13900000002");
		type("et_register_ui_input_verification_code", code + "0");
		click("tv_register_ui_next_step");
		await(() -> toast("验证码错误"));
		type("et_register_ui_input_verification_code", code);
		click("tv_register_ui_next_step");
		await(() -> shown("rl_set_password_layout"));

		type("et_set_password_ui_input_password", "12345");
		click("tv_set_password_ui_submit");
		assertTrue(toast("密码最少6为英文和数字组合"));
		type("et_set_password_ui_input_password", "newpass");
		type("et_set_password_ui_input_confirm_password", "newpas");
		click("tv_set_password_ui_submit");
		assertTrue(toast("两次输入密码不一致"));
		type("et_set_password_ui_input_confirm_password", "newpass");
		click("tv_set_password_ui_submit");
		await(() -> toast("注册成功"));
		assertTrue(shown("rl_login_layout"));
		assertFalse(shown("rl_set_password_layout"));
		assertEquals("13900000002", view("et_login_ui_input_account").getText().toString());
		assertEquals("newpass", backend.passwords.get("13900000002"));
	}

	@Test
	public void retrievePasswordThenLogInWithTheNewOne() throws Exception {
		backend.passwords.put("13900000003", "oldpass");
		open();
		click("tv_login_ui_forgot_password");
		click("iv_retrieve_password_ui_close");
		assertTrue(shown("rl_login_layout"));
		click("tv_login_ui_forgot_password");
		assertTrue(shown("rl_retrieve_password_layout"));

		type("et_retrieve_password_ui_input_phone_number", "13900000003");
		type("et_retrieve_password_ui_input_verification_code", code("tv_retrieve_password_ui_verification_code", "13900000003"));
		assertEquals("点击获取", view("tv_register_ui_verification_code").getText().toString());
		click("tv_retrieve_password_ui_next_step");
		await(() -> shown("rl_set_password_modify_layout"));
		type("et_set_password_modify_ui_input_password", "newpass");
		type("et_set_password_modify_ui_input_password_repeat", "newpass");
		click("tv_set_password_modify_ui_confirm");
		await(() -> toast("修改成功"));
		assertTrue(shown("rl_login_layout"));
		assertEquals("13900000003", view("et_login_ui_input_account").getText().toString());

		garlatroAppSDK.loginResultCallback = callback;
		type("et_login_ui_input_password", "newpass");
		click("tv_login_ui_click_btn");
		await(() -> result != null);
		assertEquals(0, resultCode);
	}

	@Test
	public void switchAccountLogsOutAndOpensTheLogin() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		garlatroAppSDK.setOpenId("someone");
		garlatroAppSDK.ExchangAccount(game, callback);
		assertEquals("", garlatroAppSDK.getOpenId());
		assertEquals(-1, resultCode);
		assertEquals("用户退出", result.getString("msg"));
		assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void roleNameGoesToTheBackend() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		garlatroAppSDK.setOpenId("openid-7");
		garlatroAppSDK.sendRoleData(game, Collections.singletonMap("ROLE_NAME", "勇士"));
		await(() -> "勇士".equals(backend.roles.get("openid-7")));
	}

	@Test
	public void backKeyGoesHomeAndKeepsTheLogin() {
		open();
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(login.isFinishing());
	}
}
