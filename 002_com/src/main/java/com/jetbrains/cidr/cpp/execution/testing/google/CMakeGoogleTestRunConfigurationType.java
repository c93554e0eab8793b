/*
 * Defines the CMake Google Test run configuration type: its identifier, display name and
 * description taken from the Google Test bundle, and an icon. New configurations are CMake test
 * configurations carrying Google Test data, and their editor is the Google Test editor tied to the
 * project's build helper. getInstance returns the registered instance rather than a new one.
 */
package com.jetbrains.cidr.cpp.execution.testing.google;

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
import com.jetbrains.cidr.execution.testing.google.CidrGoogleBundle;
import com.jetbrains.cidr.execution.testing.google.CidrGoogleTestRunConfigurationData;
import com.jetbrains.cidr.execution.testing.google.CidrGoogleTestRunConfigurationEditor;

import icons.CidrGoogleIcons;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class CMakeGoogleTestRunConfigurationType extends CMakeRunConfigurationType implements CidrBeforeTestRunTaskProvider.CidrBeforeRunTaskConverter {
  public CMakeGoogleTestRunConfigurationType() {
    // The icon is wrapped in a lazy value, so it is loaded only when first needed rather than when
    // the type is constructed.
    super("CMakeGoogleTestRunConfigurationType", "Google Test", CidrGoogleBundle.message("gtest.test.configuration.name"), CidrGoogleBundle.message("gtest.test.configuration.description"), NotNullLazyValue.createValue(() -> CidrGoogleIcons.GoogleTest));
  }

  @Contract("_, _ -> new")
  @NotNull
  protected CMakeAppRunConfiguration createRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory) {
    // Passing the Google Test data factory is what makes this generic CMake test configuration
    // hold Google Test specific settings; it starts with an empty string.
    return new CMakeTestRunConfiguration(project, factory, "", CidrGoogleTestRunConfigurationData.FACTORY);
  }

  @Contract("_ -> new")
  @NotNull
  public SettingsEditor<? extends CMakeAppRunConfiguration> createEditor(@NotNull Project project) {
    // The helper returned for the project is cast to the generic build helper type that the shared
    // editor expects.
    return new CidrGoogleTestRunConfigurationEditor<>(project, (CidrBuildConfigurationHelper)getHelper(project));
  }

  @Contract(pure = true)
  @NotNull
  public String getHelpTopic() {
    return "reference.dialogs.rundebug.CMakeGoogleTestRunConfigurationType";
  }

  /**
   * Returning true lets these configurations be edited while the IDE is in dumb mode, that is,
   * while indexes are being built.
   */
  public boolean isEditableInDumbMode() {
    return true;
  }

  @NotNull
  public static CMakeGoogleTestRunConfigurationType getInstance() {
    // Looks up the instance the platform registered, so every caller shares one object and its
    // factory.
    return ConfigurationTypeUtil.findConfigurationType(CMakeGoogleTestRunConfigurationType.class);
  }
}
