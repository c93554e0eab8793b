// Stand-in for the C/C++ engine's CPPEnvironment: the environment a toolchain's tools run in; here this machine.
package com.jetbrains.cidr.cpp.toolchains;

public class CPPEnvironment {
  /** True for a Cygwin toolchain; the stand-in has only this machine's tools. */
  public boolean isCygwin() { return false; }

  /** True for a MinGW toolchain; this machine's tools are not one. */
  public boolean isMinGW() { return false; }

  /** The tool set of the toolchain (a MinGW for MinGW toolchains); none is known here. */
  public Object getToolSet() { return null; }

  /** The path on this machine for a path in the toolchain's environment: the same path here. */
  public String toLocalPath(String path) { return path; }
}
