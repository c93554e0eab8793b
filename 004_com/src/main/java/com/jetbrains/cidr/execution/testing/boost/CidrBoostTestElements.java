package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.util.Function;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates Boost.Test scope elements and their properties generator. A scope's suite name is the path of its suites,
 * such as "outer/inner", and its test name the case, so its path is the one that Boost.Test's --run_test takes.
 */
public final class CidrBoostTestElements {
  /**
   * A template case is kept as "name&lt;&gt;" for all its instances; on the command line it selects them all, each
   * instance being named "name&lt;type&gt;".
   */
  private static final Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator>
    ourGenerator = testScopeElement -> new CidrTestScopeElementImpl.DefaultPropertiesGenerator(testScopeElement) {
    @Override
    public @NotNull String getPattern() {
      String path = getTestPath();
      return path.endsWith(CidrBoostTestLocationProvider.TYPED_TEXT_SUFFIX)
             ? path.substring(0, path.length() - CidrBoostTestLocationProvider.TYPED_TEXT_SUFFIX.length()) + "<*"
             : path;
    }
  };

  private CidrBoostTestElements() { }

  public static Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> getGenerator() {
    return ourGenerator;
  }

  public static @NotNull CidrTestScopeElement createTestScopeElementForSuiteAndTest(@Nullable String suite, @Nullable String test) {
    return CidrTestScopeElementImpl.createTestScopeElementForSuiteAndTest(suite, test, ourGenerator);
  }
}
