// Stand-in for the host platform's ExternalSystemApiUtil: finding build-system integrations, settings and structure nodes.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.externalSystem.ExternalSystemManager;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ExternalSystemApiUtil {
  public static List<ExternalSystemManager<?, ?, ?, ?, ?>> getAllManagers() { return ExternalSystemManager.EP_NAME.getExtensionList(); }

  public static ExternalSystemManager<?, ?, ?, ?, ?> getManager(ProjectSystemId systemId) {
    for (ExternalSystemManager<?, ?, ?, ?, ?> m : getAllManagers()) if (m.getSystemId().equals(systemId)) return m;
    return null;
  }

  /** The settings of [systemId] in [project]; fails when no integration of that system is registered. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static AbstractExternalSystemSettings getSettings(Project project, ProjectSystemId systemId) {
    ExternalSystemManager<?, ?, ?, ?, ?> manager = getManager(systemId);
    if (manager == null) throw new IllegalArgumentException("No build system " + systemId);
    return (AbstractExternalSystemSettings)((com.intellij.util.Function<Project, ?>)manager.getSettingsProvider()).fun(project);
  }

  /** The nearest ancestor of [node] with [key]. */
  @SuppressWarnings("unchecked")
  public static <T> DataNode<T> findParent(DataNode<?> node, Key<T> key) {
    for (DataNode<?> p = node.getParent(); p != null; p = p.getParent()) if (p.getKey().equals(key)) return (DataNode<T>)p;
    return null;
  }

  /** The first child of [parent] with [key], or null. */
  @SuppressWarnings("unchecked")
  public static <T> DataNode<T> find(DataNode<?> parent, Key<T> key) {
    for (DataNode<?> child : parent.getChildren()) if (child.getKey().equals(key)) return (DataNode<T>)child;
    return null;
  }

  /** The children of [parent] with [key]. */
  @SuppressWarnings("unchecked")
  public static <T> Collection<DataNode<T>> findAll(DataNode<?> parent, Key<T> key) {
    List<DataNode<T>> result = new ArrayList<>();
    for (DataNode<?> child : parent.getChildren()) if (child.getKey().equals(key)) result.add((DataNode<T>)child);
    return result;
  }

  public static String toCanonicalPath(String path) { return com.intellij.openapi.util.io.FileUtil.toCanonicalPath(path); }

  /** The name a linked project is shown under: its folder name, or its path below [rootProjectPath] when it lies there. */
  public static String getProjectRepresentationName(String targetProjectPath, String rootProjectPath) {
    java.nio.file.Path target = java.nio.file.Paths.get(targetProjectPath);
    if (rootProjectPath != null) {
      java.nio.file.Path root = java.nio.file.Paths.get(rootProjectPath);
      if (target.startsWith(root) && !target.equals(root)) return root.relativize(target).toString().replace('\\', '/');
    }
    java.nio.file.Path name = target.getFileName();
    return name == null ? targetProjectPath : name.toString();
  }
}
