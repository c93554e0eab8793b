package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget;

import com.intellij.openapi.application.ApplicationManager;

/**
 * Whether the connection configuration widget is switched on; a change is told to the
 * {@link ConnectionConfigurationWidgetInternalListener#TOPIC} listeners.
 */
public class ConnectionConfigurationWidgetService {
  private volatile boolean enabled;

  public boolean isAvailable() {
    return true;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled == enabled) return;
    this.enabled = enabled;
    ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(ConnectionConfigurationWidgetInternalListener.TOPIC).onStateChanged(enabled);
  }
}
