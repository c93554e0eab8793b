// Stand-in for the host's ClangInteractionPromiseImpl: a promise of an interaction already built; rearrangeable
// and not immediate unless set otherwise.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

import com.intellij.openapi.util.Pair;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class ClangInteractionPromiseImpl<T extends ClangInteraction> implements ClangInteractionPromise {
  private final T myInteraction;
  private final boolean myRearrangeable;

  private ClangInteractionPromiseImpl(T interaction, boolean rearrangeable) {
    myInteraction = interaction;
    myRearrangeable = rearrangeable;
  }

  @Override public Class<? extends ClangInteraction> getInteractionClass() { return myInteraction.getClass(); }

  @Override public CompletableFuture<? extends ClangInteraction> getInteraction() { return CompletableFuture.completedFuture(myInteraction); }

  @Override public Runnable getRejectedHandler() { return null; }

  @Override public List<Pair<String, ClangProperty>> getWrittenProperties() { return null; }

  @Override public List<Pair<String, ClangProperty>> getReadProperties() { return null; }

  @Override public boolean isRearrangeable() { return myRearrangeable; }

  @Override public boolean isImmediate() { return false; }

  public static final class Builder<T extends ClangInteraction> {
    private final T myInteraction;
    private boolean myRearrangeable = true;

    public Builder(T interaction) { myInteraction = interaction; }

    public Builder<T> setRearrangeable(boolean rearrangeable) {
      myRearrangeable = rearrangeable;
      return this;
    }

    public ClangInteractionPromise create() { return new ClangInteractionPromiseImpl<>(myInteraction, myRearrangeable); }
  }
}
