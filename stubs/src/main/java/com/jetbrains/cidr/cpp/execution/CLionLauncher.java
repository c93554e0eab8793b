// Stand-in for the C/C++ engine's CLionLauncher: the launcher of a CLion run configuration's program.
package com.jetbrains.cidr.cpp.execution;

import com.jetbrains.cidr.execution.CidrLauncher;

import java.io.File;

public abstract class CLionLauncher extends CidrLauncher {
  /** The program that runs, with the toolchain environment it runs in. */
  public abstract kotlin.Pair<File, Object> getRunFileAndEnvironment();
}
