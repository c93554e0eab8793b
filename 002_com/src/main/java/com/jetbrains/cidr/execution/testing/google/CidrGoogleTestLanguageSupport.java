/*
 * Answers Google Test queries for a project by running the shared framework's test-object
 * enumeration and reducing each object to suite or test names. Paths to match are built with
 * CidrGoogleTestElements. Names handed back are normalized through CidrGoogleTestLinker and
 * getNonNullName, so every name a caller receives has the same form.
 */
package com.jetbrains.cidr.execution.testing.google;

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

public final class CidrGoogleTestLanguageSupport
  extends CidrTestFrameworkLanguageSupport implements GoogleTestLanguageSupport {

  public CidrGoogleTestLanguageSupport() {
    super(CidrGoogleTestFramework.getInstance());
  }

  @Override
  public boolean hasTestElement(@NotNull Project project, @Nullable String suite, @Nullable String test) {
    // Suite and test are turned into the same path form that test objects carry, so the check
    // reduces to a path lookup.
    String pathToFind = CidrGoogleTestElements.createTestScopeElementForSuiteAndTest(suite, test).getTestPath();
    // The result is true when at least one test object matches the path; the lookup runs through
    // getFromSymbols.
    return CidrTestFrameworkBase.getFromSymbols(true, project, () -> !myFramework.collectTestObjects(
      pathToFind, project, null).isEmpty());
  }

  @Override
  public Set<String> collectAllSuiteNames(@NotNull Project project, @Nullable Condition<String> conditionForSuiteName) {
    return CidrTestWithScopeElementsRunConfigurationEditor.collectStringsFromProject(
      consumer -> myFramework.consumeTestObjects(project, null, consumer),
      project,
      pair -> {
        // A null suite name becomes an empty string before parsing. The condition is applied to
        // the normalized name, so callers filter on exactly what ends up in the result.
        String suite = CidrGoogleTestLinker.getNonNullName(
          CidrGoogleTestLinker.create(StringUtil.notNullize(pair.first.getSuiteName())).suite);
        if (conditionForSuiteName == null || conditionForSuiteName.value(suite)) {
          pair.second.add(CidrGoogleTestLinker.getNonNullName(suite));
        }
      });
  }

  @Override
  public Set<String> collectTestsInSuite(@NotNull Project project, @Nullable String suiteName) {
    // Passing a null test gives the path of the suite alone, which is then compared exactly with
    // each object's suite name.
    String suitePart = CidrGoogleTestElements.createTestScopeElementForSuiteAndTest(suiteName, null).getTestPath();
    return CidrTestWithScopeElementsRunConfigurationEditor.collectStringsFromProject(
      consumer -> myFramework.consumeTestObjects(project, null, consumer),
      project,
      pair -> {
        String suite = pair.first.getSuiteName();
        if (Objects.equals(suitePart, suite)) {
          String test = pair.first.getTestName();
          // Objects with no test name add nothing to the result, even when their suite matches.
          if (test != null) {
            pair.second.add(CidrGoogleTestLinker.getNonNullName(CidrGoogleTestLinker.create(test).test));
          }
        }
      });
  }
}
