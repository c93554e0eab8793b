// Stand-in for the C/C++ engine's CidrTestLog: the log of the test runs.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.diagnostic.Logger;

public final class CidrTestLog {
  public static final Logger LOG = Logger.getInstance("#com.jetbrains.cidr.execution.testing");

  private CidrTestLog() { }
}
