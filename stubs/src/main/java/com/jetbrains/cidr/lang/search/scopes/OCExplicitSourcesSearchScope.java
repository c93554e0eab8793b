// Stand-in for the C/C++ engine's scope of the sources that a project model lists explicitly: here the sources of the
// configurations in OCWorkspace.
package com.jetbrains.cidr.lang.search.scopes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;
import java.util.List;

public final class OCExplicitSourcesSearchScope {
  private OCExplicitSourcesSearchScope() { }

  public static List<VirtualFile> getExplicitlySpecifiedProjectSourceFiles(Project project) {
    return OCWorkspace.getInstance(project).getSourceFiles();
  }

  public static boolean isInExplicitProjectSources(ProjectFileIndex index, VirtualFile file) {
    return !OCWorkspace.getInstance(index.getProject()).getConfigurationsForFile(file).isEmpty();
  }
}
