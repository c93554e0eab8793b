// Stand-in for the host's ClangInteraction: one named exchange with the clangd server: an action run on the server,
// and what to do when it is skipped instead.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

import java.util.function.Consumer;

public class ClangInteraction {
  private final String myName;
  private final Consumer<Object> myAction;
  private final Runnable mySkipped;

  protected ClangInteraction(String name, Consumer<Object> action, Runnable skipped) {
    myName = name;
    myAction = action;
    mySkipped = skipped;
  }

  public static Builder newInteraction(String name) { return new Builder(name); }

  public String getName() { return myName; }

  /** Runs the action on [server], the connection to clangd. */
  public void run(Object server) {
    if (myAction != null) myAction.accept(server);
  }

  /** Called when the interaction will never be sent. */
  public void onRejected() {
    if (mySkipped != null) mySkipped.run();
  }

  @Override public String toString() { return myName; }

  public static final class Builder {
    private final String myName;
    private Consumer<Object> myAction;
    private Runnable mySkipped;

    private Builder(String name) { myName = name; }

    public Builder action(Consumer<Object> action) {
      myAction = action;
      return this;
    }

    public Builder onSkipped(Runnable skipped) {
      mySkipped = skipped;
      return this;
    }

    public ClangInteraction create() { return new ClangInteraction(myName, myAction, mySkipped); }
  }
}
