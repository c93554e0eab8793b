// Stand-in for the host platform's ProjectFileIndex: a project's content is what lies under its directory; the
// stand-in knows no libraries.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectFileIndex {
  private final Project myProject;

  public ProjectFileIndex(Project project) { myProject = project; }

  public Project getProject() { return myProject; }

  public static ProjectFileIndex getInstance(Project project) { return ProjectRootManager.getInstance(project).getFileIndex(); }

  public boolean isInContent(VirtualFile file) {
    String base = myProject.getBasePath();
    if (base == null || file == null) return false;
    String path = file.getPath();
    return path.equals(base) || path.startsWith(base.endsWith("/") ? base : base + "/");
  }

  public boolean isInLibrary(VirtualFile file) { return false; }
}
