// Stand-in for the terminal plug-in's tool window factory: the Terminal tool window opens with one shell tab.
package org.jetbrains.plugins.terminal;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;

public class TerminalToolWindowFactory implements ToolWindowFactory {
  @Override public void createToolWindowContent(Project project, ToolWindow toolWindow) {
    if (toolWindow.getContentManager().getContentsList().isEmpty()) {
      TerminalToolWindowManager.getInstance(project).createNewSession(null, null, null, true, false);
    }
  }
}
