// Stand-in for the terminal plug-in's LocalBlockTerminalRunner: starts a local shell and makes the terminal view of it.
// The block terminal UI is not offered by this stand-in.
package org.jetbrains.plugins.terminal;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.terminal.pty.PtyProcessTtyConnector;
import com.intellij.terminal.ui.TerminalWidget;
import com.jediterm.terminal.TtyConnector;
import com.pty4j.PtyProcess;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LocalBlockTerminalRunner {
  private final Project myProject;
  protected Charset myDefaultCharset = StandardCharsets.UTF_8;

  public LocalBlockTerminalRunner(Project project) { myProject = project; }

  public Project getProject() { return myProject; }

  /** A terminal view of a shell started with [startupOptions]; the shell ends when [parent] is disposed. */
  public TerminalWidget createShellTerminalWidget(Disposable parent, ShellStartupOptions startupOptions) {
    ShellTerminalWidget widget = new ShellTerminalWidget(myProject, parent, startupOptions);
    List<String> command = new ArrayList<>();
    if (startupOptions.getShellCommand() != null) command.addAll(startupOptions.getShellCommand());
    else if (File.separatorChar == '\\') command.add("cmd.exe");
    else command.add(System.getenv().getOrDefault("SHELL", "/bin/sh"));
    try {
      widget.start(createTtyConnector(PtyProcess.start(command, startupOptions.getWorkingDirectory())));
    }
    catch (IOException e) {
      System.out.println("[host] cannot start the shell " + command + ": " + e);
    }
    return widget;
  }

  public TtyConnector createTtyConnector(PtyProcess process) { return new PtyProcessTtyConnector(process, myDefaultCharset); }

  public boolean isGenOneTerminalEnabled() { return false; }

  public boolean shouldShowPromotion() { return false; }
}
