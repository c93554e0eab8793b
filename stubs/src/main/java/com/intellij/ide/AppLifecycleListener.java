// Stand-in for the host platform's AppLifecycleListener: events of the application's start.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

import java.util.List;

public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>("application lifecycle", AppLifecycleListener.class);

  default void appFrameCreated(List<String> commandLineArgs) { }

  /** The application has started. */
  default void appStarted() { }

  /** The application is about to close. */
  default void appClosing() { }
}
