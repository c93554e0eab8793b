// Stand-in for the CMake engine's $CMakeCurrentLocalGenerationDir$ macro: the generation folder of the project's
// CMake configuration.
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import stubs.host.CMakeProject;

public class CMakeGenerationDirMacro extends Macro {
  @Override public String getName() { return "CMakeCurrentLocalGenerationDir"; }

  @Override public String getDescription() { return "The generation folder of the current CMake configuration"; }

  @Override public String expand(DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null || project.getBasePath() == null) return null;
    return CMakeProject.getInstance(project).getConfiguration().getConfigurationGenerationDir().getPath();
  }
}
