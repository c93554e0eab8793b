// Stand-in for the host platform's ProjectOpenProcessor: asked by the host whether it opens a folder, and to open it.
package com.intellij.projectImport;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

public abstract class ProjectOpenProcessor {
  public static final ExtensionPointName<ProjectOpenProcessor> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.projectOpenProcessor");

  public abstract String getName();

  public Icon getIcon() { return null; }

  public abstract boolean canOpenProject(VirtualFile file);

  public Project doOpenProject(VirtualFile virtualFile, Project projectToClose, boolean forceOpenInNewFrame) {
    return stubs.host.Host.openProject(virtualFile.toNioPath());
  }

  public boolean isStrongProjectInfoHolder() { return false; }

  public boolean lookForProjectsInDirectory() { return true; }
}
