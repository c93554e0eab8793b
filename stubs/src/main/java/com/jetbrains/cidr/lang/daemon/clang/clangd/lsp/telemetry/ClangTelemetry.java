// Stand-in for the host's ClangTelemetry: the usage statistics of one daemon context; the host stand-in sends none.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.telemetry;

import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangDaemonContext;

public class ClangTelemetry {
  public ClangTelemetry(ClangDaemonContext context) { }
}
