// Stand-in for the host's ClangInteractionPromise: an interaction that may still be being computed, with what the
// planner needs to order it.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

import com.intellij.openapi.util.Pair;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public interface ClangInteractionPromise {
  Class<? extends ClangInteraction> getInteractionClass();

  CompletableFuture<? extends ClangInteraction> getInteraction();

  Runnable getRejectedHandler();

  List<Pair<String, ClangProperty>> getWrittenProperties();

  List<Pair<String, ClangProperty>> getReadProperties();

  boolean isRearrangeable();

  boolean isImmediate();
}
