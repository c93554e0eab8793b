// Stand-in for the host's ClangCrashHandler: watches the clangd server of one daemon context for crashes.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangDaemonContext;

public class ClangCrashHandler {
  private final ClangDaemonContext myContext;

  public ClangCrashHandler(ClangDaemonContext context) { myContext = context; }
}
