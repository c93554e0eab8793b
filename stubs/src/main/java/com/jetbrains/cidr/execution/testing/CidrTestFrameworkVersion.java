// Stand-in for the C/C++ engine's CidrTestFrameworkVersion: whether a file can use a test framework.
package com.jetbrains.cidr.execution.testing;

public enum CidrTestFrameworkVersion {
  NOT_AVAILABLE, AVAILABLE
}
