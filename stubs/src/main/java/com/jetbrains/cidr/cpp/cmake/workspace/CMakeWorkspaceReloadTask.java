// Stand-in for the CMake engine's CMakeWorkspaceReloadTask: a request to reload the CMake project.
package com.jetbrains.cidr.cpp.cmake.workspace;

public class CMakeWorkspaceReloadTask {
  private final boolean forced;

  private CMakeWorkspaceReloadTask(boolean forced) { this.forced = forced; }

  public CMakeWorkspaceReloadTask() { this(false); }

  public CMakeWorkspaceReloadTask(ReloadFlag flag) { this(flag == ReloadFlag.FORCE_RELOAD); }

  public static CMakeWorkspaceReloadTask force() { return new CMakeWorkspaceReloadTask(true); }

  public boolean isForced() { return forced; }

  private boolean explicit;

  /** Marks the reload as asked for by the user; returns this task. */
  public CMakeWorkspaceReloadTask withExplicit(boolean explicit) {
    this.explicit = explicit;
    return this;
  }

  public boolean isExplicit() { return explicit; }
}
