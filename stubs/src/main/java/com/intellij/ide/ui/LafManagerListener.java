// Stand-in for the host platform's listener of look-and-feel changes.
package com.intellij.ide.ui;

import com.intellij.util.messages.Topic;

@FunctionalInterface
public interface LafManagerListener {
  Topic<LafManagerListener> TOPIC = new Topic<>(LafManagerListener.class);

  void lookAndFeelChanged(LafManager source);
}
