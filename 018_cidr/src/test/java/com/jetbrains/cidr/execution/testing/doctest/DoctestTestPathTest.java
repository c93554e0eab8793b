package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import org.junit.Test;
import stubs.host.Host;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

/** The doctest test-path model and the doctest filters a run configuration passes from it. */
public class DoctestTestPathTest {
  private static CidrTestRunConfigurationData<?> newTestData() throws Exception {
    Project project = Host.openProject(Files.createTempDirectory("doctest-path"));
    CidrTestRunConfiguration configuration = (CidrTestRunConfiguration)ConfigurationTypeUtil
      .findConfigurationType("CMakeDoctestTestRunConfigurationType").getConfigurationFactories()[0].createTemplateConfiguration(project);
    return configuration.getTestData();
  }

  @Test
  public void configurationPassesTheFiltersOfItsSuiteTestOrPattern() throws Exception {
    CidrTestRunConfigurationData<?> data = newTestData();
    assertEquals(List.of("--reporters=xml"), data.getTestArguments());
    data.setTestSuite("Math");
    data.setTestName("adds, then [checks]");
    assertEquals(List.of("--reporters=xml", "--test-suite=Math", "--test-case=adds\\, then [checks]"), data.getTestArguments());
    data.setTestSuite(null);
    assertEquals(List.of("--reporters=xml", "--test-case=adds\\, then [checks]"), data.getTestArguments());

    data.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
    data.setTestPattern("[Math][a\\,b],[][typed<*],Other,[][sections][second],[#*sample_test.cpp]");
    assertEquals(List.of("--reporters=xml", "--source-file=*sample_test.cpp", "--test-suite=Math,Other",
                         "--test-case=a\\,b,typed<*,sections", "--subcase=second"), data.getTestArguments());
  }

  @Test
  public void pathsOfSuitesTestsAndTemplates() {
    CidrDoctestTestLinker test = CidrDoctestTestLinker.create("[Math][a\\, b\\]]");
    assertEquals(List.of("Math", "a, b]"), test.getUnescapedPathParts());
    assertTrue(test.isTest());
    assertEquals("a, b]", test.getConfigurationName());
    assertEquals("[][a\\, b\\]]", test.getFindPath());
    assertEquals("[Math][a\\, b\\]]", test.getPatternForCommandLine());

    CidrDoctestTestLinker reopened = CidrDoctestTestLinker.create("[][sections][cidr#reopen][cidr#reopen]");
    assertEquals(List.of("", "sections"), reopened.getUnescapedPathParts());

    assertFalse(CidrDoctestTestLinker.create("[][typed<*]").isTest());
    CidrDoctestTestLinker suite = CidrDoctestTestLinker.create("Math");
    assertFalse(suite.isTest());
    assertEquals("[Math]", suite.getFindPath());
    assertEquals("Math", suite.getPatternForCommandLine());
    assertEquals("[a\\,b]", CidrDoctestTestLinker.getLocationWrapperIfNeed("a,b"));

    assertEquals("[Math][t]", CidrDoctestTestElements.createTestScopeElementForSuiteAndTest("Math", "t").getTestPath());
    assertEquals("[][a\\,b]", CidrDoctestTestElements.createTestScopeElementForSuiteAndTest(null, "a,b").getTestPath());
    CidrTestScopeElement onlySuite = CidrDoctestTestElements.createTestScopeElementForSuiteAndTest("Math", null);
    assertEquals("[Math]", onlySuite.getTestPath());
    assertFalse(onlySuite.isTest());
    assertEquals("", CidrDoctestTestElements.createTestScopeElementForSuiteAndTest(null, null).getTestPath());
  }
}
