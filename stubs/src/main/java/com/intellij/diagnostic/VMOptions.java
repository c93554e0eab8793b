// Stand-in for the host platform's VMOptions: the files holding the IDE's JVM options, and the memory settings in them.
package com.intellij.diagnostic;

import java.nio.file.Path;

public final class VMOptions {
  public enum MemoryKind { HEAP, MIN_HEAP, METASPACE, CODE_CACHE }

  private VMOptions() { }

  /** The options file shipped with the IDE: named by the system property host.vmOptionsFile, else none. */
  public static Path getPlatformOptionsFile() {
    String path = System.getProperty("host.vmOptionsFile");
    return path == null ? null : Path.of(path);
  }

  /** The user's options file in the settings folder. */
  public static Path getUserOptionsFile() {
    return com.intellij.openapi.application.PathManager.getConfigDir().resolve("idea64.vmoptions");
  }
}
