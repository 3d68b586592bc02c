/*
 * Receives a result code and Bundle; successful logins report code 0.
 */
package com.garlatro.pay.sdk;

import android.os.Bundle;

public interface ResultCallback {
    
	void onResult(int resultCode, Bundle data);
}
