package com.garlatro.pay.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import backend.BackendStub;

/** Starts the backend stand-in once and sends the SDK's hosts to it through the JVM's proxy settings. */
public abstract class BackendTestBase {
	static BackendStub backend;

	/** What the SDK last answered the game's callback. */
	int resultCode = 99;
	Bundle result;

	final ResultCallback callback = new ResultCallback() {
		public void onResult(int resultCode, Bundle data) {
			BackendTestBase.this.resultCode = resultCode;
			result = data;
		}
	};

	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = new BackendStub(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	/** Runs the main looper until the condition holds, while the SDK's threads talk to the stand-in. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}
}
