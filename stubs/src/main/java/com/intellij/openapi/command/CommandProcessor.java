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

  /** Starts a command that runs until [finishCommand] is called with the token. */
  public CommandToken startCommand(Project project, String name, Object groupId, UndoConfirmationPolicy policy) {
    CommandToken token = new CommandToken(project, currentCommandName);
    currentCommandName = name;
    return token;
  }

  /** Ends the command of [token]. */
  public void finishCommand(CommandToken token, Throwable throwable) { currentCommandName = token.outerCommandName; }

  /** No undo history is kept, so there are no commands to merge. */
  public com.intellij.openapi.application.AccessToken allowMergeGlobalCommands() { return com.intellij.openapi.application.AccessToken.EMPTY_ACCESS_TOKEN; }

  public String getCurrentCommandName() { return currentCommandName; }

  /** The command that runs now, as its name; null outside a command. */
  public Object getCurrentCommand() { return currentCommandName; }

  /** Runs [action] at once; the stand-in keeps no undo stack for it to stay out of. */
  public void runUndoTransparentAction(Runnable action) { action.run(); }
}
