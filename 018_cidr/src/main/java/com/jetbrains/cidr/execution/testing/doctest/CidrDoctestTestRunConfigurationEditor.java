package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsRunConfigurationEditor;

import org.jetbrains.annotations.NotNull;

/**
 * The editor of a doctest run configuration: suite, test or pattern, with the names the doctest language support
 * finds in the project.
 */
public class CidrDoctestTestRunConfigurationEditor<T extends RunConfiguration> extends CidrTestWithScopeElementsRunConfigurationEditor<T> {
  public CidrDoctestTestRunConfigurationEditor(@NotNull Project project, @NotNull CidrBuildConfigurationHelper<?, ?> helper) {
    super(project, helper, DoctestTestLanguageSupport.getInstance());
  }
}
