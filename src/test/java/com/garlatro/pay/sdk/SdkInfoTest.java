package com.garlatro.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SdkInfoTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String apk(String... entries) throws Exception {
		File apk = folder.newFile();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				zip.closeEntry();
			}
		}
		return apk.getPath();
	}

	@Test
	public void channelIsReadFromTheApk() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().sourceDir = apk("classes.dex", "META-INF/gohuochannel_huawei");
		assertEquals("huawei", garlatroAppSDK.getChannel(app));

		app.getApplicationInfo().sourceDir = apk("classes.dex", "META-INF/MANIFEST.MF");
		assertEquals("garlatro", garlatroAppSDK.getChannel(app));
	}

	@Test
	public void signIsTheUmengMetaData() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("garlatro0001", garlatroAppSDK.getSign(activity));

		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putString("UMENG", "channel42");
		assertEquals("channel42", garlatroAppSDK.getSign(activity));
	}
}
