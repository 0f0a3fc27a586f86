/*
 * Under Robolectric, DexFile is replaced so that listing a dex file's entries gives the class
 * names found under the routes package on the class path, from directories and from jars. Creating
 * a DexFile, by constructor or loadDex, opens nothing, so entries() ignores the file name and
 * every instance lists the same names. Closing does nothing.
 */
package com.melderio.tigerschool.testing;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.DexFile;

/**
 * The JVM host has no dex files: ARouter finds its generated route tables by listing a dex file's classes, so this
 * shadow lists the classes of ARouter's routes package from the class path instead.
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {

    /**
     * Slash-separated resource path, used both for the class-path lookup and, with slashes turned
     * to dots, as the package prefix of each listed name.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    /**
     * Empty body: no file is read, so any name, even one that doesn't exist, gives a usable
     * DexFile.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    /**
     * The output path and flags are ignored; the result lists the same entries as any other
     * instance.
     */
    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        try {
            // getResources returns every class-path root that holds the package, so a package
            // split over a directory and jars is listed from all of them; a class present in two
            // roots is listed twice.
            Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    // listFiles gives null when the URL is not a readable directory, and that is
                    // treated as empty; only direct children are looked at, so classes in
                    // subdirectories are skipped.
                    File[] files = new File(root.toURI()).listFiles();
                    for (File file : files == null ? new File[0] : files) {
                        if (file.getName().endsWith(".class")) {
                            // For example, a file Foo.class gives
                            // com.alibaba.android.arouter.routes.Foo.
                            names.add(ROUTES.replace('/', '.') + "." + file.getName().replace(".class", ""));
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    // A jar URL path reads like file:/x/app.jar!/com/alibaba/...; dropping the
                    // first five characters ("file:") and everything from '!' leaves /x/app.jar.
                    String path = root.getPath().substring(5, root.getPath().indexOf('!'));
                    try (JarFile jar = new JarFile(path)) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            String name = entry.getName();
                            // The trailing slash keeps a sibling package such as routesX out;
                            // classes in nested packages under routes do match here, unlike the
                            // directory branch.
                            if (name.startsWith(ROUTES + "/") && name.endsWith(".class")) {
                                names.add(name.replace(".class", "").replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            // entries() declares no checked exception, so a failed lookup or a malformed URI is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // Roots with other protocols add nothing; with no roots at all the enumeration is empty.
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
