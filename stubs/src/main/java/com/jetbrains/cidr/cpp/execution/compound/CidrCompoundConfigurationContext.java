// Stand-in for the C/C++ engine's CidrCompoundConfigurationContext: what a build system tells a run configuration of
// its targets (the program, its environment, the build before the run).
package com.jetbrains.cidr.cpp.execution.compound;

public interface CidrCompoundConfigurationContext {
  String getId();
}
