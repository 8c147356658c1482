// Test-scope stand-in: lets ARouter find its route classes under Robolectric, where there is no dex.
package com.dravevel.exitandentryxz.stub;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-scope stand-in for the dex that ARouter scans: ShadowDexFile for Robolectric.
 * On the JVM there is no dex: the app's "dex" is every class in the classpath directories
 * (target/classes = app + unpacked aars, target/test-classes). ARouter's ClassUtils calls
 * new DexFile(sourceDir).entries() and filters by package itself. Registered in robolectric.properties.
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {
  @Implementation
  protected Enumeration<String> entries() {
    List<String> names = new ArrayList<>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      Path root = Paths.get(entry);
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> files = Files.walk(root)) {
        files.map(p -> root.relativize(p).toString())
            .filter(n -> n.endsWith(".class"))
            .forEach(n -> names.add(n.substring(0, n.length() - 6).replace(File.separatorChar, '.')));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return Collections.enumeration(names);
  }
}
