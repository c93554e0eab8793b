package com.jetbrains.cidr.execution.testing.google;

import com.intellij.util.Function;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates Google Test scope elements and their properties generator.
 */
public final class CidrGoogleTestElements {
  /**
   * A linker is rebuilt from the test path on every call, so name, pattern and test flag always agree with the path.
   */
  private static final Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator>
    ourGenerator = testScopeElement -> new CidrTestScopeElementImpl.DefaultPropertiesGenerator(testScopeElement) {
    private @NotNull CidrGoogleTestLinker getLinker() {
      return CidrGoogleTestLinker.create(getTestPath());
    }

    @Override
    public @NotNull String getConfigurationName() {
      return getLinker().getConfigurationName();
    }

    @Override
    public @NotNull String getPattern() {
      return getLinker().getPatternForCommandLine();
    }

    @Override
    public boolean isTest() {
      return CidrGoogleTestLinker.isTest(getTestPath());
    }

    // Virtual elements keep their stored path; otherwise the path is built from the suite and test names.
    @Override
    public @NotNull String getTestPath() {
      if (myOwner.isVirtualPathHolder()) {
        return super.getTestPath();
      }
      CidrGoogleTestLinker linker = new CidrGoogleTestLinker();
      linker.suite = myOwner.getSuiteName();
      linker.test = myOwner.getTestName();
      return linker.getPath();
    }

    // A plain suite or test runs by its names; an instantiated or ordered one by its pattern.
    @Override
    public void apply(CidrTestRunConfigurationData<?> data) {
      CidrGoogleTestLinker linker = getLinker();
      if (linker.instantiation == null && linker.order == null) {
        data.setTestSuite(linker.suite);
        data.setTestName(linker.test);
        data.setTestPattern(null);
        data.setTestMode(CidrTestRunConfigurationData.Mode.SUITE_TEST);
      }
      else {
        data.setTestSuite(null);
        data.setTestName(null);
        data.setTestPattern(linker.getPatternForCommandLine());
        data.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
      }
    }
  };

  private CidrGoogleTestElements() { }

  public static Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> getGenerator() {
    return ourGenerator;
  }

  public static @NotNull CidrTestScopeElement createTestScopeElementForSuiteAndTest(@Nullable String suiteName, @Nullable String testName) {
    return CidrTestScopeElementImpl.createTestScopeElementForSuiteAndTest(suiteName, testName, ourGenerator);
  }
}
