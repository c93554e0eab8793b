package com.jetbrains.cidr.execution.testing.google;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsRunConfigurationEditor;

import org.jetbrains.annotations.NotNull;

/**
 * The editor of a Google Test run configuration: suite, test or pattern, with the names the Google Test language
 * support finds in the project.
 */
public class CidrGoogleTestRunConfigurationEditor<T extends RunConfiguration> extends CidrTestWithScopeElementsRunConfigurationEditor<T> {
  public CidrGoogleTestRunConfigurationEditor(@NotNull Project project, @NotNull CidrBuildConfigurationHelper<?, ?> helper) {
    super(project, helper, GoogleTestLanguageSupport.getInstance());
  }
}
