package cn.com.cyvonex.libs.hybooster.router;

import cn.com.cyvonex.libs.hybooster.HyBooster;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a module's vkcustomrouter.json and records its table in the router database.
 * The file is {"mappings":[{"online":"https://host/app/","local":"dist/"}]}; "local" is relative
 * to the folder holding the file.
 */
public final class RouterConfigLoader {

    private RouterConfigLoader() {
    }

    /**
     * Parses the module's config, records it in the router database and puts it in use at once
     * (HyBooster.convertToLocal finds it): what ReleaseService does with the package shipped in
     * the assets. Returns the table, or null when the file is missing or malformed (nothing is
     * recorded then).
     */
    public static RouterTable load(String moduleName, String version, String configPath) {
        RouterTable table = parse(moduleName, version, configPath);
        if (table != null) {
            // The database and the in-memory tables are each skipped when not set up. The parsed
            // table is still returned either way.
            if (DatabaseInit.getInstance() != null) {
                DatabaseInit.getInstance().saveModule(moduleName, version, configPath);
            }
            if (HyBooster.INSTANCE != null) {
                HyBooster.INSTANCE.addRouterTable(table);
            }
        }
        return table;
    }

    /** Parses the config file into a table, or null when it is missing or malformed. */
    public static RouterTable parse(String moduleName, String version, String configPath) {
        if (TextUtils.isEmpty(configPath)) {
            return null;
        }
        File config = new File(configPath);
        if (!config.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            // A file without "mappings" still gives a non-null table with no mappings, and that
            // table is recorded like any other.
            JSONArray array = json.optJSONArray("mappings");
            List<RouterTable.Mapping> mappings = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject m = array.optJSONObject(i);
                    // Entries that are not objects, or have an empty "online", are skipped.
                    if (m == null) continue;
                    String online = m.optString("online");
                    String local = m.optString("local");
                    if (TextUtils.isEmpty(online)) continue;
                    // For example, config .../1.0/vkcustomrouter.json with "local":"dist/" maps to
                    // the absolute path .../1.0/dist. A missing "local" becomes "" and maps to the
                    // config's own folder.
                    mappings.add(new RouterTable.Mapping(online, new File(config.getParentFile(), local).getAbsolutePath()));
                }
            }
            return new RouterTable(moduleName, version, mappings);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Records a downloaded version's config in the router database, where HyBooster.init finds it
     * at the next start (a page open now keeps the version it was loaded from); false when the
     * file cannot be read or there is no database.
     */
    public static boolean save(String moduleName, String version, String configPath) {
        // parse runs here only to check that the file reads. The table it returns is discarded.
        if (DatabaseInit.getInstance() == null || parse(moduleName, version, configPath) == null) {
            return false;
        }
        DatabaseInit.getInstance().saveModule(moduleName, version, configPath);
        return true;
    }
}
