// Stand-in for the host platform's MessageBusOwner: what a bus made on its own asks of its owner.
package com.intellij.util.messages;

public interface MessageBusOwner {
  Object createListener(ListenerDescriptor descriptor);

  boolean isDisposed();
}
