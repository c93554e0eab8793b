// Stand-in for the host platform's Update: a task of an update queue, known by its identity.
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
  private final Object identity;

  public Update(Object identity) { this.identity = identity; }

  public Object getIdentity() { return identity; }
}
