// Stand-in for the host platform's SimpleMessageBusConnection.
package com.intellij.util.messages;

public interface SimpleMessageBusConnection {
  <L> void subscribe(Topic<L> topic, L handler);

  void disconnect();
}
