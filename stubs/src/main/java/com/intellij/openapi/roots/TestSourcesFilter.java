// Stand-in for the host platform's TestSourcesFilter: whether a file is a test source, by a "test" or "tests" folder
// on its path within the project.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class TestSourcesFilter {
  private TestSourcesFilter() { }

  public static boolean isTestSources(VirtualFile file, Project project) {
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      String name = dir.getName();
      if (name.equals("test") || name.equals("tests")) return true;
      if (dir.getPath().equals(project.getBasePath())) return false;
    }
    return false;
  }
}
