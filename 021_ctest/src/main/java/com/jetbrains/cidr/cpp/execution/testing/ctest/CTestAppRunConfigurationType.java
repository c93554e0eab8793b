/*
 * Defines the CTest run-configuration type: it creates run configurations, supplies the factory
 * that builds the default template, and supplies the settings editor. When the registry flag
 * `cidr.test.framework.plain.output` is set, configurations are plain CMake application runs;
 * otherwise they are test runs wired to the CTest data factory. The template runs the CTest tool
 * macro with `--extra-verbose` and builds target `all` first. As a converter, it rewrites stored
 * configurations of this type so that `$CMakeCurrentGenerationDir$` in `WORKING_DIR` becomes the
 * CTest working-directory macro.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.RunConfigurationConverter;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.registry.Registry;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper;
import com.jetbrains.cidr.cpp.execution.CMakeRunConfigurationType;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.execution.ExecutableData;

import icons.CidrCTestIcons;

import org.jdom.Element;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class CTestAppRunConfigurationType extends CMakeRunConfigurationType implements RunConfigurationConverter {
  public CTestAppRunConfigurationType() {
    super("CTestRunConfiguration",
          "CTestRun",
          CidrCTestBundle.message("ctest.run.configuration.display.name"),
          CidrCTestBundle.message("ctest.run.configuration.description"),
          NotNullLazyValue.createValue(() -> CidrCTestIcons.CTest));
  }

  @Override
  @NotNull
  protected CMakeAppRunConfiguration createRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory) {
    // The registry flag is read on each creation, so its current value decides the kind. Plain
    // output yields a bare CMakeAppRunConfiguration; otherwise a CMakeTestRunConfiguration is
    // built with the CTest data factory. The empty name is replaced later by the template's
    // setName.
    if (Registry.is("cidr.test.framework.plain.output")) {
      return new CMakeAppRunConfiguration(project, factory, "");
    }
    else {
      return new CMakeTestRunConfiguration(
        project,
        factory,
        "",
        CidrCTestRunConfigurationData.FACTORY);
    }
  }

  @Override
  @NotNull
  public ConfigurationFactory getFactory() {
    return new ConfigurationFactory(this) {
      @Override
      @NotNull
      public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        // The template shares createRunConfiguration, so it follows the registry flag too. It then
        // runs the CTest tool macro as the executable, in the CTest working-directory macro, after
        // building target `all`.
        CMakeAppRunConfiguration tconf = createRunConfiguration(project, this);
        String configName = CidrCTestBundle.message("ctest.framework.name");
        tconf.setExplicitBuildTargetName("all");
        tconf.setProgramParameters("--extra-verbose");
        tconf.setExecutableData(new ExecutableData(CMakeExecutableTool.ToolKind.CTEST.getMacro()));
        tconf.setWorkingDirectory(CTestUtil.getCTestWorkingDirectoryMacro());
        tconf.setName(configName);
        return tconf;
      }

      @Override
      @NotNull
      @NonNls
      public String getId() {
        return myDefaultFactoryId;
      }

      @Override
      public boolean isEditableInDumbMode() {
        return true;
      }
    };
  }

  @Override
  @Contract(pure = true)
  @NotNull
  public String getHelpTopic() {
    return "reference.dialogs.rundebug.CTestRunConfiguration";
  }

  @Contract("_ -> new")
  @Override
  @NotNull
  public SettingsEditor<? extends CMakeAppRunConfiguration> createEditor(@NotNull Project project) {
    // The editor reuses the CMake build helper and overrides only the label shown above the list
    // of targets built before launch.
    return new CTestConfigurationSettingsEditor(project, new CMakeBuildConfigurationHelper(project) {
      @Override
      @NotNull
      @NlsContexts.Label
      public String getTargetTitle() {
        return CidrCTestBundle.message("ctest.targets.to.build.before.launch.title");
      }
    });
  }

  @Override
  public boolean convertRunConfigurationOnDemand(@NotNull Element element) {
    // Only elements whose `type` attribute equals this type's id are touched; any other element
    // returns false at once.
    if (!getId().equals(element.getAttributeValue("type"))) return false;

    String workingDirAttr = "WORKING_DIR";
    String oldMacroName = "$CMakeCurrentGenerationDir$";
    String wd = element.getAttributeValue(workingDirAttr);
    // A missing attribute is left alone. Every occurrence is replaced, so
    // `$CMakeCurrentGenerationDir$/sub` becomes the CTest macro followed by `/sub`.
    if (wd != null && wd.contains(oldMacroName)) {
      element.setAttribute(workingDirAttr, wd.replace(oldMacroName, CTestUtil.getCTestWorkingDirectoryMacro()));
    }
    return false;
  }

  @NotNull
  public static CTestAppRunConfigurationType getInstance() {
    return ConfigurationTypeUtil.findConfigurationType(CTestAppRunConfigurationType.class);
  }
}
