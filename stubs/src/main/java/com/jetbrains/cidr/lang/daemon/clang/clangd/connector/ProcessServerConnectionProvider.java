// Stand-in for the host's ProcessServerConnectionProvider: a clangd server that runs as a process of the given binary.
package com.jetbrains.cidr.lang.daemon.clang.clangd.connector;

import com.intellij.openapi.project.Project;

public class ProcessServerConnectionProvider implements ServerConnectionProvider {
  private final Project myProject;
  private final String myClangdPath;
  private final boolean myIsIndexer;
  private final int myKeepAsts;

  public ProcessServerConnectionProvider(Project project, String clangdPath, boolean isIndexer, int keepAsts) {
    myProject = project;
    myClangdPath = clangdPath;
    myIsIndexer = isIndexer;
    myKeepAsts = keepAsts;
  }

  @Override public String toString() {
    return "clangd process " + myClangdPath + (myIsIndexer ? " (indexer)" : "") + ", keeping " + myKeepAsts + " ASTs, for " + myProject;
  }
}
