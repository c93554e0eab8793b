// Stand-in for the shell-script plug-in's ShTerminalRunner: runs a command in a terminal tab, reusing an idle one.
package com.intellij.sh.run.terminal;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.terminal.pty.PtyProcessTtyConnector;
import com.intellij.terminal.ui.TerminalWidget;
import com.intellij.ui.content.Content;
import com.jediterm.terminal.TtyConnector;
import org.jetbrains.plugins.terminal.ProxyTtyConnector;
import org.jetbrains.plugins.terminal.ShellTerminalWidget;
import org.jetbrains.plugins.terminal.TerminalToolWindowManager;

import java.io.IOException;
import java.util.Objects;

public class ShTerminalRunner {
  /** Runs [command] in a suitable open terminal tab, else in a new one in [workingDirectory]. */
  public void run(Project project, String command, String workingDirectory, String title, boolean activateToolWindow) {
    ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow(TerminalToolWindowManager.TOOL_WINDOW_ID);
    if (window != null) {
      for (Content content : window.getContentManager().getContentsList()) {
        Pair<Content, TerminalWidget> suitable = getSuitableProcess(project, content, workingDirectory);
        if (suitable != null && suitable.second != null) {
          System.out.println("[host] running '" + command + "' in terminal tab " + content.getDisplayName());
          send(suitable.second, command);
          return;
        }
      }
    }
    TerminalWidget widget = TerminalToolWindowManager.getInstance(project).createNewSession(workingDirectory, title, null, activateToolWindow, false);
    System.out.println("[host] running '" + command + "' in a new terminal tab");
    send(widget, command);
  }

  private static void send(TerminalWidget widget, String command) {
    widget.getTtyConnectorAccessor().executeWithTtyConnector(connector -> {
      try {
        connector.write(command + "\n");
      }
      catch (IOException e) {
        System.out.println("[host] cannot send the command to the terminal: " + e);
      }
    });
  }

  /** The tab and its terminal when that can run a command now: its shell started in [workingDirectory], is alive and
   *  runs nothing else; else null. */
  public Pair<Content, TerminalWidget> getSuitableProcess(Project project, Content content, String workingDirectory) {
    if (!(content.getComponent() instanceof ShellTerminalWidget widget)) return null;
    if (!Objects.equals(widget.getStartupOptions().getWorkingDirectory(), workingDirectory)) return null;
    TtyConnector connector = widget.getTtyConnector();
    while (connector instanceof ProxyTtyConnector proxy) connector = proxy.getConnector();
    if (!(connector instanceof PtyProcessTtyConnector pty) || !pty.getProcess().isAlive()) return null;
    if (pty.getProcess().toHandle().children().findAny().isPresent()) return null;
    return Pair.create(content, widget);
  }
}
