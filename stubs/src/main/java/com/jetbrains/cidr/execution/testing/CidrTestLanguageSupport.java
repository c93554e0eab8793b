// Stand-in for the C/C++ engine's CidrTestLanguageSupport: what the run configuration editor and producer ask of a
// test framework about the project's tests.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;

import java.util.Set;

public interface CidrTestLanguageSupport {
  String getProtocolPrefix();

  String getPatternSeparatorInCommandLine();

  /** True when the project has the test [test] of suite [suite] (either may be null). */
  boolean hasTestElement(Project project, String suite, String test);

  /** The names of the project's suites that [conditionForSuiteName] (when given) accepts. */
  Set<String> collectAllSuiteNames(Project project, Condition<String> conditionForSuiteName);

  Set<String> collectTestsInSuite(Project project, String suiteName);
}
