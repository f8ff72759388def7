package com.selrinor.da.nui.jsbridge;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server with the README command (java stubs/api-server/ApiServer.java 0 dataDir)
 * once per test JVM, on a free port of 127.0.0.1, and points {@code api.base.url} at it.
 */
public final class TestApiServer {
    private TestApiServer() {
    }

    /** The base URL of the running server; starts it on first use. */
    public static synchronized String start() throws IOException {
        // The property doubles as the started flag, so later calls in the same JVM reuse the first
        // server. The method is synchronized so that two callers cannot start two servers.
        String url = System.getProperty("api.base.url");
        if (url != null) {
            return url;
        }
        File dataDir = Files.createTempDirectory("api-server").toFile();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Port 0 lets the server choose a free port, and the real address is read from its
        // "listening on " line. The script path is relative, so it resolves against the working
        // directory.
        final Process process = new ProcessBuilder(java, "stubs/api-server/ApiServer.java", "0", dataDir.getPath())
                .redirectErrorStream(true).start();
        // Stops the child process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        // Output before the ready line is echoed. If the stream ends first, line is null.
        while ((line = reader.readLine()) != null && !line.startsWith("listening on ")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IOException("the stand-in API server did not start");
        }
        // Keeps reading after startup so the child never blocks on a full output pipe. The thread
        // is a daemon so it does not hold the JVM open.
        Thread drain = new Thread(() -> {
            try {
                for (String l; (l = reader.readLine()) != null; ) {
                    System.out.println("[api-server] " + l);
                }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        url = line.substring("listening on ".length()).trim();
        System.setProperty("api.base.url", url);
        System.setProperty("api.data.dir", dataDir.getPath());
        return url;
    }

    /** The server's data folder (version.properties, ads.json, files/), read at each request. */
    public static File dataDir() throws IOException {
        // start() sets api.data.dir, so it has to run before the property is read.
        start();
        return new File(System.getProperty("api.data.dir"));
    }

    /** Runs the main looper until {@code done} answers non-null (a callback arrived), for up to 20 s. */
    public static <T> T idleUntil(Callable<T> done) throws Exception {
        // The deadline is wall-clock because the server answers on real threads. Each round runs
        // what was posted to the main looper, then sleeps 20 ms. A null from done means "not yet",
        // so done must return something non-null, such as true, to stop.
        long end = System.currentTimeMillis() + 20000;
        T result;
        while ((result = done.call()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }
}
