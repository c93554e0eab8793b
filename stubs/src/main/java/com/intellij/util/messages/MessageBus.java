// Stand-in for the host platform's MessageBus.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import kotlinx.coroutines.CoroutineScope;

public interface MessageBus extends Disposable {
  MessageBusConnection connect();

  MessageBusConnection connect(Disposable parentDisposable);

  MessageBusConnection connect(CoroutineScope coroutineScope);

  MessageBusConnection simpleConnect();

  <L> L syncPublisher(Topic<L> topic);

  boolean isDisposed();
}
