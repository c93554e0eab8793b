// Stand-in for the C/C++ engine's scope of the sources that a project model lists explicitly: here the files of the
// project's compilation database.
package com.jetbrains.cidr.lang.search.scopes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import stubs.host.CompileCommands;

public final class OCExplicitSourcesSearchScope {
  private OCExplicitSourcesSearchScope() { }

  public static List<VirtualFile> getExplicitlySpecifiedProjectSourceFiles(Project project) {
    List<VirtualFile> result = new ArrayList<>();
    for (Path path : CompileCommands.sourceFiles(project)) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path.toString());
      if (file != null) result.add(file);
    }
    return result;
  }

  public static boolean isInExplicitProjectSources(ProjectFileIndex index, VirtualFile file) {
    Path path = Path.of(file.getPath()).toAbsolutePath().normalize();
    return CompileCommands.sourceFiles(index.getProject()).contains(path);
  }
}
