// Stand-in for the host platform's PlatformProjectOpenProcessor: opens a plain folder as a project.
package com.intellij.platform;

import com.intellij.openapi.project.Project;

public final class PlatformProjectOpenProcessor {
  private PlatformProjectOpenProcessor() { }

  /** True for a throwaway project the program made itself in the temp folder. */
  public static boolean isTempProject(Project project) {
    String base = project.getBasePath();
    String tmp = System.getProperty("java.io.tmpdir");
    return base != null && tmp != null && base.startsWith(tmp) && base.contains("temp-project");
  }
}
