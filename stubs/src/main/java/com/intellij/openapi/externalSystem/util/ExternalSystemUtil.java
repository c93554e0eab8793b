// Stand-in for the host platform's ExternalSystemUtil: links an external project to a project and imports it.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.externalSystem.ExternalSystemManager;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.ExternalProjectInfo;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationEvent;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType;
import com.intellij.openapi.externalSystem.service.notification.ExternalSystemProgressNotificationManager;
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.ProjectDataManager;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import stubs.host.Host;
import stubs.host.Instantiator;

import java.util.ArrayList;
import java.util.List;


public final class ExternalSystemUtil {
  private ExternalSystemUtil() { }

  /**
   * Adds [settings] to the linked projects of [systemId] and imports the project at once (see [refreshProject]);
   * [importResultCallback] hears whether that worked.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void linkExternalProject(ProjectSystemId systemId, ExternalProjectSettings settings, Project project,
                                         com.intellij.util.Consumer<Boolean> importResultCallback, boolean isPreviewMode,
                                         ProgressExecutionMode progressExecutionMode) {
    boolean success;
    try {
      AbstractExternalSystemSettings systemSettings = ExternalSystemApiUtil.getSettings(project, systemId);
      systemSettings.linkProject(settings);
      success = resolveAndImport(project, systemId, settings.getExternalProjectPath());
    }
    catch (RuntimeException e) {
      success = false;
    }
    if (importResultCallback != null) importResultCallback.consume(success);
  }

  /** Imports the linked project at [externalProjectPath] again, on the calling thread. */
  public static void refreshProject(Project project, ProjectSystemId systemId, String externalProjectPath, boolean isPreviewMode,
                                    ProgressExecutionMode progressExecutionMode) {
    resolveAndImport(project, systemId, externalProjectPath);
  }

  /**
   * The stand-in's import: the build system's resolver builds the project structure, every task listener (registered,
   * added to the notification manager, and one that prints) hears it, the structure is kept and each registered data
   * service imports its nodes. A build system without a resolver is imported by being linked. True when it worked.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static boolean resolveAndImport(Project project, ProjectSystemId systemId, String externalProjectPath) {
    return resolveAndImport(project, systemId, externalProjectPath, null);
  }

  /** The import as above, the resolver resolving as [resolverPolicy] asks. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static boolean resolveAndImport(Project project, ProjectSystemId systemId, String externalProjectPath,
                                         com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy resolverPolicy) {
    ExternalSystemManager manager = ExternalSystemApiUtil.getManager(systemId);
    if (manager == null || manager.getProjectResolverClass() == null) return true;
    ExternalSystemTaskId id = ExternalSystemTaskId.create(systemId, ExternalSystemTaskType.RESOLVE_PROJECT, project);
    List<ExternalSystemTaskNotificationListener> listeners = new ArrayList<>(Host.<ExternalSystemTaskNotificationListener>extensions(
      "com.intellij.externalSystemTaskNotificationListener", project));
    listeners.addAll(ExternalSystemProgressNotificationManager.getInstance().getListeners());
    listeners.add(new PrintingListener(systemId.getReadableName()));
    ExternalSystemTaskNotificationListener all = new ExternalSystemTaskNotificationListener() {
      @Override public void onStart(String path, ExternalSystemTaskId taskId) { for (var l : listeners) l.onStart(path, taskId); }
      @Override public void onStatusChange(ExternalSystemTaskNotificationEvent event) { for (var l : listeners) l.onStatusChange(event); }
      @Override public void onTaskOutput(ExternalSystemTaskId taskId, String text, boolean stdOut) { for (var l : listeners) l.onTaskOutput(taskId, text, stdOut); }
      @Override public void onSuccess(String path, ExternalSystemTaskId taskId) { for (var l : listeners) l.onSuccess(path, taskId); }
      @Override public void onFailure(String path, ExternalSystemTaskId taskId, Exception e) { for (var l : listeners) l.onFailure(path, taskId, e); }
      @Override public void onEnd(String path, ExternalSystemTaskId taskId) { for (var l : listeners) l.onEnd(path, taskId); }
    };
    all.onStart(externalProjectPath, id);
    try {
      Object settings = manager.getExecutionSettingsProvider() == null ? null
                        : manager.getExecutionSettingsProvider().fun(Pair.create(project, externalProjectPath));
      ExternalSystemProjectResolver resolver = (ExternalSystemProjectResolver)Instantiator.create(manager.getProjectResolverClass(), null);
      DataNode<ProjectData> structure = resolver.resolveProjectInfo(id, externalProjectPath, false, settings, resolverPolicy, all);
      ProjectDataManager.getInstance().updateExternalProjectData(project, new ExternalProjectInfo(systemId, externalProjectPath, structure));
      if (structure != null) {
        for (AbstractProjectDataService service : Host.<AbstractProjectDataService>extensions(AbstractProjectDataService.EP_NAME, project)) {
          List<DataNode<?>> nodes = new ArrayList<>();
          collect(structure, service.getTargetDataKey(), nodes);
          if (nodes.isEmpty()) continue;
          for (DataNode<?> node : nodes) {
            String data = String.valueOf(node.getData());
            System.out.println("[host] " + systemId.getReadableName() + " imports " + (data.length() > 500 ? data.substring(0, 500) + "..." : data));
          }
          IdeModifiableModelsProvider models = () -> com.intellij.openapi.module.ModuleManager.getInstance(project).getModules();
          service.importData((List)nodes, structure.getData(), project, models);
          service.postProcess((List)nodes, structure.getData(), project, models);
        }
      }
      all.onSuccess(externalProjectPath, id);
      return true;
    }
    catch (Exception e) {
      all.onFailure(externalProjectPath, id, e);
      return false;
    }
    finally {
      all.onEnd(externalProjectPath, id);
    }
  }

  private static void collect(DataNode<?> node, Key<?> key, List<DataNode<?>> result) {
    if (node.getKey().equals(key)) result.add(node);
    for (DataNode<?> child : node.getChildren()) collect(child, key, result);
  }

  /** Prints what an import tells: its output, its steps and how it ends. */
  private static final class PrintingListener implements ExternalSystemTaskNotificationListener {
    private final String name;

    PrintingListener(String name) { this.name = name; }

    @Override public void onStart(String path, ExternalSystemTaskId id) { System.out.println("[host] " + name + " import of " + path + " started"); }

    /** A finished step with how it ended; a build event (an issue) as it is. */
    @Override public void onStatusChange(ExternalSystemTaskNotificationEvent event) {
      if (event instanceof com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent e) {
        if (!(e.getProgressEvent() instanceof com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent<?> finish)) return;
        boolean failed = finish.getOperationResult() instanceof com.intellij.openapi.externalSystem.model.task.event.FailureResult;
        System.out.println("[host] " + name + ": " + event.getDescription() + (failed ? " (failed)" : " (done)"));
      }
      else if (event.getDescription() != null) System.out.println("[host] " + name + ": " + event.getDescription());
    }

    @Override public void onTaskOutput(ExternalSystemTaskId id, String text, boolean stdOut) {
      for (String line : text.split("\n")) if (!line.isBlank()) System.out.println("[host] " + name + (stdOut ? " output: " : " error: ") + line);
    }

    @Override public void onSuccess(String path, ExternalSystemTaskId id) { System.out.println("[host] " + name + " import of " + path + " finished"); }

    @Override public void onFailure(String path, ExternalSystemTaskId id, Exception e) {
      System.out.println("[host] " + name + " import of " + path + " FAILED: " + e.getMessage());
    }
  }
}
