// Stand-in for the C/C++ engine's ExecutableData: the program a run configuration starts, by path.
package com.jetbrains.cidr.execution;

public class ExecutableData {
  public final String path;
  /** The build target whose product is the program, if the program is chosen by target. */
  public final String target;

  public ExecutableData(String path) { this(path, null); }

  public ExecutableData(String path, String target) {
    this.path = path;
    this.target = target;
  }

  public String getPath() { return path; }
}
