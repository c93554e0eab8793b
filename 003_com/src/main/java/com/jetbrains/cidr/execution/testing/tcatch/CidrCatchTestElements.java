/*
 * Builds Catch test scope elements and the properties generator they share. One generator function
 * is kept for the whole class, and both factory methods hand out that same function. For each
 * element it makes a DefaultPropertiesGenerator subclass whose configuration name and command-line
 * pattern come from a CidrCatchTestLinker, and that linker is built from the element's test path.
 */
package com.jetbrains.cidr.execution.testing.tcatch;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrCatchTestElements {
  @NonNls public static final String NULL_TEST_PRESENTATION_NAME = "Anonymous test case *";

  private static final Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> ourGenerator =
    testScopeElement -> new CidrTestScopeElementImpl.DefaultPropertiesGenerator(testScopeElement) {
      @NotNull
      private CidrCatchTestLinker getLinker() {
        // A new linker is built on every call and nothing is cached, so a changed test path shows
        // up at once in the name and the pattern.
        return CidrCatchTestLinker.create(getTestPath());
      }

      @Override
      @NotNull
      public String getConfigurationName() {
        return getLinker().getConfigurationName();
      }

      @Override
      @NotNull
      public String getPattern() {
        return getLinker().getPatternForCommandLine();
      }

      @Override
      @NotNull
      public String getTestPath() {
        // A virtual path holder keeps the inherited path. Any other element uses its test name as
        // the path, or the anonymous placeholder when the name is null, so unnamed test cases
        // still get a linker input.
        return myOwner.isVirtualPathHolder() ? super.getTestPath() : StringUtil.notNullize(myOwner.getTestName(), NULL_TEST_PRESENTATION_NAME);
      }
    };

  /**
   * Either argument may be null; both are passed straight on with the shared generator.
   */
  public static CidrTestScopeElement createTestScopeElement(@Nullable String testTags, @Nullable String testMethod) {
    return CidrTestScopeElementImpl.createTestScopeElementForSuiteAndTest(testTags, testMethod, ourGenerator);
  }

  public static Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> getGenerator() {
    return ourGenerator;
  }
}
