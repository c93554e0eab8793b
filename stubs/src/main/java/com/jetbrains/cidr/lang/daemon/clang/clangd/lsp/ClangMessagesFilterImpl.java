// Stand-in for the host's ClangMessagesFilterImpl: the messages filter of one daemon context.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public class ClangMessagesFilterImpl implements ClangMessagesFilter {
  public ClangMessagesFilterImpl(ClangDaemonContext context) { }
}
