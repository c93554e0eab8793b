// Stand-in for the CMake engine's CMakeToolExecutableMacro: the ctest of the default toolchain (on its PATH) and the
// $CTestExecutable$ macro that stands for its path. It stands here, not in stubs/, as the tool is this part's.
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;

import java.io.File;

public class CMakeToolExecutableMacro extends Macro {
  private final CMakeExecutableTool.ToolKind myKind = CMakeExecutableTool.ToolKind.CTEST;

  /** The tool of [kind] on the PATH of the default toolchain (this machine's where none is set up), or null. */
  public static CMakeExecutableTool getCMakeExecutableTool(CMakeConfiguration configuration, Project project, CMakeExecutableTool.ToolKind kind) {
    CPPEnvironment environment = CMakeWorkspace.toolchainEnvironment(project, null);
    File file = environment.findOnPath(kind.getBinaryName());
    return file == null ? null : new CMakeExecutableTool(file, environment);
  }

  @Override public String getName() { return myKind.getMacroName(); }

  @Override public String getDescription() { return myKind.getBinaryName() + " executable"; }

  @Override public String expand(DataContext dataContext) {
    CMakeExecutableTool tool = getCMakeExecutableTool(null, null, myKind);
    return tool == null ? null : tool.getExecutable().getPath();
  }
}
