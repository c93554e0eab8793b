// Stand-in for the C/C++ engine's CidrBuildTaskType: what a build task does.
package com.jetbrains.cidr.execution.build;

public enum CidrBuildTaskType { BUILD, CLEAN, REBUILD }
