// Stand-in for the host's ClangMessagesFilter: which clangd messages a daemon context passes on.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public interface ClangMessagesFilter {
}
