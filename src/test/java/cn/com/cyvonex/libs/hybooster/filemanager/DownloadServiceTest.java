/*
 * Calls DownloadService's intent handling directly on the test thread for a module zip served
 * under baseUrl, then checks what it leaves on disk and in the module database. A successful
 * install yields a version directory with the router json and dist/index.html, a base.back file
 * under hybooster_baskup, and a RouterTable whose version and local path mapping match. A module
 * the server does not have must leave no router json for its version.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.router.DatabaseInit;
import cn.com.cyvonex.libs.hybooster.router.RouterTable;

import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An offline web package served by the stand-in is downloaded, unpacked and recorded; the router
 * table the next start reads maps the package's online pages to its files.
 */
public class DownloadServiceTest extends AppTestCase {

    private DownloadService download(String module, String version) {
        Application app = ApplicationProvider.getApplicationContext();
        // The zip url comes from the module name, e.g. lesson gives baseUrl/web/pkg/lesson.zip.
        DownloadEntry entry = new DownloadEntry(module, baseUrl + "/web/pkg/" + module + ".zip", version, "", false);
        Intent intent = new Intent(app, DownloadService.class).putExtra("download_entry", entry);
        // create() gives the service a context so getFilesDir works. onHandleIntent is then called
        // directly, so the test can check results straight after it returns.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        service.onHandleIntent(intent);
        return service;
    }

    @Test
    public void packageIsDownloadedUnpackedAndRecorded() throws Exception {
        assertNotNull("HyBooster.init runs at app start", HyBooster.INSTANCE);
        DownloadService service = download("lesson", "2");

        File versionDir = new File(service.getFilesDir(), "hybooster/lesson/hybooster_offline/2");
        assertTrue(new File(versionDir, "vkcustomrouter.json").isFile());
        assertTrue(new File(versionDir, "dist/index.html").isFile());
        assertTrue(new File(service.getFilesDir(), "hybooster/lesson/hybooster_baskup/base.back").isFile());

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<List<RouterTable>> tables = new AtomicReference<>();
        // The query answers through a callback, possibly on another thread. A latch waits up to 10
        // seconds, and an atomic reference carries the list back.
        DatabaseInit.getInstance().queryAllModules(t -> {
            tables.set(t);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        RouterTable lesson = null;
        // There is no break, so if several tables share the name, the last one wins.
        for (RouterTable t : tables.get()) {
            if ("lesson".equals(t.moduleName)) {
                lesson = t;
            }
        }
        assertNotNull(lesson);
        assertEquals("2", lesson.version);
        // The online page url, query included, must map to the absolute path of the installed
        // index file.
        assertEquals(new File(versionDir, "dist/index.html").getAbsolutePath(),
                lesson.toLocalPath("https://h5.example/lesson/?from=app"));
    }

    @Test
    public void packageMissingOnTheServerInstallsNothing() {
        DownloadService service = download("nosuch", "1");
        // Only the router json is checked; its absence shows that this version was not installed.
        assertFalse(new File(service.getFilesDir(), "hybooster/nosuch/hybooster_offline/1/vkcustomrouter.json").exists());
    }
}
