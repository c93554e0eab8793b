// Stand-in for the C/C++ engine's HeadersSearchPath: one folder searched for headers.
package com.jetbrains.cidr.lang.workspace.headerRoots;

public class HeadersSearchPath {
  private final String myPath;
  private final boolean myBuiltIn;

  private HeadersSearchPath(String path, boolean builtIn) {
    myPath = path;
    myBuiltIn = builtIn;
  }

  /** A folder of the compiler's own headers. */
  public static HeadersSearchPath builtInIncludes(String path) { return new HeadersSearchPath(path, true); }

  /** A folder that the compile command names. */
  public static HeadersSearchPath includes(String path) { return new HeadersSearchPath(path, false); }

  public String getPath() { return myPath; }

  @Override public String toString() { return (myBuiltIn ? "built-in " : "") + myPath; }
}
