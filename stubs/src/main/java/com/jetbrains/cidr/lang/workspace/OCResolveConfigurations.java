// Stand-in for the C/C++ engine's OCResolveConfigurations: the configuration preselected for a file, here the first
// one in OCWorkspace that lists it among its sources.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class OCResolveConfigurations {
  private OCResolveConfigurations() { }

  public static OCResolveConfiguration getPreselectedConfiguration(VirtualFile file, Project project) {
    java.util.List<OCResolveConfiguration> configurations = OCWorkspace.getInstance(project).getConfigurationsForFile(file);
    return configurations.isEmpty() ? null : configurations.get(0);
  }

  /** The first of [configurations] (the stand-in preselects none), and whether it was preselected. */
  public static kotlin.Pair<OCResolveConfiguration, Boolean> findPreselectedOrSuitableConfiguration(Project project, java.util.List<? extends OCResolveConfiguration> configurations) {
    return new kotlin.Pair<>(configurations.isEmpty() ? null : configurations.get(0), false);
  }

  /** The configurations of the targets that compile [file]. */
  public static java.util.List<OCResolveConfiguration> getAllBuildConfigurationsOfTargetsOfFile(VirtualFile file, Project project) {
    return OCWorkspace.getInstance(project).getConfigurationsForFile(file);
  }
}
