// Stand-in for the C/C++ engine's CidrBuildConfiguration: one configuration (such as Debug) that builds a target.
package com.jetbrains.cidr.execution;

public interface CidrBuildConfiguration {
  String getName();
}
