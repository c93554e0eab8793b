// Stand-in for the host platform's ExecutionTargetManager: the topic on which target changes are published.
package com.intellij.execution;

import com.intellij.util.messages.Topic;

public final class ExecutionTargetManager {
  public static final Topic<ExecutionTargetListener> TOPIC = Topic.create("ExecutionTarget topic", ExecutionTargetListener.class);

  private ExecutionTargetManager() { }
}
