package cn.com.cyvonex.libs.hybooster.router;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The offline package of one web module at one version: which online URL prefixes it holds and
 * where their files lie on disk.
 */
public class RouterTable {

    public final String moduleName;
    public final String version;
    /** Online prefix to local directory, longest prefix first. */
    public final List<Mapping> mappings;

    public RouterTable(String moduleName, String version, List<Mapping> mappings) {
        this.moduleName = moduleName;
        this.version = version;
        List<Mapping> sorted = new ArrayList<>(mappings == null ? Collections.<Mapping>emptyList() : mappings);
        Collections.sort(sorted, (a, b) -> b.onlinePrefix.length() - a.onlinePrefix.length());
        this.mappings = Collections.unmodifiableList(sorted);
    }

    /**
     * The local file serving the online URL, or null when no prefix matches or the file is absent.
     * Query and fragment are ignored; a URL naming a directory maps to its index.html.
     */
    public String toLocalPath(String onlineUrl) {
        if (onlineUrl == null) {
            return null;
        }
        String url = onlineUrl;
        // The URL is cut at whichever of '?' or '#' comes first.
        int cut = indexOfAny(url, '?', '#');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        for (Mapping m : mappings) {
            if (url.startsWith(m.onlinePrefix)) {
                String rest = url.substring(m.onlinePrefix.length());
                if (rest.isEmpty() || rest.endsWith("/")) {
                    rest = rest + "index.html";
                }
                // Any "..", even inside a name like "a..b", rejects the whole URL without trying
                // other prefixes.
                if (rest.contains("..")) {
                    return null;
                }
                File file = new File(m.localDir, rest);
                // When the file is absent, the loop goes on to the next, shorter prefix.
                if (file.isFile()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a);
        int j = s.indexOf(b);
        if (i < 0) return j;
        if (j < 0) return i;
        return Math.min(i, j);
    }

    public static final class Mapping {
        public final String onlinePrefix;
        public final String localDir;

        public Mapping(String onlinePrefix, String localDir) {
            this.onlinePrefix = onlinePrefix;
            this.localDir = localDir;
        }
    }
}
