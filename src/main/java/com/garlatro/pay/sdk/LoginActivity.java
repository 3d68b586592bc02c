/*
 * Drives the SDK's account screen, where a user can log in, register a phone account or reset a
 * password. All panels live in one inflated layout, and onClick shows or hides them to move
 * between steps. Each server call runs as a blocking POST on its own worker thread. The thread
 * then posts a Message whose what code tells mHandler, on the main thread, how to change the UI. A
 * successful login saves the credentials in SharedPreferences, sets the openid on garlatroAppSDK,
 * passes a Bundle to garlatroAppSDK.loginResultCallback and closes the activity.
 */
package com.garlatro.pay.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity implements View.OnClickListener{

	
	/**
	 * Preferences file "garlatroShared" with keys "name" and "pwd". onCreate reads it to prefill
	 * the login fields, and a successful login writes it.
	 */
	private SharedPreferences spPreferences;

	//等待菊花
	private ProgressDialog progressDialog;

    /**
     * Builds the dialog only on first use, as indeterminate and not cancelable. Later calls reuse
     * the same instance and only change its title and message, so at most one progress dialog
     * exists for this activity.
     */
    public void showProgressDialog(String tit,String msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(
            		LoginActivity.this,
            		tit,
            		msg,
            		true, false);
        }
        else {
            progressDialog.setTitle(tit);
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

//隐藏滚轮
    public void hideProgressDialog(){
        // Does nothing when no dialog was created or it is already hidden, so callers may hide
        // more than once.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }	
	
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Every outcome closes the waiting dialog before the UI is updated.
			hideProgressDialog();
			if(msg.what == 0){
				// With no callback registered, the login result reaches no one, though the
				// activity still finishes.
				if(garlatroAppSDK.loginResultCallback != null)
				garlatroAppSDK.loginResultCallback.onResult(0, msg.getData());
			}
			else if(msg.what == 2){
				// The register code button is used as the countdown's view after the server has
				// accepted the code request.
				TimeCount tc =new TimeCount(60000,1000);
				tc.setTv(verification_codeTextView);
				tc.start();
			}
			else if(msg.what == 3){
				TimeCount tc =new TimeCount(60000,1000);
				tc.setTv(retrieve_codeTextView);
				tc.start();
			}
			
			else if(msg.what == 4){
				Toast.makeText(LoginActivity.this, "修改成功", Toast.LENGTH_LONG).show();
				loginLayout.setVisibility(View.VISIBLE);
				setPwdMLayout.setVisibility(View.GONE);
				// The phone comes from the Bundle filled by the modify thread. Going back to login
				// prefills the account and clears the old password.
				accountTextView.setText(msg.getData().get("phone").toString());
				pwdTextView.setText("");
			}
			else if(msg.what == 5){
				Toast.makeText(LoginActivity.this, "注册成功", Toast.LENGTH_LONG).show();
				loginLayout.setVisibility(View.VISIBLE);
				setPwdLayout.setVisibility(View.GONE);
				
				accountTextView.setText(msg.getData().get("phone").toString());
				pwdTextView.setText("");
			}
			else if(msg.what == 6){
				
				// Register code accepted, so the user moves on to choosing a password.
				registerLayout.setVisibility(View.GONE);
				setPwdLayout.setVisibility(View.VISIBLE);
			}
			else if(msg.what == 7){
				
				// Reset code accepted, so the panel for entering the new password is shown.
				forgotLayout.setVisibility(View.GONE);
				setPwdMLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				// Code 1 and any other code land here. A message with no "msg" entry shows no
				// toast.
				if(null != msg.getData().get("msg")){
					Toast.makeText(LoginActivity.this, msg.getData().get("msg").toString(), Toast.LENGTH_LONG).show();
					}
			}
			
		}
		
	};

	/**
	 * Holds the launching Intent, assigned at the end of onCreate.
	 */
	Intent data = null;
	
	
	 /**
	  * Panels stacked in one layout. Moving between steps always hides one panel and shows
	  * another, so only one is meant to be visible at a time.
	  */
	 private ViewGroup loginLayout = null;
 private ViewGroup registerLayout = null;
 private ViewGroup forgotLayout = null;
 private ViewGroup setPwdLayout = null;
 ViewGroup setNewPwdLayout = null;
 private ViewGroup setPwdMLayout = null;

 private TextView accountTextView = null;
 private TextView pwdTextView = null;
 
 
 private TextView registerphoneNumberTextView = null;
 private TextView registerCodeTextView = null;
 private TextView passwordTextView = null;
 private TextView confirmPasswordTextView = null;
 

 private TextView retrievephoneTextView = null;
 private TextView retrievecodeTextView = null;
 
 private TextView retrievePwdTextView = null;
 private TextView retrievePwdCTextView = null;
 
 /**
  * The same view both requests a register code when tapped and shows the countdown afterwards.
  */
 private TextView verification_codeTextView = null;
 private TextView retrieve_codeTextView = null;
 
	private View rootView;
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view IDs are resolved by name at runtime through ResourceUtils, not through
		// compile-time constants.
		rootView = LayoutInflater.from(getBaseContext()).
				inflate(ResourceUtils.getLayoutId(this, "ipay_ui_login_layout"),null);
        setContentView(rootView);
        
		loginLayout = rootView.findViewById(ResourceUtils.getId(this, "rl_login_layout"));
		// The login panel is the starting panel.
		loginLayout.setVisibility(View.VISIBLE);
		registerLayout = rootView.findViewById(ResourceUtils.getId(this, "rl_register_layout"));
		forgotLayout = rootView.findViewById(ResourceUtils.getId(this, "rl_retrieve_password_layout"));
		setPwdLayout = rootView.findViewById(ResourceUtils.getId(this, "rl_set_password_layout"));
		setNewPwdLayout = rootView.findViewById(ResourceUtils.getId(this, "rl_set_new_password_layout"));
		setPwdMLayout = rootView.findViewById(ResourceUtils.getId(this, "rl_set_password_modify_layout"));
		
		accountTextView= rootView.findViewById(ResourceUtils.getId(this, "et_login_ui_input_account"));
		pwdTextView = rootView.findViewById(ResourceUtils.getId(this, "et_login_ui_input_password"));
		registerphoneNumberTextView = rootView.findViewById(ResourceUtils.getId(this, "et_register_ui_input_phone_number"));
		registerCodeTextView = rootView.findViewById(ResourceUtils.getId(this, "et_register_ui_input_verification_code"));
		passwordTextView = rootView.findViewById(ResourceUtils.getId(this, "et_set_password_ui_input_password"));
		confirmPasswordTextView = rootView.findViewById(ResourceUtils.getId(this, "et_set_password_ui_input_confirm_password"));
		retrievephoneTextView = rootView.findViewById(ResourceUtils.getId(this, "et_retrieve_password_ui_input_phone_number"));
		retrievecodeTextView = rootView.findViewById(ResourceUtils.getId(this, "et_retrieve_password_ui_input_verification_code"));
		retrievePwdTextView = rootView.findViewById(ResourceUtils.getId(this, "et_set_password_modify_ui_input_password"));
		
		retrievePwdCTextView = rootView.findViewById(ResourceUtils.getId(this, "et_set_password_modify_ui_input_password_repeat"));
		verification_codeTextView = rootView.findViewById(ResourceUtils.getId(this, "tv_register_ui_verification_code"));
		retrieve_codeTextView = rootView.findViewById(ResourceUtils.getId(this, "tv_retrieve_password_ui_verification_code"));
		
		rootView.findViewById(ResourceUtils.getId(this, "tv_login_ui_click_btn")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "tv_login_ui_forgot_password")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "tv_login_ui_register_account")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "tv_set_password_ui_submit")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "iv_register_ui_close")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "iv_retrieve_password_ui_close")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "iv_retrieve_password_ui_close")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "tv_register_ui_verification_code")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "tv_retrieve_password_ui_verification_code")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "tv_register_ui_next_step")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "tv_retrieve_password_ui_next_step")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "tv_set_password_modify_ui_confirm")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "tv_set_password_modify_ui_cancel")).setOnClickListener(this);

		
		// Prefills the login form from the last successful login, or with empty text on first run.
		spPreferences =getSharedPreferences("garlatroShared", LoginActivity.MODE_PRIVATE);
		accountTextView.setText( spPreferences.getString("name", ""));
		pwdTextView.setText( spPreferences.getString("pwd", ""));
		
		// Seeds the openid with the saved account name until a login returns the server's openid.
		garlatroAppSDK.setOpenId(spPreferences.getString("name", ""));

		data = this.getIntent();
	}
	@Override
	public void onClick(View view) {
		// Each branch resolves a button's ID by name and compares it with the clicked view.
		// Branches that only navigate flip two panels' visibility and make no request.
		if(view.getId() == ResourceUtils.getId(this, "tv_login_ui_forgot_password")){
			loginLayout.setVisibility(View.GONE);
			forgotLayout.setVisibility(View.VISIBLE);
		}
		else if(view.getId() == ResourceUtils.getId(this, "tv_set_password_modify_ui_cancel")){
			loginLayout.setVisibility(View.VISIBLE);
			setPwdMLayout.setVisibility(View.GONE);
		}
		else if(view.getId() == ResourceUtils.getId(this, "tv_set_password_modify_ui_confirm")){
			
			// The phone is read from the retrieve panel, since that is where it was verified
			// before this panel appeared.
			final String phone = retrievephoneTextView.getText().toString();
			final String pwd  = retrievePwdTextView.getText().toString();
			final String pwdC  = retrievePwdCTextView.getText().toString();
			
			if(pwd.equals("")){
				Toast.makeText(LoginActivity.this, "请输密码", Toast.LENGTH_LONG).show();
				return;
			}
			
			else if(pwd.length()< 6){
				Toast.makeText(LoginActivity.this, "密码最少6为英文和数字组合", Toast.LENGTH_LONG).show();
				return;
			}
			else if(!pwd.equals(pwdC)){
				Toast.makeText(LoginActivity.this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
				return;
			}
			else{
			// Request body is a JSON string with "tel" and "password".
			final Map<String, String> map = new HashMap<String, String>();
            map.put("tel", phone);
            map.put("password", pwd);
            final String reqData =Utils.MaptojsonString(map);
            showProgressDialog("请等待", "加载中...");

			Thread thread	=new Thread(new Runnable(){
					@Override
					public void run() {
						// Blocking call, which is why it runs off the main thread. The result map
						// carries "httpCode" and "msg".
						Map<String, String> responseMap = NativeHTTPUtil.sendPostRequest("http://api.sdkhost.example:8090/iBase4J-Biz-Web/app/modifyusr", reqData);
						hideProgressDialog();
						Message message =new Message();
						// A null response posts no message, so the panel stays as it is after the
						// dialog closes.
						if (responseMap != null) {
			                if ("200".equals(responseMap.get("httpCode"))) {
	                        	// Code 4 takes the phone along so the login form can be prefilled.
	                        	message.what =4;
	        	            Bundle datab = new Bundle();
	        	            datab.putString("phone", phone);
	        	            message.setData(datab);
	                        mHandler.sendMessage(message);
			                } else {
			                	// Any non-200 code posts code 1 with the server's "msg" for a
			                	// toast.
			                	message.what =1;
			                    Bundle datab = new Bundle();
			                    datab.putString("msg", responseMap.get("msg"));
			                    message.setData(datab);
			                    mHandler.sendMessage(message);
			                }
						}
					}
				});
				thread.start();
			}
		}else if(view.getId() == ResourceUtils.getId(this, "tv_login_ui_register_account")){
			loginLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.VISIBLE);
		}
		else if(view.getId() == ResourceUtils.getId(this, "iv_register_ui_close")){
			loginLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.GONE);
		}
		else if(view.getId() == ResourceUtils.getId(this, "iv_retrieve_password_ui_close")){
			loginLayout.setVisibility(View.VISIBLE);
			forgotLayout.setVisibility(View.GONE);
		}
		
		else if(view.getId() == ResourceUtils.getId(this, "tv_set_password_ui_submit")){//注册
			// Registration takes the phone from the register panel and the password from the
			// set-password panel.
			final String phone = registerphoneNumberTextView.getText().toString();
			final String pwd  = passwordTextView.getText().toString();
			final String pwdc  = confirmPasswordTextView.getText().toString();
			if(pwd.equals("")){
				Toast.makeText(LoginActivity.this, "请输密码", Toast.LENGTH_LONG).show();
				return;
			}
			
			else if(pwd.length()< 6){
				Toast.makeText(LoginActivity.this, "密码最少6为英文和数字组合", Toast.LENGTH_LONG).show();
				return;
			}
			else if(!pwd.equals(pwdc)){
				Toast.makeText(LoginActivity.this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
				return;
			}
			else{
			final Map<String, String> map = new HashMap<String, String>();
            map.put("tel", phone);
            map.put("password", pwd);
            // "remark" carries the channel reported by garlatroAppSDK.getChannel.
            map.put("remark", garlatroAppSDK.getChannel(this));
            final String reqData =Utils.MaptojsonString(map);
            showProgressDialog("请等待", "加载中...");
            
			Thread thread	=new Thread(new Runnable(){
					@Override
					public void run() {
						Map<String, String> responseMap = NativeHTTPUtil.sendPostRequest("http://api.sdkhost.example:8090/iBase4J-Biz-Web/app/regin", reqData);
						hideProgressDialog();
						Message message =new Message();
						
						if (responseMap != null) {
			                if ("200".equals(responseMap.get("httpCode"))) {
			                	message.what =5;
	        	            Bundle datab = new Bundle();
	        	            datab.putString("phone", phone);
	        	            message.setData(datab);
	                        mHandler.sendMessage(message);
			                } 
			                else {
			                	message.what =1;
			                    Bundle datab = new Bundle();
			                    datab.putString("msg", responseMap.get("msg"));
			                    message.setData(datab);
			                    mHandler.sendMessage(message);
			                }
						}
					}
				});
				thread.start();
			}
		}
		
		else if(view.getId() == ResourceUtils.getId(this, "tv_register_ui_next_step")){
			
			final String phone = registerphoneNumberTextView.getText().toString();
			final String code  = registerCodeTextView.getText().toString();
			if(code.equals("")){
				Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
				return;
			}
			final Map<String, String> map = new HashMap<String, String>();
            map.put("tel", phone);
            // The verification code goes under the key "password2".
            map.put("password2", code);
            final String reqData =Utils.MaptojsonString(map);
            showProgressDialog("请等待", "加载中...");
            
			Thread thread	=new Thread(new Runnable(){
					@Override
					public void run() {
						// Both flows use the same validate endpoint. Only the success code
						// differs, 6 here and 7 for retrieve, and it decides which panel appears
						// next.
						Map<String, String> responseMap = NativeHTTPUtil.sendPostRequest("http://api.sdkhost.example:8090/iBase4J-Biz-Web/app/validate", reqData);
						hideProgressDialog();
						Message message =new Message();
						if (responseMap != null) {
			                if ("200".equals(responseMap.get("httpCode"))) {
			                		message.what =6;
	        	            mHandler.sendMessage(message);
			                } 
			                else {
			                	message.what =1;
			                    Bundle datab = new Bundle();
			                    datab.putString("msg", responseMap.get("msg"));
			                    message.setData(datab);
			                    mHandler.sendMessage(message);
			                }
						}
					}
				});
				thread.start();
				
		}
		else if(view.getId() == ResourceUtils.getId(this, "tv_retrieve_password_ui_next_step")){
			final String phone = retrievephoneTextView.getText().toString();
			final String code  = retrievecodeTextView.getText().toString();
			if(code.equals("")){
				Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
				return;
			}
			final Map<String, String> map = new HashMap<String, String>();
            map.put("tel", phone);
            map.put("password2", code);
            final String reqData =Utils.MaptojsonString(map);
            showProgressDialog("请等待", "加载中...");
			Thread thread	=new Thread(new Runnable(){
					@Override
					public void run() {
						Map<String, String> responseMap = NativeHTTPUtil.sendPostRequest("http://api.sdkhost.example:8090/iBase4J-Biz-Web/app/validate", reqData);
						hideProgressDialog();
						Message message =new Message();					
						if (responseMap != null) {
			                if ("200".equals(responseMap.get("httpCode"))) {
			                		message.what =7;
	        	            mHandler.sendMessage(message);
			                } 
			                else {
			                	message.what =1;
			                    Bundle datab = new Bundle();
			                    datab.putString("msg", responseMap.get("msg"));
			                    message.setData(datab);
			                    mHandler.sendMessage(message);
			                }
						}
					}
				});
				thread.start();
		}
		else if(view.getId() == ResourceUtils.getId(this, "tv_retrieve_password_ui_verification_code")){
			final String phone = retrievephoneTextView.getText().toString();
			// The phone must be non-empty and pass PhoneFormatCheckUtils before a code is
			// requested.
			if(phone.equals("")){
				Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
				return;
			}
			if(!PhoneFormatCheckUtils.isPhoneLegal(phone)){
				Toast.makeText(LoginActivity.this, "手机号格式有误", Toast.LENGTH_LONG).show();
				return;
			}
			final Map<String, String> map = new HashMap<String, String>();
            map.put("tel", phone);
            final String reqData =Utils.MaptojsonString(map);
            
            showProgressDialog("请等待", "加载中...");
			Thread thread	=new Thread(new Runnable(){
					@Override
					public void run() {
						// On success, code 3 starts the countdown on the retrieve panel's code
						// button.
						Map<String, String> responseMap = NativeHTTPUtil.sendPostRequest("http://api.sdkhost.example:8090/iBase4J-Biz-Web/app/verify", reqData);
						hideProgressDialog();
						Message message =new Message();
						if (responseMap != null) {
			                if ("200".equals(responseMap.get("httpCode"))) {
			                		message.what =3;
	        	            mHandler.sendMessage(message);
			                } 
			                else {
			                	message.what =1;
			                    Bundle datab = new Bundle();
			                    datab.putString("msg", responseMap.get("msg"));
			                    message.setData(datab);
			                    mHandler.sendMessage(message);
			                }
						}
					}
				});
				thread.start();
		}
		else if(view.getId() == ResourceUtils.getId(this, "tv_register_ui_verification_code")){
			final String phone =  registerphoneNumberTextView.getText().toString();
			if(phone.equals("")){
				Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
				return;
			}
			if(!PhoneFormatCheckUtils.isPhoneLegal(phone)){
				Toast.makeText(LoginActivity.this, "手机号格式有误", Toast.LENGTH_LONG).show();
				return;
			}
			final Map<String, String> map = new HashMap<String, String>();
            map.put("tel", phone);
            final String reqData =Utils.MaptojsonString(map);
            showProgressDialog("请等待", "获取验证码...");
			Thread thread	=new Thread(new Runnable(){
					@Override
					public void run() {
						// On success, code 2 starts the countdown on the register panel's code
						// button.
						Map<String, String> responseMap = NativeHTTPUtil.sendPostRequest("http://api.sdkhost.example:8090/iBase4J-Biz-Web/app/verify", reqData);
						hideProgressDialog();
						Message message =new Message();
						if (responseMap != null) {
			                if ("200".equals(responseMap.get("httpCode"))) {
			                		message.what =2;
	        	            mHandler.sendMessage(message);
			                } 
			                else {
			                	message.what =1;
			                    Bundle datab = new Bundle();
			                    datab.putString("msg", responseMap.get("msg"));
			                    message.setData(datab);
			                    mHandler.sendMessage(message);
			                }
						}
					}
				});
				thread.start();
		}
		else if(view.getId() == ResourceUtils.getId(this, "tv_login_ui_click_btn")){
			// Login needs only non-empty fields. Unlike registration, it does not check length or
			// format.
			final String name = accountTextView.getText().toString();
			final String pwd = pwdTextView.getText().toString();
			if(name.equals("")){
				Toast.makeText(LoginActivity.this, "请输入账号", Toast.LENGTH_LONG).show();
				return;
			}
			if(pwd.equals("")){
				Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
				return;
			}
			// Only building and starting the thread are covered. Exceptions thrown inside run()
			// are not caught here.
			try {		
				showProgressDialog("请等待", "登录中...");
				Thread thread	=new Thread(new Runnable(){
					@Override
					public void run() {
						// Unlike the other branches, the request body is built on the worker
						// thread from the captured name and pwd.
						Map<String, String> map = new HashMap<String, String>();
	                    map.put("tel", name);
	                    map.put("password", pwd);
	                    String reqData =Utils.MaptojsonString(map);
						Map<String, String> responseMap = NativeHTTPUtil.sendPostRequest("http://api.sdkhost.example:8090/iBase4J-Biz-Web/app/login", reqData);
						hideProgressDialog();
						Message message =new Message();
						if (responseMap != null) {
			                if ("200".equals(responseMap.get("httpCode"))) {
			                	
			                    // Saves the entered name and password for the prefill in onCreate.
			                    // commit() writes synchronously, which this worker thread allows.
			                    SharedPreferences.Editor editor = spPreferences.edit();
			                    editor.putString("name", name);
			                    editor.putString("pwd", pwd);
			                    editor.commit();
			                    // The server's openid replaces the account name seeded in
			                    // onCreate.
			                    garlatroAppSDK.setOpenId(responseMap.get("openid"));
			                    
			                	// The callback receives the HTTP code, the server message, the
			                	// token and the entered account name.
			                	Bundle bundle = new Bundle();
			                    bundle.putString("LoginCode", responseMap.get("httpCode"));
			                    bundle.putString("LoginMsg", responseMap.get("msg"));
			                    bundle.putString("token", responseMap.get("token"));
			                    bundle.putString("userName", name);
			                    
				                message.what =0;
			        	        message.setData(bundle);
		                        mHandler.sendMessage(message);
			                    
		                        // finish() runs right after the message is queued. The handler
		                        // still delivers it on the main thread while the activity closes.
		                        LoginActivity.this.finish();
			                } 
			                else {
			                	message.what =1;
			                    Bundle datab = new Bundle();
			                    datab.putString("msg", responseMap.get("msg"));
			                    message.setData(datab);
			                    mHandler.sendMessage(message);
			                }
						}
					}
				});
				thread.start();
			}catch(Exception ex){
				ex.printStackTrace();
				// The fallback reports code 0 with no data, so the callback gets an empty Bundle
				// from getData().
				Message message =new Message();
				message.what =0;	 							
				mHandler.sendMessage(message);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key sends the user to the home screen instead of closing the login
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
	         // Starts the launcher's Home activity, leaving this activity in place behind it.
	         Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
	         mHomeIntent.addCategory(Intent.CATEGORY_HOME);
	         mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        this.startActivity(mHomeIntent);
	      // Returning true consumes the key, so the default back handling, which would close this
	      // activity, never runs.
	      return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
