// Stand-in for the host's ClangClientServerProviderImpl: the default client and server provider.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

public class ClangClientServerProviderImpl implements ClangClientServerProvider {
}
