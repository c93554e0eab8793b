// Stand-in for the project-model engine's CidrWorkspaceManager: the project models of a project that are set up.
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Service(Service.Level.PROJECT)
public final class CidrWorkspaceManager {
  private final List<CidrWorkspace> initialized = new CopyOnWriteArrayList<>();

  public static CidrWorkspaceManager getInstance(Project project) { return project.getService(CidrWorkspaceManager.class); }

  public static CidrWorkspaceManager getInstanceOrNull(Project project) { return project.isDisposed() ? null : getInstance(project); }

  public void markInitialized(CidrWorkspace workspace) {
    if (initialized.contains(workspace)) return;
    initialized.add(workspace);
    workspace.getProject().getMessageBus().syncPublisher(CidrWorkspaceListener.TOPIC).initialized(workspace);
  }

  public List<CidrWorkspace> getInitializedWorkspaces() { return initialized; }

  public enum LoadState { LOADING, LOADED, NOT_LOADED }

  private final java.util.Map<CidrWorkspace, LoadState> loadStates = new java.util.concurrent.ConcurrentHashMap<>();

  public void markLoading(CidrWorkspace workspace) { loadStates.put(workspace, LoadState.LOADING); }

  public void markLoaded(CidrWorkspace workspace) { loadStates.put(workspace, LoadState.LOADED); }

  public void markNotLoaded(CidrWorkspace workspace) { loadStates.put(workspace, LoadState.NOT_LOADED); }

  public LoadState getLoadState(CidrWorkspace workspace) { return loadStates.get(workspace); }

  /** True while no project model is loading. */
  public boolean getModelsAreReady() { return !loadStates.containsValue(LoadState.LOADING); }
}
