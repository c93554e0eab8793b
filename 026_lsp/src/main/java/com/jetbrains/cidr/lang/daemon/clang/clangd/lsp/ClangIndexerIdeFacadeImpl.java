// Stand-in for the C/C++ engine's ClangIndexerIdeFacadeImpl: the IDE facade of an indexer daemon context.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

/** The IDE facade of an indexer daemon context. */
public class ClangIndexerIdeFacadeImpl extends ClangIdeFacadeImpl {
  public ClangIndexerIdeFacadeImpl(String descriptor) { super(descriptor); }
}
