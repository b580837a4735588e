/*
 * Runs the two services that take a package offered by a push message: the download service
 * fetches the file from a local HTTP server and starts the installer service with the file's path.
 * The installer service then opens an install view through the file provider with read permission.
 * Both services are driven by calling onHandleIntent directly, so each stage runs on the test
 * thread. The next started service and next started activity are the only outputs checked between
 * stages.
 */
package com.alvonix.calendar.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** A package a push message offers: downloaded, then handed to the system installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApkDownloadTest {

    @Test
    public void anOfferedPackageIsDownloadedAndOpenedInTheInstaller() throws Exception {
        final byte[] body = "PK-apk-bytes".getBytes("UTF-8");
        // Port 0 lets the system choose a free port on the loopback address; the chosen port is
        // read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game.apk", exchange -> {
            // The declared length equals the body length, so the client reads exactly those bytes.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // on a device the app's external files lie under the external storage the file provider shares
        ShadowEnvironment.setExternalStorageDirectory(
                app.getExternalFilesDir("apk").getParentFile().getParentFile().getParentFile().toPath());
        try {
            // as PushActionHandler starts it
            Intent download = new Intent("com.android.APK_DOWNLOAD_SERVICE");
            // An explicit component makes the intent resolve to the download service whatever its
            // action.
            download.setClassName(app.getPackageName(), ApkDownloadService.class.getName());
            download.putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
            download.putExtra("package_name", "com.example.game");
            // Only create() runs through the lifecycle; onHandleIntent is called by hand so the
            // download finishes before the server stops.
            Robolectric.buildIntentService(ApkDownloadService.class, download).create().get()
                    .onHandleIntent(download);
        } finally {
            // The server stops even when the download throws; 0 means no wait for exchanges in
            // flight.
            server.stop(0);
        }

        Intent install = shadowOf(app).getNextStartedService();
        assertNotNull(install);
        assertEquals(PackageInstallerService.class.getName(), install.getComponent().getClassName());
        File apk = new File(install.getStringExtra("apk_file"));
        // The file name comes from the package_name extra plus ".apk".
        assertEquals("com.example.game.apk", apk.getName());
        // Byte-for-byte equality shows the whole body was written, not just a file created.
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));

        Robolectric.buildIntentService(PackageInstallerService.class, install).create().get()
                .onHandleIntent(install);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.alvonix.starcalendar.calendar.fileprovider", view.getData().getAuthority());
        // Masking checks that the read grant is set while allowing any other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION,
                view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
