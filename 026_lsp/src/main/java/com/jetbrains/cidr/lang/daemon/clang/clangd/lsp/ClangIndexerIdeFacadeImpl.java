package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

/** The IDE facade of an indexer daemon context. */
public class ClangIndexerIdeFacadeImpl extends ClangIdeFacadeImpl {
  public ClangIndexerIdeFacadeImpl(String descriptor) { super(descriptor); }
}
