/*
 * Answers Boost test questions for a project from the framework's test objects: whether a
 * suite/test pair exists, which suite names exist, and which tests belong to a suite. The
 * existence check runs through getFromSymbols, and both collectors stream every test object
 * through collectStringsFromProject into the set it supplies.
 */
package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkBase;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkLanguageSupport;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsRunConfigurationEditor;

import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrBoostTestLanguageSupport extends CidrTestFrameworkLanguageSupport implements BoostTestLanguageSupport {
  public CidrBoostTestLanguageSupport() {
    super(CidrBoostTestFramework.getInstance());
  }

  @Override
  public boolean hasTestElement(final @NotNull Project project, final @Nullable String suite, final @Nullable String test) {
    // The suite and test become a scope element only to get its path; the pair counts as present
    // when collectTestObjects returns anything for that path.
    final String pathToFind = CidrBoostTestElements.createTestScopeElementForSuiteAndTest(suite, test).getTestPath();
    return CidrTestFrameworkBase.getFromSymbols(true, project, () ->
      !myFramework.collectTestObjects(pathToFind, project, null).isEmpty());
  }

  @Override
  public Set<String> collectAllSuiteNames(final @NotNull Project project, final @Nullable Condition<String> suiteNameCondition) {
    return CidrTestWithScopeElementsRunConfigurationEditor.collectStringsFromProject(
      processor -> myFramework.consumeTestObjects(project, null, processor),
      project,
      p -> {
        final CidrTestScopeElement testScopeElement = p.first;
        // Only non-test elements (suites) give names; a null suite name becomes an empty string,
        // which the condition can then filter like any other name.
        if (!testScopeElement.isTest()) {
          final String suiteName = StringUtil.notNullize(testScopeElement.getSuiteName());
          if (suiteNameCondition == null || suiteNameCondition.value(suiteName)) p.second.add(suiteName);
        }
      });
  }

  @Override
  public Set<String> collectTestsInSuite(final @NotNull Project project, final @Nullable String suite) {
    return CidrTestWithScopeElementsRunConfigurationEditor.collectStringsFromProject(
      processor -> myFramework.consumeTestObjects(project, null, processor),
      project,
      p -> {
        final String suiteName = p.first.getSuiteName();
        // Objects.equals lets a null suite match elements whose suite name is null; elements
        // without a test name are skipped.
        if (Objects.equals(suite, suiteName)) {
          final String testName = p.first.getTestName();
          if (testName != null) p.second.add(testName);
        }
      });
  }
}
