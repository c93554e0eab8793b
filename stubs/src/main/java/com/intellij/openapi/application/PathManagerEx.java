// Stand-in for the host platform's PathManagerEx: more of the program's folders.
package com.intellij.openapi.application;

import java.nio.file.Path;

public final class PathManagerEx {
  private PathManagerEx() { }

  /** The program's cache folder (the stand-in has one program, so it is the system folder). */
  public static Path getAppSystemDir() { return PathManager.getSystemDir(); }
}
