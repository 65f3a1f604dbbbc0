/*
 * Runs the update flow from the settings' support page against a local HTTP server. One test
 * serves the firmware zip and expects the installer intent, the DFU service start, and a progress
 * page driven by broadcasts sent from the test. The other answers 404 and expects the failed page,
 * then a retry that succeeds once the server serves again. The server lives in a field; the After
 * method stops it and clears FileProvider's cached roots.
 */
package ir.cysalix.orbi.activities.dfu;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ir.cysalix.orbi.activities.settings.SettingsActivityTest;
import ir.cysalix.orbi.host.Host;
import ir.cysalix.orbi.host.Robot;
import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The update screen against an in-process HTTP server on the port of res/values/update.xml's
 * address (loopback), which the app can't be pointed elsewhere at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateActivityTest {

    /**
     * Created by serve and stopped in stop. The failed-download test replaces it partway through,
     * stopping the first server so the port is free.
     */
    private HttpServer server;

    /** Serves /orbi_firmware_V0100.zip, or answers 404 to everything. */
    private void serve(boolean update) throws Exception {
        // Bound to the loopback address on port 8000; a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8000), 0);
        server.createContext("/", exchange -> {
            byte[] body = "PK update".getBytes();
            boolean found = update && exchange.getRequestURI().getPath().equals("/orbi_firmware_V0100.zip");
            // A length of -1 tells the server that no body follows, so a 404 sends headers only;
            // the body is written only when the zip was requested.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing the exchange ends each request, whether or not it was found.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        if (server != null) server.stop(0);
        // FileProvider keeps its roots for the process; each test here has other folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** From the settings: the support page's reload, update, storage permissions allowed. */
    private static void update(Host host) throws Exception {
        SettingsActivityTest.page(host, "پشتیبانی");
        host.exec("tap update_reload_btn");
        host.exec("tap update_start_btn");
        host.exec("answer allow");
    }

    @Test
    public void servedUpdateGoesToInstallerAndRobotFirmwareUpdate() throws Exception {
        serve(true);
        Host host = SettingsActivityTest.settingsFromDrive();
        update(host);

        // The installer gets a content URI from the app's FileProvider for the downloaded zip. The
        // DFU service is then started with the robot's address, its name and that zip among its
        // extras.
        String intents = SettingsActivityTest.until(host, "intents", "service ");
        assertTrue(intents, intents.contains("act=android.intent.action.INSTALL_PACKAGE"
                + " dat=content://ir.cysalix.orbi.provider/updates/orbi_firmware_V0100.zip"
                + " typ=application/vnd.android.package-archive"));
        assertTrue(intents, intents.contains("service cmp=ir.cysalix.orbi/.services.DfuService"));
        assertTrue(intents, intents.contains("EXTRA_DEVICE_ADDRESS=" + Robot.MAC));
        assertTrue(intents, intents.contains("EXTRA_DEVICE_NAME=" + Robot.NAME));
        assertTrue(intents, intents.contains("orbi_firmware_V0100.zip, "));

        // What the DFU service would report: the progress page follows, and completion closes.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // Progress 40 for the robot's address moves the bar to 40/100; PROGRESS_COMPLETED closes
        // the update screen and returns to settings.
        lbm.sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, Robot.MAC).putExtra(DfuBaseService.EXTRA_DATA, 40));
        String progress = host.exec("screen");
        assertTrue(progress, progress.contains("update_progress_bar ProgressBar progress=40/100"));
        lbm.sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS,
                Robot.MAC).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED));
        String after = host.exec("screen");
        assertTrue(after, after.startsWith("ir.cysalix.orbi.activities.settings.SettingsActivity"));
    }

    @Test
    public void failedDownloadShowsFailedPageAndRetryDownloadsAgain() throws Exception {
        serve(false);
        Host host = SettingsActivityTest.settingsFromDrive();
        update(host);

        // A 404 for the zip leaves the update screen on its second page, with a retry button, and
        // starts neither the installer nor the DFU service.
        String screen = SettingsActivityTest.until(host, "screen", "update_retry_btn");
        assertTrue(screen, screen.startsWith(UpdateActivity.class.getName()));
        assertTrue(screen, screen.contains("page=1/2"));
        assertTrue(host.exec("intents"), host.exec("intents").startsWith("no intents"));

        // The server is back: retry downloads again, then goes on as a first try does.
        server.stop(0);
        serve(true);
        host.exec("tap update_retry_btn");
        String intents = SettingsActivityTest.until(host, "intents", "service ");
        assertTrue(intents, intents.contains("act=android.intent.action.INSTALL_PACKAGE"));
        assertTrue(intents, intents.contains("service cmp=ir.cysalix.orbi/.services.DfuService"));
        // After a successful retry, the screen is back on its first page.
        assertTrue(host.exec("screen"), host.exec("screen").contains("page=0/2"));
    }
}
