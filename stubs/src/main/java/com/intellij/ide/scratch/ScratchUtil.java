// Stand-in for the host platform's ScratchUtil: tells scratch files (those ScratchRootType writes) from others.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public final class ScratchUtil {
  private ScratchUtil() { }

  public static boolean isScratch(VirtualFile file) {
    if (file == null) return false;
    Path dir = Path.of(System.getProperty("java.io.tmpdir"), "scratches").toAbsolutePath().normalize();
    return Path.of(file.getPath()).toAbsolutePath().normalize().startsWith(dir);
  }
}
