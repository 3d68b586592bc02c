/*
 * Shows a payment-channel picker for one product and reports the choice through
 * garlatroAppSDK.selectPayChannelResultCallback before closing itself. Close reports -1. Each
 * channel button writes trade_type and bank_type into the launch extras bundle and reports its
 * code, so the callback receives the product fields together with the channel fields.
 */
package com.garlatro.pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

public class SelectTypeActivity extends Activity implements View.OnClickListener {
	Intent data = null;
	TextView nameTextView = null;
	TextView priceTextView = null;

	Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this.getBaseContext()).inflate(ResourceUtils.getLayoutId(this, "ipay_select_dialog"), null);
		setContentView(rootView);
		rootView.findViewById(ResourceUtils.getId(this, "iv_login_ui_close")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "alipay")).setOnClickListener(this);
		rootView.findViewById(ResourceUtils.getId(this, "wechat")).setOnClickListener(this);

		// Kept as a field because onClick adds the channel keys to this same bundle and passes it
		// to the callback.
		bundle = this.getIntent().getExtras();

		nameTextView = rootView.findViewById(ResourceUtils.getId(this, "tv_msgname"));
		priceTextView = rootView.findViewById(ResourceUtils.getId(this, "tv_msgprice"));
		nameTextView.setText(bundle.getString("productName"));
		// price is given in fen; shown in yuan
		BigDecimal bd = new BigDecimal(bundle.getString("productPrice"));
		// Dividing by 100 always gives an exact decimal, so divide without a rounding mode does
		// not throw: "1999" shows 19.99RMB and "100" shows 1RMB.
		priceTextView.setText(bd.divide(new BigDecimal(100)).toString() + "RMB");

	}

	private View rootView;

	public void onClick(View view) {
		if (view.getId() == ResourceUtils.getId(this, "iv_login_ui_close")) {
			// When no callback is set, nothing is reported, but the activity still finishes.
			if (garlatroAppSDK.selectPayChannelResultCallback != null) {
				garlatroAppSDK.selectPayChannelResultCallback.onResult(-1, bundle);
			}

			finish();
		} else if (view.getId() == ResourceUtils.getId(this, "alipay")) {
			if (garlatroAppSDK.selectPayChannelResultCallback != null) {
				// The result code matches trade_type: 1 for this button and 0 for the wechat
				// button.
				bundle.putInt("trade_type", 1);
				bundle.putString("bank_type", "wft");
				garlatroAppSDK.selectPayChannelResultCallback.onResult(1, bundle);
			}

			finish();
		} else if (view.getId() == ResourceUtils.getId(this, "wechat")) {
			if (garlatroAppSDK.selectPayChannelResultCallback != null) {
				bundle.putInt("trade_type", 0);
				bundle.putString("bank_type", "wft");
				garlatroAppSDK.selectPayChannelResultCallback.onResult(0, bundle);
			}
			finish();
		}

	}
}
