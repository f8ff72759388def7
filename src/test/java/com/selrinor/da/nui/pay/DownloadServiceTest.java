/*
 * Runs DownloadService with url, savepath and game extras against files served by TestApiServer,
 * polling until the service stops itself. The three cases are a partial local file that must end
 * up with the server's full content, a local file that is already whole and must still yield an
 * icon drawable, and a missing remote file that must leave no local file while the service still
 * stops.
 */
package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selrinor.da.nui.jsbridge.TestApiServer;
import com.selrinor.gameutil.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void resumesPartialFileFromTheApiServerAndStopsWhenDone() throws Exception {
        byte[] body = new byte[70000];
        // Each byte is (byte) i, so the pattern repeats every 256 bytes; byte 20000 is 32, because
        // 20000 = 78*256 + 32. Any bytes written at the wrong offset after resuming would break
        // the final comparison.
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        File files = new File(TestApiServer.dataDir(), "files");
        files.mkdirs();
        Files.write(new File(files, "icon.png").toPath(), body);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        // Only the first 20000 bytes exist locally. The final comparison passes only if the
        // remaining 50000 bytes are added after them.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body, 0, 20000);
        }
        GameInfo game = new GameInfo();
        game.icon = TestApiServer.start() + "files/icon.png";
        runUntilStopped(game, file);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    private static void runUntilStopped(GameInfo game, File file) throws Exception {
        Intent intent = new Intent().putExtra("url", game.icon).putExtra("savepath", file.getPath()).putExtra("game", game);
        // startCommand(0, 1) passes flags 0 and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        // Up to 100 rounds of 50 ms real time, about 5 seconds in total. Each round idles the main
        // looper so that work the download posts back to it can run.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void alreadyWholeIconIsStillLoaded() throws Exception {
        // 3000 zero bytes, written both on the server and locally, so the local copy is already
        // complete before the service starts.
        byte[] body = new byte[3000];
        File files = new File(TestApiServer.dataDir(), "files");
        files.mkdirs();
        Files.write(new File(files, "whole.png").toPath(), body);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "whole.png");
        Files.write(file.toPath(), body);
        GameInfo game = new GameInfo();
        game.icon = TestApiServer.start() + "files/whole.png";
        runUntilStopped(game, file);
        // The drawable is checked on the GameInfo that was put into the intent, and the local file
        // must be unchanged.
        assertNotNull(game.iconDrawable);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failedDownloadStillStopsTheService() throws Exception {
        GameInfo game = new GameInfo();
        // Nothing was written at files/missing.png, so this download fails.
        game.icon = TestApiServer.start() + "files/missing.png";
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        runUntilStopped(game, file);
        assertFalse(file.exists());
    }
}
