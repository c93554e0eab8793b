// Stand-in for the C/C++ engine's CidrBuildResult: how a build ended.
package com.jetbrains.cidr.execution.build;

public class CidrBuildResult {
  private final boolean mySucceeded;

  public CidrBuildResult(boolean succeeded) { mySucceeded = succeeded; }

  public boolean getSucceeded() { return mySucceeded; }
}
