/*
 * Supplies a run-configuration manager with what it needs for one build system: the build helper
 * and its targets, filters choosing which run configurations to maintain, a factory per target,
 * and an ordering for configurations. The default methods give generic behaviour that implementors
 * may override. updateBuildConfiguration repairs a configuration whose saved build configuration
 * no longer exists for its target. It switches to the target's default and then fires a change
 * event on the run manager.
 */
package com.jetbrains.cidr.cpp.execution.manager;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.CidrBuildTarget;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Helps {@link CLionRunConfigurationManager} to create RunConfigurations, and it will update and maintain them
 */
public interface CLionRunConfigurationManagerHelper {

  @NotNull
  CidrBuildConfigurationHelper<? extends CidrBuildConfiguration, ? extends CidrBuildTarget<?>> getBuildHelper(@NotNull Project project);

  /**
   * Maintain only `RunConfigurations` of this type, the others will be ignored.
   */
  @NotNull
  default Predicate<@NotNull RunnerAndConfigurationSettings> getRunConfigurationsFilter() {
    // By default the maintained set equals the type filter, so only configurations passing the
    // type check are touched.
    return getRunConfigurationTypeFilter();
  }

  @NotNull
  Predicate<@NotNull RunnerAndConfigurationSettings> getRunConfigurationTypeFilter();

  @NotNull
  ConfigurationFactory getConfigurationFactory(@NotNull CidrBuildConfigurationHelper<? extends CidrBuildConfiguration, ? extends CidrBuildTarget<?>> buildHelper,
                                               @NotNull CidrBuildTarget<?> buildTarget);

  @SuppressWarnings("unused")
  @NotNull
  default String getProjectName(@NotNull Project project) {
    return project.getName();
  }

  @NotNull
  default Comparator<? super Pair<RunnerAndConfigurationSettings, CLionRunConfiguration<?, ?>>> getConfigurationsComparator() {
    // Configurations with executable data sort first, because the comparison is negated; for
    // example, c1 with data and c2 without give Boolean.compare(true, false) = 1, negated to -1,
    // so c1 comes first, while equal cases give 0.
    return (Pair<RunnerAndConfigurationSettings, CLionRunConfiguration<?, ?>> c1,
            Pair<RunnerAndConfigurationSettings, CLionRunConfiguration<?, ?>> c2) ->
      -Boolean.compare(c1.second.getExecutableData() != null, c2.second.getExecutableData() != null);
  }

  /**
   * Called on Build types loading. If configuration build target/configuration are no longer exists, the default one should be selected
   */
  default void updateBuildConfiguration(@NotNull RunManagerImpl runManager,
                                        @NotNull CidrBuildConfigurationHelper buildHelper,
                                        @NotNull RunnerAndConfigurationSettings settings,
                                        @NotNull CLionRunConfiguration<?, ?> config) {
    final BuildTargetAndConfigurationData data = config.getTargetAndConfigurationData();
    // A configuration without saved target and configuration data has nothing to repair.
    if (data == null) return;

    final CidrBuildTarget buildTarget = buildHelper.findTarget(data.target);
    // If the saved target is gone the configuration is left as is; only a missing build
    // configuration for an existing target is repaired.
    if (buildTarget == null) return;

    final CidrBuildConfiguration oldBuildConfiguration = buildHelper.findConfiguration(buildTarget, data.configurationName);
    // The saved build configuration still exists for this target, so the choice is kept.
    if (oldBuildConfiguration != null) return;

    config.setTargetAndConfigurationData(
      new BuildTargetAndConfigurationData(buildTarget, buildHelper.getDefaultConfiguration(buildTarget))
    );
    // Fired after the new data is set, so listeners see the updated target and configuration.
    runManager.fireRunConfigurationChanged(settings);
  }

  @NotNull
  default List<? extends CidrBuildTarget<?>> getBuildTargets(@NotNull Project project) {
    return getBuildHelper(project).getTargets();
  }

  default boolean canSortRunConfigurations() {
    return true;
  }
}
