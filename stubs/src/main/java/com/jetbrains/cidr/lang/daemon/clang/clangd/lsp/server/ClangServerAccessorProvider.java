// Stand-in for the host's ClangServerAccessorProvider: gives a daemon context its server accessor.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

public interface ClangServerAccessorProvider {
}
