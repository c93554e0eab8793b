// Stand-in for the host platform's BuildContentManager: the Build tool window of a project.
package com.intellij.build;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

@Service(Service.Level.PROJECT)
public final class BuildContentManager {
  public static final String TOOL_WINDOW_ID = "Build";

  private final Project project;
  private ToolWindow own;

  public BuildContentManager(Project project) { this.project = project; }

  public static BuildContentManager getInstance(Project project) { return project.getService(BuildContentManager.class); }

  public synchronized ToolWindow getOrCreateToolWindow() {
    ToolWindow registered = ToolWindowManager.getInstance(project).getToolWindow(TOOL_WINDOW_ID);
    if (registered != null) return registered;
    if (own == null) own = new BuildToolWindow();
    return own;
  }

  private static final class BuildToolWindow implements ToolWindow {
    private final com.intellij.ui.content.ContentManager contentManager = new com.intellij.ui.content.ContentManager();
    private final javax.swing.JPanel component = new javax.swing.JPanel(new java.awt.BorderLayout());
    private boolean visible;
    private String title = TOOL_WINDOW_ID;

    @Override public String getId() { return TOOL_WINDOW_ID; }
    @Override public boolean isVisible() { return visible; }
    @Override public void show() { visible = true; }
    @Override public void hide() { visible = false; }
    @Override public javax.swing.JComponent getComponent() { return component; }
    @Override public com.intellij.ui.content.ContentManager getContentManager() { return contentManager; }
    @Override public void setTitle(String title) { this.title = title; }
    @Override public String getTitle() { return title; }
  }
}
