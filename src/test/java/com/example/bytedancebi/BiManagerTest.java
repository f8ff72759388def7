/*
 * Robolectric tests of the analytics setup. init must configure AppLog with a channel built from
 * its two numbers. Setting the A/B group must reach the user profile, and uploaded events must be
 * AES-CBC encrypted.
 */
package com.example.bytedancebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.selrinor.da.nui.pay.GlobalConfig;
import com.selrinor.gameutil.GameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class BiManagerTest {

    @Test
    public void initStartsAppLogOnTheMainSubChannelWithTheVersionHeader() {
        Context context = RuntimeEnvironment.getApplication();
        BiManager.init(context, 5, 7);

        InitConfig config = AppLog.getInitConfig();
        assertEquals("YOUR_APP_ID", config.getAppId());
        // The two numbers passed to init are joined with an underscore: 5 and 7 give "5_7".
        assertEquals("5_7", config.getChannel());
        assertFalse(config.isAutoTrackEnabled());
        assertTrue(config.isAutoStart());
        assertEquals("https://rangers.analytics.example", config.getUriConfig().getDomain());
        assertEquals(GameUtil.getAppVersionCode(context), AppLog.getHeaderInfo().get("da_app_version_code"));
    }

    @Test
    public void firstAbTestPickIsSetAsUserProfile() throws Exception {
        BiManager.INSTANCE.setABTestGroup("none");
        GlobalConfig.setABTest(RuntimeEnvironment.getApplication());
        // setABTest may pick either style, so the expected group follows from what it chose: style
        // 8 maps to "CT1", anything else to "DEFAULT".
        String group = GlobalConfig.defDisplayStyle == 8 ? "CT1" : "DEFAULT";
        assertEquals(group, AppLog.getProfile().getString("da_user_ab_test_group"));
    }

    @Test
    public void eventsAreUploadedAesEncryptedOnceInitialised() throws Exception {
        BiManager.init(RuntimeEnvironment.getApplication(), 5, 7);
        BiReport.builder().putKey("da_activity", "about").apply("da_ui_exposure");

        List<AppLog.Event> events = AppLog.getEvents();
        byte[] body = events.get(events.size() - 1).uploadBody;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_BI_AES_KEY_".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Arrays.copyOf(body, 16)));
        String plain = new String(cipher.doFinal(body, 16, body.length - 16), StandardCharsets.UTF_8);
        assertTrue(plain.contains("\"da_ui_exposure\""));
        // ISO-8859-1 maps each byte to one char, so this checks that the event name never appears
        // in clear in the upload.
        assertFalse(new String(body, StandardCharsets.ISO_8859_1).contains("da_ui_exposure"));
    }
}
