package com.jetbrains.cidr.execution.testing.google;

import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkBase;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import org.junit.Test;
import stubs.host.Host;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

/** The gtest test-path model and the --gtest_filter built from it. */
public class GoogleTestFilterTest {
  private static CidrTestRunConfigurationData<?> newTestData() throws Exception {
    Project project = Host.openProject(Files.createTempDirectory("gtest-filter"));
    CidrTestRunConfiguration configuration = (CidrTestRunConfiguration)ConfigurationTypeUtil
      .findConfigurationType("CMakeGoogleTestRunConfigurationType").getConfigurationFactories()[0].createTemplateConfiguration(project);
    return configuration.getTestData();
  }

  @Test
  public void configurationPassesTheFilterOfItsSuiteTestOrPattern() throws Exception {
    CidrTestRunConfigurationData<?> data = newTestData();
    assertEquals(List.of(), data.getTestArguments());
    data.setTestSuite("MathTest");
    data.setTestName("Adds");
    assertEquals(List.of("--gtest_filter=MathTest.Adds:MathTest/*.Adds:MathTest.Adds/*:*/MathTest.Adds/*:*/MathTest/*.Adds"),
                 data.getTestArguments());
    data.setTestName(null);
    assertEquals(List.of("--gtest_filter=MathTest.*:MathTest/*.*:MathTest.*/*:*/MathTest.*/*:*/MathTest/*.*"), data.getTestArguments());
    data.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
    data.setTestPattern("A.*:B.c");
    assertEquals(List.of("--gtest_filter=A.*:B.c"), data.getTestArguments());
  }

  @Test
  public void outputNamesOfPlainParameterizedAndTypedTests() {
    CidrGoogleTestLinker plain = CidrGoogleTestLinker.parseTestOut("MathTest.Adds");
    assertEquals("suite:MathTest/test:Adds", plain.getPath());

    CidrGoogleTestLinker param = CidrGoogleTestLinker.parseTestOut("Numbers/ParamTest.Even/1, where GetParam() = 3");
    assertEquals("suite:ParamTest/data:Numbers/test:Even/order:1/orderName:\"3\"", param.getPath());
    assertEquals("Numbers-ParamTest.Even[1 - 3]", param.getConfigurationName());
    assertEquals("Numbers/ParamTest.Even/1:Numbers/ParamTest/1.Even", param.getPatternForCommandLine());

    CidrGoogleTestLinker typed = CidrGoogleTestLinker.parseTestOut("TypedTest/0.Sized");
    assertTrue(typed.isTyped);
    assertEquals("suite:TypedTest/order:0/test:Sized", typed.getPath());

    CidrGoogleTestLinker unnamed = CidrGoogleTestLinker.parseTestOut("ParamTest.Even/0");
    assertEquals("ParamTest.Even/0", unnamed.getPatternForCommandLine());

    assertNull(CidrGoogleTestLinker.parseTestOut("a/b/c/d"));
  }

  @Test
  public void pathsKeepQuotedValuesAndTellTestsAndDisabledOnes() {
    CidrGoogleTestLinker linker = CidrGoogleTestLinker.parseTestOut("I/S.t/0, GetParam() = \"a/b:c\"");
    CidrGoogleTestLinker back = CidrGoogleTestLinker.create(linker.getPath());
    assertEquals("\"a/b:c\"", back.typeNameOrParamValue);
    assertEquals("0", back.order);
    assertEquals(linker.getPath(), back.getPath());

    assertTrue(CidrGoogleTestLinker.isTest("suite:S/test:t"));
    assertFalse(CidrGoogleTestLinker.isTest("suite:S"));
    assertFalse(CidrGoogleTestLinker.isTest("suite:S/data:I/test:t"));
    assertTrue(CidrGoogleTestLinker.isTest("suite:S/data:I/test:t/order:0"));
    assertTrue(CidrGoogleTestLinker.isDisabled("gtest://suite:S/test:DISABLED_t"));
    assertTrue(CidrGoogleTestLinker.isDisabled("gtest://suite:DISABLED_S"));
    assertFalse(CidrGoogleTestLinker.isDisabled("catch://suite:DISABLED_S"));
  }

  @Test
  public void frameworkScopeElementsUseTheTestPath() {
    CidrGoogleTestFramework framework = CidrTestFrameworkBase.getInstance(CidrGoogleTestFramework.class);
    assertEquals("suite:S/test:t", framework.createTestScopeElementForSuiteAndTest("S", "t").getTestPath());
    assertEquals("suite:S", framework.createTestScopeElementForSuiteAndTest("S", null).getTestPath());
    assertNull(framework.generateVirtualTestScopeElement("suite:S", "suite:S/test:t", "catch"));
  }
}
