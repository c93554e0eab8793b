// Stand-in for the host's CidrExecutableTool: one executable file whose version can be read.
package com.jetbrains.cidr.toolchains;

import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.ToolVersion;

import java.io.File;

public abstract class CidrExecutableTool {
  protected final File myExecutable;

  protected CidrExecutableTool(File executable) { myExecutable = executable; }

  public File getExecutable() { return myExecutable; }

  public String getExecutablePath() { return myExecutable.getPath(); }

  public abstract String readVersion() throws ExecutionException;

  public abstract ToolVersion readToolVersion() throws ExecutionException;

  @Override public String toString() { return myExecutable.getPath(); }
}
