// Stand-in for the host platform's MessageBusFactory: a message bus of its own for an owner outside the containers.
package com.intellij.util.messages;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.UserDataHolderBase;
import stubs.host.MessageBusImpl;

public final class MessageBusFactory {
  private MessageBusFactory() { }

  /** A bus that calls its own subscribers and stops with its owner. */
  public static MessageBus newMessageBus(MessageBusOwner owner) {
    final class Owner extends UserDataHolderBase implements ComponentManager {
      MessageBus bus;

      @Override public <T> T getService(Class<T> serviceClass) { return null; }

      @Override public MessageBus getMessageBus() { return bus; }

      @Override public boolean isDisposed() { return owner.isDisposed(); }

      @Override public void dispose() { }
    }
    Owner adapter = new Owner();
    adapter.bus = new MessageBusImpl(adapter, null);
    return adapter.bus;
  }
}
