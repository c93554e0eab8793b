// Stand-in for the C/C++ engine's ExecutableData: the program a run configuration starts, by path.
package com.jetbrains.cidr.execution;

public class ExecutableData {
  public final String path;

  public ExecutableData(String path) { this.path = path; }

  public String getPath() { return path; }
}
