/*
 * Tests the user-info screen against the local test API server. An account is first registered
 * over HTTP the way the register screen does, and its uid is stored in JsonCache under the
 * user-info key before the activity starts. The first test waits for the phone number to load,
 * exports the data to a text file in the cache Download folder, and opens that file through a file
 * provider. The second clicks export before the server's answer is handled and expects that no
 * export file exists.
 */
package com.torsarix.nui.yhsuper.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.selrinor.da.nui.jsbridge.Constants;
import com.selrinor.da.nui.jsbridge.JsonCache;
import com.selrinor.da.nui.jsbridge.TestApiServer;
import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static JSONObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestApiServer.start() + path).openConnection();
        // A non-null form makes the request a urlencoded POST with a body, and a null form leaves
        // it a plain GET.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The whole body is read and parsed as one JSON object; an error status makes
        // getInputStream throw.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    /** Registers an account on the stand-in server the way the register screen does; returns its uid. */
    private static String register(String phone) throws Exception {
        // The SMS request nests phone and type inside a single encoded params field, and the code
        // comes back in data.code.
        String code = call("api/sms/code", "params=" + URLEncoder.encode("phone=" + phone + "&type=1", "UTF-8"))
                .getJSONObject("data").getString("code");
        String key = call("api/login/config", null).getJSONObject("data").getString("public_key");
        // The password is RSA-encrypted with the X.509 public key from the login config, then
        // Base64 and URL encoded.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, 0))));
        String pwd = URLEncoder.encode(Base64.encodeToString(rsa.doFinal("abc123".getBytes()), 0), "UTF-8");
        call("api/user/register", "account=" + phone + "&pwd=" + pwd + "&code=" + code);
        // Logging in with the same encrypted password returns the uid.
        return call("api/user/login", "account=" + phone + "&pwd=" + pwd).getJSONObject("data").getString("uid");
    }

    @Test
    public void loadsTheUserExportsAndSharesTheFile() throws Exception {
        // The suffix runs from 10000000 to 99999998, giving a fresh 11-digit number, so repeated
        // runs are unlikely to reuse an account.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        String uid = register(phone);
        NativeUserInfoBean user = new NativeUserInfoBean();
        user.setUid(uid);
        JsonCache.getInstance(app).putObject(Constants.USER_INFO_KEY, user);

        UserInfoManagerActivity activity = Robolectric.buildActivity(UserInfoManagerActivity.class).setup().get();
        TextView phoneView = activity.findViewById(R.id.tv_user_phone_value);
        // The lambda returns null until the phone label holds the registered number, and true
        // after that.
        TestApiServer.idleUntil(() -> phone.contentEquals(phoneView.getText()) ? true : null);
        // The name field is a fixed prefix followed by the uid.
        assertEquals("用户" + uid, ((TextView) activity.findViewById(R.id.tv_user_name_value)).getText().toString());

        activity.findViewById(R.id.tv_apply_download).performClick();
        // The export file is named after the phone number.
        File file = new File(app.getCacheDir(), "Download/" + phone + ".txt");
        assertTrue(file.isFile());
        TextView info = activity.findViewById(R.id.tv_download_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(file.getAbsolutePath(), info.getText().toString());

        info.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("com.selrinor.da.nui.fileprovider", view.getData().getAuthority());
        // The view intent carries a text/plain content URI from the app's file provider and grants
        // read permission on it.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void applyDownloadBeforeTheAnswerExportsNothing() throws Exception {
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        NativeUserInfoBean user = new NativeUserInfoBean();
        user.setUid(register(phone));
        JsonCache.getInstance(app).putObject(Constants.USER_INFO_KEY, user);

        // Created and resumed without running the main looper, so the answer is not handled yet.
        UserInfoManagerActivity activity = Robolectric.buildActivity(UserInfoManagerActivity.class)
                .create().start().resume().get();
        activity.findViewById(R.id.tv_apply_download).performClick();
        // Because the user has not loaded yet, the click must not write the file under this name.
        assertFalse(new File(app.getCacheDir(), "Download/未绑定.txt").exists());
    }
}
