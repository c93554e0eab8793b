// Stand-in for the performance-testing plug-in's OpenFileCommand: only its lookup of a script's file argument.
package com.jetbrains.performancePlugin.commands;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class OpenFileCommand {
  /** The file at [filePath], taken relative to the project's folder unless it is absolute; null if there is none. */
  public static VirtualFile findFile(String filePath, Project project) {
    Path path = Paths.get(filePath);
    if (!path.isAbsolute() && project.getBasePath() != null) path = Paths.get(project.getBasePath()).resolve(path);
    return LocalFileSystem.getInstance().findFileByNioFile(path.normalize());
  }
}
