/*
 * CMake-specific helper for the run-configuration manager, which maintains only
 * CMakeAppRunConfiguration instances. It builds them from each target's default run configuration
 * type and orders them by executable presence and then by the build-all flag. It repairs a missing
 * build configuration, including for configurations that build all targets and so have no single
 * target. The nested startup activity subscribes to CMake workspace events. After a model is
 * applied it refreshes the target-to-type mapping, and after a reload that was not canceled it
 * asks the manager to update run configurations, if generation is enabled. In unit-test mode the
 * startup activity does nothing unless tests enable it.
 */
package com.jetbrains.cidr.cpp.execution.manager;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.SimpleMessageBusConnection;
import com.jetbrains.cidr.cpp.CPPLog;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener;
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper;
import com.jetbrains.cidr.cpp.execution.CMakeRunConfigurationType;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.CidrBuildTarget;

import java.util.Comparator;
import java.util.function.Predicate;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

public class CMakeRunConfigurationManagerHelper implements CLionRunConfigurationManagerHelper {
  /**
   * Volatile so a value set by a test thread is seen by the startup activity running on another
   * thread.
   */
  private static volatile boolean ourEnableInTests = false;

  @TestOnly
  public static void setEnableInTests(boolean enableInTests) {
    ourEnableInTests = enableInTests;
  }

  @TestOnly
  public static void recreateRunConfigurations(@NotNull Project project) {
    // Requires write access; the manager rebuilds the configurations using a fresh helper.
    ApplicationManager.getApplication().assertWriteAccessAllowed();

    final CLionRunConfigurationManager manager = CLionRunConfigurationManager.getInstance(project);
    final CMakeRunConfigurationManagerHelper helper = new CMakeRunConfigurationManagerHelper();
    manager.recreateRunConfigurations(helper);
  }

  @NotNull
  @Override
  public CidrBuildConfigurationHelper<? extends CidrBuildConfiguration, ? extends CidrBuildTarget<?>> getBuildHelper(
    @NotNull Project project) {
    return CMakeRunConfigurationType.getHelper(project);
  }

  @NotNull
  @Override
  public Predicate<@NotNull RunnerAndConfigurationSettings> getRunConfigurationTypeFilter() {
    return (RunnerAndConfigurationSettings settings) -> {
      final RunConfiguration runConfig = settings.getConfiguration();
      return runConfig instanceof CMakeAppRunConfiguration;
    };
  }

  @NotNull
  @Override
  public ConfigurationFactory getConfigurationFactory(@NotNull CidrBuildConfigurationHelper<? extends CidrBuildConfiguration, ? extends CidrBuildTarget<?>> buildHelper,
                                                      @NotNull CidrBuildTarget<?> buildTarget) {
    CPPLog.LOG.assertTrue(buildHelper instanceof CMakeBuildConfigurationHelper);
    // The cast throws ClassCastException if the asserted type does not hold.
    CMakeBuildConfigurationHelper cmakeBuildHelper = (CMakeBuildConfigurationHelper)buildHelper;

    CPPLog.LOG.assertTrue(buildTarget instanceof CMakeTarget);
    CMakeTarget cmakeBuildTarget = (CMakeTarget)buildTarget;

    // The factory comes from the run configuration type the CMake helper maps to this target by
    // default.
    return cmakeBuildHelper.getDefaultTargetType(cmakeBuildTarget).getFactory();
  }

  @NotNull
  @Override
  public String getProjectName(@NotNull Project project) {
    // Relies on getBuildHelper returning a CMakeBuildConfigurationHelper; any other helper makes
    // this cast throw.
    return ((CMakeBuildConfigurationHelper)getBuildHelper(project)).getProjectName();
  }

  @Override
  public @NotNull Comparator<? super Pair<RunnerAndConfigurationSettings, CLionRunConfiguration<?, ?>>> getConfigurationsComparator() {
    return (Pair<RunnerAndConfigurationSettings, CLionRunConfiguration<?, ?>> c1,
            Pair<RunnerAndConfigurationSettings, CLionRunConfiguration<?, ?>> c2) -> {
      // Same primary key as the default comparator: configurations with executable data come
      // first.
      final int r = -Boolean.compare(c1.second.getExecutableData() != null, c2.second.getExecutableData() != null);

      if (r != 0) return r;

      if (c1.second instanceof CMakeAppRunConfiguration && c2.second instanceof CMakeAppRunConfiguration) {
        // Tie-break: configurations for a single target precede build-all ones, as
        // Boolean.compare(false, true) = -1.
        return Boolean.compare(((CMakeAppRunConfiguration)c1.second).isBuildAllTargets(), ((CMakeAppRunConfiguration)c2.second).isBuildAllTargets());
      }

      // Reached only with a non-CMake configuration; r is 0 here, so such pairs are treated as
      // equal after logging.
      CPPLog.LOG.error("Only CMakeAppRunConfiguration can get here. Should be checked in `getRunConfigurationsFilter()`");
      return r;
    };
  }

  @Override
  public void updateBuildConfiguration(@NotNull RunManagerImpl runManager,
                                       @NotNull CidrBuildConfigurationHelper buildHelper,
                                       @NotNull RunnerAndConfigurationSettings settings,
                                       @NotNull CLionRunConfiguration<?, ?> config) {

    CPPLog.LOG.assertTrue(buildHelper instanceof CMakeBuildConfigurationHelper);
    CMakeBuildConfigurationHelper cmakeBuildHelper = (CMakeBuildConfigurationHelper)buildHelper;

    CPPLog.LOG.assertTrue(config instanceof CMakeAppRunConfiguration);
    CMakeAppRunConfiguration cmakeConfig = (CMakeAppRunConfiguration)config;

    final BuildTargetAndConfigurationData data = config.getTargetAndConfigurationData();
    if (data == null) return;

    final boolean isBuildAll = cmakeConfig.isBuildAllTargets();
    CMakeTarget cmakeTarget;
    // A build-all configuration has no single target, so the first target known to the helper is
    // used to look up and choose a build configuration; an empty target list yields null and the
    // method returns.
    if (isBuildAll) cmakeTarget = ContainerUtil.getFirstItem(cmakeBuildHelper.getTargets());
    else cmakeTarget = (CMakeTarget)cmakeBuildHelper.findTarget(data.target);
    if (cmakeTarget == null) return;

    final CidrBuildConfiguration oldBuildConfiguration = cmakeBuildHelper.findConfiguration(cmakeTarget, data.configurationName);
    if (oldBuildConfiguration != null) return;

    config.setTargetAndConfigurationData(
      new BuildTargetAndConfigurationData(isBuildAll ? null : cmakeTarget, cmakeBuildHelper.getDefaultConfiguration(cmakeTarget))
    );
    runManager.fireRunConfigurationChanged(settings);
  }

  public static final class Startup implements StartupActivity.DumbAware {

    @Override
    public void runActivity(@NotNull Project project) {
      // Skipped in unit-test mode unless setEnableInTests(true) was called.
      if (!ourEnableInTests && ApplicationManager.getApplication().isUnitTestMode()) return;

      final CoroutineScope coroutineScope = CMakeWorkspace.getInstance(project).coroutineScope;
      // The connection's lifetime is bound to the CMake workspace's coroutine scope, so no
      // separate disposal is needed.
      final SimpleMessageBusConnection connection = project.getMessageBus().connect(coroutineScope);

      connection.subscribe(CMakeWorkspaceListener.TOPIC, new CMakeWorkspaceListener() {
        @Override
        public void afterApplyingNoLocks() {
          // Refreshes which run configuration type each target maps to, which
          // getConfigurationFactory later reads.
          CMakeRunConfigurationType.getHelper(project).mapTargetToConfigurationType();
        }

        @Override
        public void reloadingFinished(boolean canceled) {
          // A canceled reload leaves run configurations unchanged.
          if (canceled) return;

          final CLionRunConfigurationManager manager = CLionRunConfigurationManager.getInstance(project);
          // When the manager is set not to generate configurations, existing ones are not updated.
          if (!manager.isShouldGenerateConfigurations()) return;

          final CMakeRunConfigurationManagerHelper helper = new CMakeRunConfigurationManagerHelper();
          manager.updateRunConfigurations(helper);
        }
      });
    }
  }
}
