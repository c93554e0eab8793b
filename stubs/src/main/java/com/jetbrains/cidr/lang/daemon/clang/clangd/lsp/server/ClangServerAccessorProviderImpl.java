// Stand-in for the host's ClangServerAccessorProviderImpl: the default server accessor provider.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

public class ClangServerAccessorProviderImpl implements ClangServerAccessorProvider {
}
