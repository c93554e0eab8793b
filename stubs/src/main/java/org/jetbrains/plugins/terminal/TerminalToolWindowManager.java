// Stand-in for the terminal plug-in's TerminalToolWindowManager: opens terminal tabs in the Terminal tool window with
// the project's terminal runner (the LocalBlockTerminalRunner service, which a plug-in may override).
package org.jetbrains.plugins.terminal;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.terminal.ui.TerminalWidget;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TerminalToolWindowManager {
  public static final String TOOL_WINDOW_ID = "Terminal";
  private final Project project;
  private final Set<TerminalWidget> widgets = new LinkedHashSet<>();

  public TerminalToolWindowManager(Project project) { this.project = project; }

  public static TerminalToolWindowManager getInstance(Project project) { return project.getService(TerminalToolWindowManager.class); }

  /** Opens a tab with a new shell in [workingDirectory] (the project's folder when null). */
  public TerminalWidget createNewSession(String workingDirectory, String tabName, List<String> shellCommand,
                                         boolean requestFocus, boolean deferSessionStartUntilUiShown) {
    LocalBlockTerminalRunner runner = project.getService(LocalBlockTerminalRunner.class);
    Disposable tab = Disposer.newDisposable(project, "Terminal tab");
    String dir = workingDirectory != null ? workingDirectory : project.getBasePath();
    TerminalWidget widget = runner.createShellTerminalWidget(tab, new ShellStartupOptions(dir, shellCommand));
    Content content = ContentFactory.getInstance().createContent(widget.getComponent(), tabName != null ? tabName : "Local", false);
    content.setDisposer(tab);
    synchronized (this) { widgets.add(widget); }
    Disposer.register(tab, () -> { synchronized (this) { widgets.remove(widget); } });
    ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow(TOOL_WINDOW_ID);
    if (window != null) window.getContentManager().addContent(content);
    System.out.println("[host] terminal tab " + content.getDisplayName() + " opened in " + dir + " by " + runner.getClass().getName());
    return widget;
  }

  public synchronized Set<TerminalWidget> getTerminalWidgets() { return new LinkedHashSet<>(widgets); }
}
