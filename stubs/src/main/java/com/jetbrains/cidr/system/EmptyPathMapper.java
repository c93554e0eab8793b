// Stand-in for the host's EmptyPathMapper: maps every path to itself.
package com.jetbrains.cidr.system;

import com.intellij.util.PathMapper;

public final class EmptyPathMapper implements PathMapper {
  public static final EmptyPathMapper INSTANCE = new EmptyPathMapper();

  @Override public boolean isEmpty() { return true; }

  @Override public boolean canReplaceLocal(String localPath) { return false; }

  @Override public String convertToLocal(String remotePath) { return remotePath; }

  @Override public boolean canReplaceRemote(String remotePath) { return false; }

  @Override public String convertToRemote(String localPath) { return localPath; }
}
