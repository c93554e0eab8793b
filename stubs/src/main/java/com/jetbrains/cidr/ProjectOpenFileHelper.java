// Stand-in for the IDE's ProjectOpenFileHelper: finds the build file that a project-open processor opens, in a folder
// or as itself, and opens the project of its folder.
package com.jetbrains.cidr;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import stubs.host.Host;

import java.nio.file.Files;
import java.util.List;

public class ProjectOpenFileHelper<T> {
  private final List<String> myFileNames;
  private final Key<T> myDataKey;

  public ProjectOpenFileHelper(List<String> fileNames, Key<T> dataKey) {
    myFileNames = fileNames;
    myDataKey = dataKey;
  }

  public boolean isSupportedFile(VirtualFile file) {
    return file != null && !file.isDirectory() && myFileNames.stream().anyMatch(name -> name.equalsIgnoreCase(file.getName()));
  }

  /** [file] when it is one of the build files, else the first build file in the folder [file]. */
  public VirtualFile findSupportedSubFile(VirtualFile file) {
    if (file == null) return null;
    if (!file.isDirectory()) return isSupportedFile(file) ? file : null;
    for (String name : myFileNames) {
      VirtualFile child = file.findChild(name);
      if (isSupportedFile(child)) return child;
    }
    return null;
  }

  /** The project already kept in the folder of [file] (it has .idea), opened; else null. */
  public Project openExistingProjectInDirectory(VirtualFile file, Project projectToClose, boolean forceOpenInNewFrame) {
    VirtualFile dir = file.isDirectory() ? file : file.getParent();
    if (dir == null || !Files.isDirectory(dir.toNioPath().resolve(".idea"))) return null;
    return Host.openProject(dir.toNioPath());
  }

  /** Opens a new project in the folder of [file], handing it [data] under this helper's key. */
  public Project openProject(VirtualFile file, Project projectToClose, boolean forceOpenInNewFrame, T data) {
    VirtualFile dir = file.isDirectory() ? file : file.getParent();
    if (dir == null) return null;
    Project project = Host.openProject(dir.toNioPath());
    project.putUserData(myDataKey, data);
    return project;
  }
}
