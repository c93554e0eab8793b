// Stand-in for the terminal plug-in's ShellTerminalWidget: a terminal view of a local shell, with its start options.
package org.jetbrains.plugins.terminal;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.terminal.JBTerminalWidget;
import com.intellij.terminal.ui.TerminalWidget;

public class ShellTerminalWidget extends JBTerminalWidget {
  private final ShellStartupOptions startupOptions;

  public ShellTerminalWidget(Project project, Disposable parent, ShellStartupOptions startupOptions) {
    super(project, parent);
    this.startupOptions = startupOptions;
  }

  public ShellStartupOptions getStartupOptions() { return startupOptions; }

  /** The widget itself when [widget] is a shell terminal view; else null. */
  public static ShellTerminalWidget asShellJediTermWidget(TerminalWidget widget) {
    return widget instanceof ShellTerminalWidget w ? w : null;
  }
}
