package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsRunConfigurationEditor;

import org.jetbrains.annotations.NotNull;

/**
 * The editor of a Boost.Test run configuration: suite, test or pattern, with the names the Boost.Test language support
 * finds in the project.
 */
public class CidrBoostTestRunConfigurationEditor<T extends RunConfiguration> extends CidrTestWithScopeElementsRunConfigurationEditor<T> {
  public CidrBoostTestRunConfigurationEditor(@NotNull Project project, @NotNull CidrBuildConfigurationHelper<?, ?> helper) {
    super(project, helper, BoostTestLanguageSupport.getInstance());
  }
}
