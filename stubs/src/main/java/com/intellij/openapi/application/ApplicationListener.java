// Stand-in for the host platform's listener of the application's write actions.
package com.intellij.openapi.application;

import java.util.EventListener;

public interface ApplicationListener extends EventListener {
  default void writeActionStarted(Object action) { }

  default void writeActionFinished(Object action) { }
}
