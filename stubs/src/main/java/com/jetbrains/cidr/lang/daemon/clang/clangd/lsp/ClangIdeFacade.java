// Stand-in for the host's ClangIdeFacade: what a clangd daemon context asks of the IDE.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public interface ClangIdeFacade {
  void stop();
}
