// Stand-in for the host's clang language service: only its kinds.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

public interface ClangLanguageService {
  enum Kind {
    Clangd, Indexer, StatelessIndexer;

    public boolean isIndexer() { return this != Clangd; }
  }

  /** A symbol clangd is still looking up. */
  interface SymbolResult {
    ClangSym waitForResult();
  }

  /** Asks for the program's entry point in [file]; [consumer] gets the pending answer. The stand-in's clangd finds none. */
  default void findEntryPoint(com.intellij.openapi.vfs.VirtualFile file, java.util.function.Consumer<SymbolResult> consumer) {
    consumer.accept(() -> null);
  }

  /** Tells clangd that [file] must be parsed again. */
  default void notifyReparseRequired(com.intellij.openapi.vfs.VirtualFile file) { }
}
