// Stand-in for the host's clang language service: only its kinds.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

public interface ClangLanguageService {
  enum Kind {
    Clangd, Indexer, StatelessIndexer;

    public boolean isIndexer() { return this != Clangd; }
  }
}
