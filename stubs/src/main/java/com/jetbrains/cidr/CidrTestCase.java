// Stand-in for the host's C/C++ test-case base class: fixture creation hooks and the few assertions its subclasses call.
package com.jetbrains.cidr;

import com.intellij.openapi.diagnostic.Logger;

public abstract class CidrTestCase<P, E, D, C> {
  protected static final Logger LOG = Logger.getInstance(CidrTestCase.class);

  protected CidrTestDataFixture myTestDataFixture;
  protected P myProjectFixture;

  /** Sets the test up the way the host's test runner does: application first, then the fixtures. */
  protected void setUp() throws Exception {
    initApplication();
    myTestDataFixture = createTestDataFixture();
    myProjectFixture = createProjectFixture();
  }

  protected void initApplication() {
    stubs.host.Host.start();
  }

  protected abstract CidrTestDataFixture createTestDataFixture();

  protected abstract P createProjectFixture();

  public static void assertNotNull(Object object) {
    if (object == null) throw new AssertionError("expected a value, got null");
  }

  public static void fail(String message) {
    throw new AssertionError(message);
  }
}
