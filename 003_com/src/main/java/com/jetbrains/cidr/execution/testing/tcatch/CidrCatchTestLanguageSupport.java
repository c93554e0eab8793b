/*
 * Answers run-configuration questions about Catch tests by going through every test object the
 * framework finds in a project. A suite name is read as a set of tags using
 * CidrCatchTestUtil.splitTags. A suite matches when its tags include all the requested tags, so
 * the tags do not have to be in the same order or form the same string.
 */
package com.jetbrains.cidr.execution.testing.tcatch;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkBase;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkLanguageSupport;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsRunConfigurationEditor;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrCatchTestLanguageSupport extends CidrTestFrameworkLanguageSupport implements CatchTestLanguageSupport {
  public CidrCatchTestLanguageSupport() {
    super(CidrCatchTestFramework.getInstance());
  }

  @Override
  public Set<String> collectAllSuiteNames(@NotNull Project project, @Nullable Condition<String> conditionForSuiteName) {
    return CidrTestWithScopeElementsRunConfigurationEditor.collectStringsFromProject(
      processor -> myFramework.consumeTestObjects(project, null, processor),
      project,
      pair -> {
        // A null condition accepts every suite. The result gathers single tags from each accepted
        // suite, not whole suite names.
        if (conditionForSuiteName == null || conditionForSuiteName.value(pair.first.getSuiteName())) {
          pair.second.addAll(CidrCatchTestUtil.splitTags(pair.first.getSuiteName()));
        }
      });
  }

  @Override
  public Set<String> collectTestsInSuite(@NotNull Project project, @Nullable String tags) {

    // The requested tags are split once, before the walk, rather than again for each test object.
    Set<String> suiteTags = CidrCatchTestUtil.splitTags(tags);
    return CidrTestWithScopeElementsRunConfigurationEditor.collectStringsFromProject(
      processor -> myFramework.consumeTestObjects(project, null, processor),
      project,
      pair -> {
        // The test's suite tags must contain every requested tag, and may contain more. For
        // example, a request for "[fast]" matches a suite "[fast][math]".
        if (CidrCatchTestUtil.splitTags(pair.first.getSuiteName()).containsAll(suiteTags)) {
          // Test cases with no name are listed under the anonymous placeholder, the same name the
          // generator uses for their path.
          pair.second.add(StringUtil.notNullize(pair.first.getTestName(), CidrCatchTestElements.NULL_TEST_PRESENTATION_NAME));
        }
      });
  }

  @Override
  public boolean hasTestElement(@NotNull Project project, @Nullable String suite, @Nullable String test) {
    // A null suite is turned into an empty string before it is split.
    final Set<String> searchTags = CidrCatchTestUtil.splitTags(StringUtil.notNullize(suite));
    return CidrTestFrameworkBase.getFromSymbols(true, project, () -> {
      // A one-element array lets the lambda set the result that the outer code returns.
      final boolean[] validConfig = {false};
      CidrCatchTestFramework.getInstance().consumeTestObjects(project, null, (CidrTestScopeElement testInfo) -> {
        final Set<String> testTags = CidrCatchTestUtil.splitTags(testInfo.getSuiteName());
        //noinspection ConstantConditions
        if (testTags.containsAll(searchTags) && (test == null || test.equals(testInfo.getTestPath()))) {
          validConfig[0] = true;
          // Returning false ends the walk at the first match, while returning true moves on to the
          // next test object.
          return false;
        }
        return true;
      });
      return validConfig[0];
    });
  }
}
