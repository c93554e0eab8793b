package com.jetbrains.cidr.execution.testing.tcatch;

import com.jetbrains.cidr.execution.testing.CidrTestFrameworkBase;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;
import org.junit.Test;

import static org.junit.Assert.*;

/** The names, paths and command-line patterns of Catch test scopes. */
public class CatchScopeElementTest {
  private static CidrTestScopeElementImpl.AbstractPropertiesGenerator properties(Object element) {
    return ((CidrTestScopeElementImpl)element).getPropertiesGenerator();
  }

  @Test
  public void aTestIsNamedByItsNameAndRunByACatchTestSpec() {
    CidrTestScopeElementImpl.AbstractPropertiesGenerator plain = properties(CidrCatchTestElements.createTestScopeElement("[math]", "adds"));
    assertEquals("adds", plain.getTestPath());
    assertEquals("adds", plain.getConfigurationName());
    assertEquals("adds", plain.getPattern());

    CidrTestScopeElementImpl.AbstractPropertiesGenerator comma = properties(CidrCatchTestElements.createTestScopeElement("[math]", "adds, then subtracts"));
    assertEquals("adds, then subtracts", comma.getConfigurationName());
    assertEquals("\"adds, then subtracts\"", comma.getPattern());
    assertEquals("\"vector [int]\"", properties(CidrCatchTestElements.createTestScopeElement(null, "vector [int]")).getPattern());

    CidrTestScopeElementImpl.AbstractPropertiesGenerator anonymous = properties(CidrCatchTestElements.createTestScopeElement("[fast]", null));
    assertEquals(CidrCatchTestElements.NULL_TEST_PRESENTATION_NAME, anonymous.getTestPath());
    assertEquals("Anonymous test case *", anonymous.getPattern());

    CidrCatchTestFramework framework = CidrTestFrameworkBase.getInstance(CidrCatchTestFramework.class);
    assertEquals("divides", properties(framework.generateVirtualTestScopeElement("[slow]", "divides", "catch")).getPattern());
  }
}
