// Stand-in for the host's ClangUrlConverter: maps file paths to clangd's URLs; the host stand-in runs clangd locally,
// never in WSL.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public class ClangUrlConverter {
  public boolean isWslMode() { return false; }

  public String getWslMsId() { return null; }
}
