// Stand-in for the host platform's ProjectTaskContext: what a run of project tasks shares, such as its session id.
package com.intellij.task;

import org.jetbrains.annotations.Nullable;

public class ProjectTaskContext {
  private final Object mySessionId;

  public ProjectTaskContext() { this(null); }

  public ProjectTaskContext(@Nullable Object sessionId) { mySessionId = sessionId; }

  public @Nullable Object getSessionId() { return mySessionId; }
}
