// Stand-in for the CMake engine's CMakeToolExecutableMacro: the ctest of the toolchain (this machine's, on PATH) and
// the $CTestExecutable$ macro that stands for its path.
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class CMakeToolExecutableMacro extends Macro {
  private final CMakeExecutableTool.ToolKind myKind = CMakeExecutableTool.ToolKind.CTEST;

  /** The tool of [kind] found on this machine's PATH, or null. */
  public static CMakeExecutableTool getCMakeExecutableTool(CMakeConfiguration configuration, Project project, CMakeExecutableTool.ToolKind kind) {
    String path = System.getenv("PATH");
    if (path == null) return null;
    for (String dir : path.split(File.pathSeparator)) {
      if (dir.isEmpty()) continue;
      Path candidate = Path.of(dir, kind.getBinaryName());
      if (Files.isRegularFile(candidate) && Files.isExecutable(candidate)) return new CMakeExecutableTool(candidate.toFile(), new CPPEnvironment());
    }
    return null;
  }

  @Override public String getName() { return myKind.getMacroName(); }

  @Override public String getDescription() { return myKind.getBinaryName() + " executable"; }

  @Override public String expand(DataContext dataContext) {
    CMakeExecutableTool tool = getCMakeExecutableTool(null, null, myKind);
    return tool == null ? null : tool.getExecutable().getPath();
  }
}
