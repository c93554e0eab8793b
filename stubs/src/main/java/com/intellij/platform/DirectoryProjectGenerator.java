// Stand-in for the host platform's DirectoryProjectGenerator: makes the files of a new project in its folder.
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

public interface DirectoryProjectGenerator<T> {
  String getName();

  Icon getLogo();

  ProjectGeneratorPeer<T> createPeer();

  void generateProject(Project project, VirtualFile baseDir, T settings, Module module);
}
