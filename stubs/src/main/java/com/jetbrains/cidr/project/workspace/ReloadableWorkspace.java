// Stand-in for the project-model engine's ReloadableWorkspace: a project model that can load its project again.
package com.jetbrains.cidr.project.workspace;

public interface ReloadableWorkspace<T> {
  void scheduleReload();
}
