/*
 * Defines the Boost Test run configuration type for CMake projects. It creates CMake test
 * configurations backed by Boost test data and supplies their settings editor, help topic and
 * dumb-mode editing flag. The detector and producer reach it through getInstance.
 */
package com.jetbrains.cidr.cpp.execution.testing.boost;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeRunConfigurationType;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrBeforeTestRunTaskProvider;
import com.jetbrains.cidr.execution.testing.boost.CidrBoostBundle;
import com.jetbrains.cidr.execution.testing.boost.CidrBoostTestRunConfigurationData;
import com.jetbrains.cidr.execution.testing.boost.CidrBoostTestRunConfigurationEditor;

import icons.CidrBoostIcons;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class CMakeBoostTestRunConfigurationType extends CMakeRunConfigurationType implements CidrBeforeTestRunTaskProvider.CidrBeforeRunTaskConverter {
  public CMakeBoostTestRunConfigurationType() {
    // The first argument is the type id; the display name and description come from the Boost
    // bundle, and the icon is loaded lazily on first use.
    super("CMakeBoostTestRunConfigurationType",
          "Boost Test",
          CidrBoostBundle.message("boost.test.configuration.name"),
          CidrBoostBundle.message("boost.test.configuration.description"),
          NotNullLazyValue.createValue(() -> CidrBoostIcons.BoostTest));
  }

  @Override
  @Contract("_, _ -> new")
  protected @NotNull CMakeAppRunConfiguration createRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory) {
    // Every new configuration is a CMake test configuration with an empty name, whose
    // test-specific data is created by the Boost data factory.
    return new CMakeTestRunConfiguration(project, factory, "", CidrBoostTestRunConfigurationData.FACTORY);
  }

  @Override
  @Contract("_ -> new")
  public @NotNull SettingsEditor<? extends CMakeAppRunConfiguration> createEditor(@NotNull Project project) {
    // The editor gets the project's helper from the parent type, so the settings dialog works on
    // the same CMake model as the configuration.
    return new CidrBoostTestRunConfigurationEditor<>(project, getHelper(project));
  }

  @Override
  public @Contract(pure = true) @NotNull String getHelpTopic() {
    return "reference.dialogs.rundebug.CMakeBoostTestRunConfigurationType";
  }

  @Override
  public boolean isEditableInDumbMode() {
    // Lets users edit settings while indexes are still being built.
    return true;
  }

  public static @NotNull CMakeBoostTestRunConfigurationType getInstance() {
    // Looks up the single registered instance rather than constructing one, so the detector,
    // producer and factory lookups all share it.
    return ConfigurationTypeUtil.findConfigurationType(CMakeBoostTestRunConfigurationType.class);
  }
}
