// Stand-in for the host platform's ProjectTaskContext: what a run of project tasks shares, such as its session id.
package com.intellij.task;

import org.jetbrains.annotations.Nullable;

public class ProjectTaskContext {
  private final Object mySessionId;
  private final com.intellij.execution.configurations.RunConfiguration myRunConfiguration;

  public ProjectTaskContext() { this(null); }

  public ProjectTaskContext(@Nullable Object sessionId) { this(sessionId, null); }

  /** The context of the tasks that run before [runConfiguration] of the run [sessionId]. */
  public ProjectTaskContext(@Nullable Object sessionId, @Nullable com.intellij.execution.configurations.RunConfiguration runConfiguration) {
    mySessionId = sessionId;
    myRunConfiguration = runConfiguration;
  }

  public @Nullable com.intellij.execution.configurations.RunConfiguration getRunConfiguration() { return myRunConfiguration; }

  public @Nullable Object getSessionId() { return mySessionId; }
}
