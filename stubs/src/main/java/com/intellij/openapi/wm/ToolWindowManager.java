// Stand-in for the host platform's ToolWindowManager: the tool windows of a project, one per toolWindow registration;
// a tool window's factory fills it when it is first shown.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;

public class ToolWindowManager {
  private final Map<String, ToolWindow> toolWindows = new LinkedHashMap<>();

  public ToolWindowManager() { }

  public ToolWindowManager(Project project) {
    for (stubs.host.Extension ext : stubs.host.Host.records("com.intellij.toolWindow")) {
      String id = ext.attr("id");
      if (id != null) toolWindows.put(id, new ToolWindowImpl(project, id, ext));
    }
  }

  /** A registered tool window: its factory creates the contents on the first show(). */
  private static final class ToolWindowImpl implements ToolWindow {
    private final Project project;
    private final String id;
    private final stubs.host.Extension registration;
    private final com.intellij.ui.content.ContentManager contentManager = new com.intellij.ui.content.ContentManager();
    private final javax.swing.JPanel component = new javax.swing.JPanel(new java.awt.BorderLayout());
    private boolean filled;
    private boolean visible;
    private String title;

    ToolWindowImpl(Project project, String id, stubs.host.Extension registration) {
      this.project = project;
      this.id = id;
      this.registration = registration;
    }

    @Override public String getId() { return id; }

    @Override public boolean isVisible() { return visible; }

    @Override public synchronized void show() {
      visible = true;
      if (filled) return;
      filled = true;
      if (registration != null) ((ToolWindowFactory)registration.instance(null)).createToolWindowContent(project, this);
      System.out.println("[host] tool window " + id + " shown");
    }

    @Override public void hide() { visible = false; }

    @Override public javax.swing.JComponent getComponent() { return component; }

    @Override public com.intellij.ui.content.ContentManager getContentManager() { return contentManager; }

    @Override public void setTitle(String title) { this.title = title; }

    @Override public String getTitle() { return title; }
  }

  public static ToolWindowManager getInstance(Project project) { return project.getService(ToolWindowManager.class); }

  /** Registers a tool window that code fills itself; it goes away when [parentDisposable] is disposed. */
  public synchronized ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor,
                                                   com.intellij.openapi.Disposable parentDisposable, boolean canWorkInDumbMode,
                                                   boolean secondary) {
    ToolWindow toolWindow = new ToolWindowImpl(null, id, null);
    toolWindows.put(id, toolWindow);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> { synchronized (this) { toolWindows.remove(id, toolWindow); } });
    return toolWindow;
  }

  public synchronized ToolWindow getToolWindow(String id) { return id == null ? null : toolWindows.get(id); }

  public synchronized String[] getToolWindowIds() { return toolWindows.keySet().toArray(new String[0]); }
}
