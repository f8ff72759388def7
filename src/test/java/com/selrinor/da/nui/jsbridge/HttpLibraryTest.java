/*
 * Exercises the in-package HTTP classes. A Request carrying a FormBody or TextBody is run by
 * RealCall either synchronously with execute or asynchronously with enqueue against the shared
 * test server. MemoryCache is checked for its keying and for use after clear. A connection to a
 * port with nothing listening must come back as the library's error response rather than an
 * exception. FormPart's multipart text must be written as UTF-8.
 */
package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpLibraryTest {

    /**
     * Response bodies are decoded as UTF-8 for string comparison.
     */
    private static String text(HttpResponse response) {
        return new String(response.getBody().bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void formAndTextPostsReachTheServerAndComeBackAsResponse2() throws Exception {
        String base = TestApiServer.start();

        // The value "5 秒" puts a space and a non-Latin character through the form encoding.
        FormBody form = new FormBody.Builder().add("y", "1").add("mData", "7").add("extras", "5 秒").build();
        Request formRequest = new Request(base + "api/ad/click", "POST", null, form);
        HttpResponse formResponse = new RealCall(null, formRequest).execute();
        assertEquals(200, formResponse.getCode());
        // The body must be code 200 with a positive integer data, such as {"code":200,"data":12};
        // the body text is the failure message so a mismatch shows what came back.
        assertTrue(text(formResponse), text(formResponse).matches("\\{\"code\":200,\"data\":[1-9]\\d*}"));

        String json = "{\"uid\":\"\",\"content\":\"反馈内容\",\"pkgName\":\"com.selrinor.da.nui\"}";
        // The JSON is Base64-encoded with flags 0, Base64.DEFAULT, before being sent as the text
        // body.
        TextBody textBody = new TextBody.Builder()
                .setContent(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), 0)).build();
        final AtomicReference<HttpResponse> answer = new AtomicReference<>();
        new RealCall(null, new Request(base + "api/feedback", "POST", null, textBody)).enqueue(new HttpCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                answer.set(response);
            }

            @Override
            public void onFailure(HttpCall call, Exception e) {
                throw new AssertionError(e);
            }
        });
        // The wait ends once onResponse stores the answer; onFailure throws an AssertionError
        // instead.
        HttpResponse textResponse = TestApiServer.idleUntil(answer::get);
        assertEquals(200, textResponse.getCode());
        assertEquals("{\"code\":200}", text(textResponse));

        // the cache keeps answers by request, and still works after being cleared
        MemoryCache cache = new MemoryCache();
        cache.put(formRequest, formResponse);
        // A new Request with the same URL and method but no body finds the cached response, so the
        // body does not separate entries here.
        assertSame(formResponse, cache.get(new Request(base + "api/ad/click", "POST", null, null)));
        cache.clear();
        assertNull(cache.get(formRequest));
        cache.put(formRequest, formResponse);
        assertSame(formResponse, cache.get(formRequest));
    }

    @Test
    public void noServerGivesTheLibrarysErrorResponse() throws Exception {
        int port;
        // Binding port 0 gets a free port; closing the socket leaves nothing listening there, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Request request = new Request("http://127.0.0.1:" + port + "/", "POST", null,
                new TextBody.Builder().setContent("x").build());
        HttpResponse response = new RealCall(null, request).execute();
        // A refused connection comes back as code 400 with a message and an empty body, not as a
        // thrown exception.
        assertEquals(400, response.getCode());
        assertNotNull(response.getMessage());
        assertEquals(0, response.getBody().bytes.length);
    }

    @Test
    public void formPartWritesNonLatinTextAsUtf8() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Both name and value must be written as UTF-8, with CRLF after the header, after the
        // blank line and after the value; "小明" takes six bytes.
        FormPart.ofText("昵称", "小明").writeTo(new DataOutputStream(bytes));
        assertEquals("Content-Disposition: form-data; name=\"昵称\"\r\n\r\n小明\r\n",
                new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
