// Stand-in for the host platform's local application session: the application itself, for the local client.
package com.intellij.openapi.client;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Key;
import com.intellij.util.messages.MessageBus;

final class LocalAppSession implements ClientAppSession {
  private static volatile LocalAppSession instance;
  private final Application application;

  private LocalAppSession(Application application) { this.application = application; }

  static LocalAppSession of(Application application) {
    LocalAppSession s = instance;
    if (s == null || s.application != application) instance = s = new LocalAppSession(application);
    return s;
  }

  @Override public <T> T getService(Class<T> serviceClass) { return application.getService(serviceClass); }
  @Override public <T> T getServiceIfCreated(Class<T> serviceClass) { return application.getServiceIfCreated(serviceClass); }
  @Override public MessageBus getMessageBus() { return application.getMessageBus(); }
  @Override public boolean isDisposed() { return application.isDisposed(); }
  @Override public void dispose() { }
  @Override public <T> T getUserData(Key<T> key) { return application.getUserData(key); }
  @Override public <T> void putUserData(Key<T> key, T value) { application.putUserData(key, value); }
}
