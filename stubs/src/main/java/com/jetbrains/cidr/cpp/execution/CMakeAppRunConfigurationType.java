// Stand-in for the CMake engine's CMakeAppRunConfigurationType: the run configuration type of a CMake application target.
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;

public final class CMakeAppRunConfigurationType extends CMakeRunConfigurationType {
  private static final CMakeAppRunConfigurationType INSTANCE = new CMakeAppRunConfigurationType();

  private CMakeAppRunConfigurationType() {
    super("CMakeRunConfiguration", "Application", "CMake Application", "CMake application", NotNullLazyValue.createValue(() -> null));
  }

  public static CMakeAppRunConfigurationType getInstance() { return INSTANCE; }

  @Override protected CMakeAppRunConfiguration createRunConfiguration(Project project, ConfigurationFactory factory) {
    return new CMakeAppRunConfiguration(project, factory, "");
  }

  @Override public SettingsEditor<? extends CMakeAppRunConfiguration> createEditor(Project project) {
    return new CMakeAppRunConfigurationSettingsEditor(project, getHelper(project), true);
  }
}
