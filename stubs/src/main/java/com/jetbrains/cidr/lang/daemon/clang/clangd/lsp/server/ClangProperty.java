// Stand-in for the host's ClangProperty: a piece of a file's state in clangd that an interaction reads or writes.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

public enum ClangProperty {
  Content, CompileCommand, Diagnostics
}
