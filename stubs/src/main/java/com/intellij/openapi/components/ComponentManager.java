// Stand-in for the host platform's ComponentManager: services and the message bus of the application or a project.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;

public interface ComponentManager extends UserDataHolder, Disposable {
  <T> T getService(Class<T> serviceClass);

  default <T> T getServiceIfCreated(Class<T> serviceClass) { return getService(serviceClass); }

  /** A component of this container; the stand-in host keeps components as services. */
  default <T> T getComponent(Class<T> componentClass) { return getService(componentClass); }

  MessageBus getMessageBus();

  boolean isDisposed();

  default Object getDisposed() { return isDisposed(); }
}
