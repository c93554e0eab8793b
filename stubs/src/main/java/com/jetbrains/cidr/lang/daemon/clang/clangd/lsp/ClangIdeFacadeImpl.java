// Stand-in for the host's ClangIdeFacadeImpl: the IDE facade of one daemon context; nothing runs for it in the host
// stand-in, so stopping it has nothing to end.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public class ClangIdeFacadeImpl implements ClangIdeFacade {
  private final String myDescriptor;

  public ClangIdeFacadeImpl(String descriptor) { myDescriptor = descriptor; }

  @Override public void stop() { }
}
