// Stand-in for the CMake engine's CMakeWorkspaceInitializationUtil: runs code once a project's CMake workspace is ready;
// the stand-in's workspace is ready as soon as the project is open, so the code runs at once.
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

public final class CMakeWorkspaceInitializationUtil {
  private CMakeWorkspaceInitializationUtil() { }

  public static void runAfterCMakeWorkspaceIsReady(Project project, Disposable disposable, Runnable runnable) {
    if (!project.isDisposed() && !Disposer.isDisposed(disposable)) runnable.run();
  }

  public static void runAfterCMakeInitialized(Project project, Disposable disposable, Runnable runnable) {
    runAfterCMakeWorkspaceIsReady(project, disposable, runnable);
  }
}
