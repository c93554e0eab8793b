/*
 * Builds doctest test scope elements and the properties generator behind them. The generator
 * derives a bracketed test path from the owner's suite and test names and hands it to
 * CidrDoctestTestLinker. The linker then supplies the configuration name, the command-line pattern
 * and the test flag. The same generator function serves this class's factory method and the
 * framework's getGenerator.
 */
package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for creating doctest test scope elements and their properties generator.
 */
public final class CidrDoctestTestElements {
  private static final Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator>
    ourGenerator = testScopeElement -> new CidrTestScopeElementImpl.DefaultPropertiesGenerator(testScopeElement) {
    // A new linker is built from the current path on every call, so nothing parsed is cached
    // between the three queries below.
    private @NotNull CidrDoctestTestLinker getLinker() {
      //noinspection ConstantConditions
      return CidrDoctestTestLinker.create(getTestPath());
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
      return getLinker().isTest();
    }

    @Override
    public @NotNull String getTestPath() {
      // Elements that hold a virtual path keep the base generator's path. Otherwise the path is
      // built from escaped names: suite S with test T gives [S][T], a test with no suite gives
      // [][T], a suite alone gives [S], and neither gives an empty path.
      if (myOwner.isVirtualPathHolder()) {
        return super.getTestPath();
      } else {
        if(myOwner.getTestName() != null) {
          return String.format("[%s][%s]", CidrDoctestTestLinker.escapeCommandChars(StringUtil.notNullize(myOwner.getSuiteName())),
                               CidrDoctestTestLinker.escapeCommandChars(myOwner.getTestName()));
        } else if(myOwner.getSuiteName() != null) {
          return String.format("[%s]", CidrDoctestTestLinker.escapeCommandChars(myOwner.getSuiteName()));
        } else {
          return "";
        }
      }
    }
  };

  public static Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> getGenerator() {
    return ourGenerator;
  }

  public static @NotNull CidrTestScopeElement createTestScopeElementForSuiteAndTest(@Nullable String suiteName, @Nullable String testName) {
    //noinspection DataFlowIssue
    return CidrTestScopeElementImpl.createTestScopeElementForSuiteAndTest(suiteName, testName, ourGenerator);
  }
}
