/*
 * Adapts the doctest test framework to the generic test-language support: suite and test names are
 * gathered by walking every test object the framework reports for a project, and existence checks
 * turn a suite/test pair into a linker find path before searching symbols.
 */
package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkBase;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkLanguageSupport;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsRunConfigurationEditor;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrDoctestTestLanguageSupport extends CidrTestFrameworkLanguageSupport
    implements DoctestTestLanguageSupport {
  public CidrDoctestTestLanguageSupport() {
    super(CidrDoctestTestFramework.getInstance());
  }

  @Override
  public Set<String> collectAllSuiteNames(@NotNull Project project,
                                          @Nullable Condition<String> conditionForSuiteName) {
    // Each test object arrives paired with the result set; only non-null suite names that pass the
    // optional filter are added, so a null condition accepts every named suite.
    return CidrTestWithScopeElementsRunConfigurationEditor.collectStringsFromProject(
        x -> myFramework.consumeTestObjects(project, null, x),
        project,
        pair -> {
          final String suiteName = pair.first.getSuiteName();
          if (suiteName != null && (conditionForSuiteName == null || conditionForSuiteName.value(suiteName))) {
            pair.second.add(suiteName);
          }
        });
  }

  @Override
  public Set<String> collectTestsInSuite(@NotNull Project project, @Nullable String suiteName) {
    // Gathers every non-null test name across all test objects the framework reports, skipping
    // objects that carry no test name.
    return CidrTestWithScopeElementsRunConfigurationEditor.collectStringsFromProject(
        x -> myFramework.consumeTestObjects(project, null, x),
        project,
        pair -> {
          final String testName = pair.first.getTestName();
          if (testName != null) {
            pair.second.add(testName);
          }
        });
  }

  @Override
  public boolean hasTestElement(@NotNull Project project, @Nullable String suiteName, @Nullable String testName) {
    // The pair is turned into a scope element's test path and re-parsed by the linker, so the
    // lookup uses the same find-path form as navigation does ("[Suite]" for one part, "[][Case]"
    // for more).
    final String pathToFind = CidrDoctestTestLinker.create(
        CidrDoctestTestElements.createTestScopeElementForSuiteAndTest(suiteName, testName).getTestPath()
    ).getFindPath();
    return CidrTestFrameworkBase.getFromSymbols(true, project, () -> CidrDoctestTestFramework.getInstance().findTestObject(pathToFind, project, null) != null);
  }
}
