// Stand-in for the host platform's CommandProcessor: runs a command at once (no undo history is kept).
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();
  private String currentCommandName;

  public static CommandProcessor getInstance() { return INSTANCE; }

  public void executeCommand(Project project, Runnable command, String name, Object groupId) {
    String outer = currentCommandName;
    currentCommandName = name;
    try {
      command.run();
    }
    finally {
      currentCommandName = outer;
    }
  }

  /** The same; no undo history is kept, so [policy] changes nothing. */
  public void executeCommand(Project project, Runnable command, String name, Object groupId, UndoConfirmationPolicy policy) {
    executeCommand(project, command, name, groupId);
  }

  public String getCurrentCommandName() { return currentCommandName; }

  /** The command that runs now, as its name; null outside a command. */
  public Object getCurrentCommand() { return currentCommandName; }
}
