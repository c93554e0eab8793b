// Stand-in for the host platform's ExternalSystemProgressNotificationManager: listeners that hear every build-system task.
package com.intellij.openapi.externalSystem.service.notification;

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExternalSystemProgressNotificationManager {
  private static final ExternalSystemProgressNotificationManager INSTANCE = new ExternalSystemProgressNotificationManager();
  private final List<ExternalSystemTaskNotificationListener> listeners = new CopyOnWriteArrayList<>();

  public static ExternalSystemProgressNotificationManager getInstance() { return INSTANCE; }

  public boolean addNotificationListener(ExternalSystemTaskNotificationListener listener) { return listeners.add(listener); }

  public boolean removeNotificationListener(ExternalSystemTaskNotificationListener listener) { return listeners.remove(listener); }

  /** The listeners added here, for the stand-in's import to tell. */
  public List<ExternalSystemTaskNotificationListener> getListeners() { return listeners; }
}
