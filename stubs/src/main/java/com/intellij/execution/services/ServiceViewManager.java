// Stand-in for the host platform's ServiceViewManager: the services tool window; selecting a service prints it.
package com.intellij.execution.services;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

public class ServiceViewManager {
  private static final Map<Project, ServiceViewManager> ourManagers = new WeakHashMap<>();

  public static ServiceViewManager getInstance(Project project) {
    synchronized (ourManagers) {
      return ourManagers.computeIfAbsent(project, p -> new ServiceViewManager());
    }
  }

  public CompletableFuture<Void> select(Object service, Class<?> contributorClass, boolean activate, boolean focus) {
    System.out.println("[services] selected " + service);
    return CompletableFuture.completedFuture(null);
  }
}
