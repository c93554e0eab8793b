// Stand-in for the host's ClangServerAccessor: hands interactions to a running clangd server.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangStopData;
import java.util.concurrent.CompletableFuture;

public interface ClangServerAccessor {
  /** Sends [interaction]; the future tells whether the server took it, null when it cannot be sent. */
  CompletableFuture<Boolean> post(ClangInteraction interaction);

  boolean isRunningSynchronously();

  ClangStopData stop();
}
