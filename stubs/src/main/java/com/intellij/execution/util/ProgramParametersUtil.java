// Stand-in for the host platform's ProgramParametersUtil: expands path macros ($PROJECT_DIR$, $USER_HOME$) in settings.
package com.intellij.execution.util;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public final class ProgramParametersUtil {
  private ProgramParametersUtil() { }

  public static String expandPathAndMacros(String path, Module module, Project project) {
    if (path == null) return null;
    String result = path.replace("$USER_HOME$", System.getProperty("user.home"));
    if (project != null && project.getBasePath() != null) result = result.replace("$PROJECT_DIR$", project.getBasePath());
    if (module != null) result = result.replace("$MODULE_NAME$", module.getName());
    return result;
  }

  /** The configuration's working folder with its macros expanded, or the project folder when it names none. */
  public static String getWorkingDir(CommonProgramRunConfigurationParameters configuration, Project project, Module module) {
    String dir = configuration.getWorkingDirectory();
    if (dir == null || dir.isEmpty()) return project == null ? null : project.getBasePath();
    return expandPathAndMacros(dir, module, project);
  }
}
