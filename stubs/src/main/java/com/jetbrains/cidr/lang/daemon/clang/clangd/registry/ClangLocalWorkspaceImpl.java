// Stand-in for the host's ClangLocalWorkspaceImpl: the local workspace, its paths mapped by a URL converter.
package com.jetbrains.cidr.lang.daemon.clang.clangd.registry;

import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangUrlConverter;

public class ClangLocalWorkspaceImpl implements ClangLocalWorkspace {
  private final ClangUrlConverter myConverter;

  public ClangLocalWorkspaceImpl(ClangUrlConverter converter) { myConverter = converter; }
}
