// Stand-in for AndroidVideoCache's com.danikula.videocache.file.FileNameGenerator (not served by
// Maven Central): names the cache file of a media address.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
