// Stand-in for the C/C++ engine's CidrConsoleBuilder: makes the console of a C/C++ run (a plain text console here).
package com.jetbrains.cidr.execution;

import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;

public class CidrConsoleBuilder extends TextConsoleBuilder {
  public CidrConsoleBuilder(Project project, Object toolEnvironment, Path baseDir, boolean isViewer) { }
}
