/*
 * Defines the CMake run configuration type for doctest tests. Its factory path builds a generic
 * CMakeTestRunConfiguration that carries doctest data, and its editor path reuses the project's
 * build configuration helper. getInstance fetches the registered instance from the platform, which
 * is how the detector and producer in this package reach it.
 */
package com.jetbrains.cidr.cpp.execution.testing.doctest;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeRunConfigurationType;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.testing.CidrBeforeTestRunTaskProvider;
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestBundle;
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestTestRunConfigurationData;
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestTestRunConfigurationEditor;

import icons.CidrDoctestIcons;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Run configuration type for CMake -backed doctest run configurations.
 */

public final class CMakeDoctestTestRunConfigurationType extends CMakeRunConfigurationType
  implements CidrBeforeTestRunTaskProvider.CidrBeforeRunTaskConverter {
  public CMakeDoctestTestRunConfigurationType() {
    // The first argument is the stable id and the second a fixed name. The localised name and
    // description come from the doctest bundle, and the icon is only loaded on first use.
    super("CMakeDoctestTestRunConfigurationType",
          "doctest Test",
          CidrDoctestBundle.message("doctest.test.configuration.name"),
          CidrDoctestBundle.message("doctest.test.configuration.description"),
          NotNullLazyValue.createValue(() -> CidrDoctestIcons.DoctestTest));
  }

  @Contract("_, _ -> new")
  @Override
  protected @NotNull CMakeAppRunConfiguration createRunConfiguration(@NotNull final Project project,
                                                                     @NotNull final ConfigurationFactory factory) {
    // Starts with an empty name; the doctest data factory gives the generic test configuration its
    // doctest-specific settings.
    return new CMakeTestRunConfiguration(project, factory, "", CidrDoctestTestRunConfigurationData.FACTORY);
  }

  @Contract("_ -> new")
  @Override
  public @NotNull SettingsEditor<? extends CMakeAppRunConfiguration> createEditor(@NotNull Project project) {
    // The cast relies on the base type's helper being a build configuration helper, which the
    // doctest editor requires.
    return new CidrDoctestTestRunConfigurationEditor<>(project, (CidrBuildConfigurationHelper)getHelper(project));
  }

  @Contract(pure = true)
  @Override
  public @NotNull String getHelpTopic() {
    return "reference.dialogs.rundebug.CMakeDoctestTestRunConfigurationType";
  }

  @Override
  public boolean isEditableInDumbMode() {
    // Lets the configuration be edited while indexes are still being built.
    return true;
  }

  public static @NotNull CMakeDoctestTestRunConfigurationType getInstance() {
    //noinspection ConstantConditions
    return ConfigurationTypeUtil.findConfigurationType(CMakeDoctestTestRunConfigurationType.class);
  }
}
