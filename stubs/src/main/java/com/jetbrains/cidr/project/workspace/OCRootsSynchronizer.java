// Stand-in for the project-model engine's OCRootsSynchronizer: keeps the roots a workspace reports for a project.
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service(Service.Level.PROJECT)
public final class OCRootsSynchronizer {
  private final Map<CidrWorkspace, RootsInfo> roots = new ConcurrentHashMap<>();
  private final List<String> legacyStorages = new ArrayList<>();

  public static OCRootsSynchronizer getInstance(Project project) { return project.getService(OCRootsSynchronizer.class); }

  /** Keeps the module class path of [storageId] in the old place. */
  @Deprecated
  public void installLegacyClasspathStorage(String storageId) {
    if (!legacyStorages.contains(storageId)) legacyStorages.add(storageId);
  }

  public void apply(CidrWorkspace workspace, RootsInfo info) { roots.put(workspace, info); }

  public RootsInfo getRoots(CidrWorkspace workspace) { return roots.get(workspace); }

  /** Collects the roots of [workspace] again and keeps them. */
  public void updateRoots(CidrWorkspace workspace) { apply(workspace, workspace.collectRootsInfo(null)); }

  /** The roots of one workspace. */
  public static class RootsInfo {
    public final List<File> contentRoots = new ArrayList<>();
    public final List<File> excludedRoots = new ArrayList<>();
    public final List<File> sourceFiles = new ArrayList<>();
    public final List<File> additionalBuildDirs = new ArrayList<>();

    public List<File> getContentRoots() { return contentRoots; }
    public List<File> getExcludedRoots() { return excludedRoots; }
    public List<File> getSourceFiles() { return sourceFiles; }
    public List<File> getAdditionalBuildDirs() { return additionalBuildDirs; }
  }
}
