// Stand-in for the project-model engine's CidrWorkspace: one project model (CMake, Makefile, ...) of a project.
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import org.jdom.Element;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CidrWorkspace {
  protected final Project myProject;

  protected CidrWorkspace(Project project) { myProject = project; }

  private State myBaseState = new State(null);
  private boolean myInitialized;

  public Project getProject() { return myProject; }

  /** The workspaces of [project] that are set up. */
  public static List<CidrWorkspace> getInitializedWorkspaces(Project project) {
    return CidrWorkspaceManager.getInstance(project).getInitializedWorkspaces();
  }

  /** Loads the model; true when there is a linked project to load. */
  public boolean load(boolean onProjectOpen) { return isLinked(); }

  public boolean initializeAndStart() {
    if (myInitialized) return false;
    myInitialized = true;
    return true;
  }

  public boolean unload(boolean projectClosing) {
    if (!myInitialized) return false;
    myInitialized = false;
    return true;
  }

  public boolean isInitialized() { return myInitialized; }

  public boolean isLinked() { return myBaseState.projectPath != null; }

  public void linkWithProject(Path projectPath, boolean force) {
    if (force || !isLinked()) myBaseState = new State(projectPath);
  }

  public Path getProjectPathOrNull() { return myBaseState.projectPath; }

  public Path getProjectPath() {
    Path path = getProjectPathOrNull();
    if (path == null) throw new IllegalStateException("Workspace is not linked with a project");
    return path;
  }

  public boolean shouldLoadWorkspaceForProject() { return !myProject.isDisposed(); }

  protected List<File> collectExcludeRoots(File contentRoot) { return new ArrayList<>(); }

  public OCRootsSynchronizer.RootsInfo collectRootsInfo(File contentRoot) { return new OCRootsSynchronizer.RootsInfo(); }

  protected OCRootsSynchronizer.RootsInfo createRootsInfo(Collection<? extends OCResolveConfiguration> configurations, List<File> contentRoots,
                                                          List<File> excludedRoots, List<File> sourceFiles) {
    OCRootsSynchronizer.RootsInfo info = new OCRootsSynchronizer.RootsInfo();
    info.contentRoots.addAll(contentRoots);
    info.excludedRoots.addAll(excludedRoots);
    info.sourceFiles.addAll(sourceFiles);
    return info;
  }

  /** Applies the roots of this workspace to the project. */
  public void updateContentRoots() {
    OCRootsSynchronizer.getInstance(myProject).apply(this, collectRootsInfo(null));
  }

  public State getBaseState() { return myBaseState; }

  public void loadBaseState(State state) { myBaseState = state; }

  /** The kept part of every workspace: the linked project directory. */
  public static class State {
    public final Path projectPath;

    public State(Path projectPath) { this.projectPath = projectPath; }

    public Element createElement() {
      Element element = new Element("state");
      if (projectPath != null) element.setAttribute("PROJECT_DIR", projectPath.toString());
      return element;
    }

    public static State loadStateElement(Element element) {
      String dir = element == null ? null : element.getAttributeValue("PROJECT_DIR");
      return new State(dir == null ? null : Path.of(dir));
    }
  }

  /** The folder the project's files are in: its linked folder, else the project's own. */
  public com.intellij.openapi.vfs.VirtualFile getEffectiveContentRoot() {
    Path path = getProjectPathOrNull();
    if (path != null) return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path);
    return myProject.getBaseDir();
  }
}
