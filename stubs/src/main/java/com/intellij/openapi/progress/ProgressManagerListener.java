// Stand-in for the host platform's ProgressManagerListener: told on the application's bus when a task starts and ends.
package com.intellij.openapi.progress;

import com.intellij.util.messages.Topic;

public interface ProgressManagerListener {
  Topic<ProgressManagerListener> TOPIC = new Topic<>("ProgressManagerListener", ProgressManagerListener.class);

  default void beforeTaskStart(Task task, ProgressIndicator indicator) { }

  default void afterTaskFinished(Task task) { }
}
