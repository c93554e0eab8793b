// Stand-in for the CMake engine's CMakeWorkspaceReloadTask: a request to reload the CMake project.
package com.jetbrains.cidr.cpp.cmake.workspace;

public class CMakeWorkspaceReloadTask {
  private final boolean forced;

  private CMakeWorkspaceReloadTask(boolean forced) { this.forced = forced; }

  public static CMakeWorkspaceReloadTask force() { return new CMakeWorkspaceReloadTask(true); }

  public boolean isForced() { return forced; }
}
