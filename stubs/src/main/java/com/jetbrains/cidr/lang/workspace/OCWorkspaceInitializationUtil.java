// Stand-in for the C/C++ engine's OCWorkspaceInitializationUtil: runs code once the project's C/C++ model is set up.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

public final class OCWorkspaceInitializationUtil {
  private OCWorkspaceInitializationUtil() { }

  /** The model of this stand-in is ready as soon as the project is, so there is nothing to wait for. */
  public static void awaitOCWorkspaceInitialization(Project project) { }

  /** The model of this stand-in is ready as soon as the project is: [runnable] runs now unless [parent] is gone. */
  public static void runWhenOrIfOCWorkspaceIsInitialized(Project project, Disposable parent, Runnable runnable) {
    if (project.isDisposed() || Disposer.isDisposed(parent)) return;
    runnable.run();
  }
}
