// Stand-in for the C/C++ engine's CidrExecutableDataHolder: a run configuration that names the program it runs.
package com.jetbrains.cidr.execution;

public interface CidrExecutableDataHolder {
  ExecutableData getExecutableData();
}
