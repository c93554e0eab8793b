// Stand-in for the host's ClangCustomRequestsManager: the requests beyond LSP that a daemon context may send.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public class ClangCustomRequestsManager {
}
