package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selrinor.gameutil.GameInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void resumesPartialFileAndStopsWhenDone() throws Exception {
        byte[] body = new byte[5000];
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        String[] range = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", ex -> {
            range[0] = ex.getRequestHeaders().getFirst("Range");
            int start = range[0] == null ? 0 : Integer.parseInt(range[0].replaceAll("\\D", ""));
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-4999/5000");
            ex.sendResponseHeaders(range[0] == null ? 200 : 206, body.length - start);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, start, body.length - start);
            }
        });
        server.start();
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body, 0, 2000);
            }
            GameInfo game = new GameInfo();
            game.icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            Intent intent = new Intent().putExtra("url", game.icon)
                    .putExtra("savepath", file.getPath()).putExtra("game", game);
            DownloadService service = Robolectric.buildService(DownloadService.class, intent)
                    .create().startCommand(0, 1).get();
            for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertEquals("bytes=2000-", range[0]);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
