// Stand-in for the host's ClangClientServerProvider: makes the LSP client and server ends of a connection.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

public interface ClangClientServerProvider {
}
