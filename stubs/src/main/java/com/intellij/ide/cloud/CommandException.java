package com.intellij.ide.cloud;

// Stand-in for the host platform's CommandException: only what this project calls.
public class CommandException extends RuntimeException {
  public CommandException() {}
  public CommandException(String message) { super(message); }
  public CommandException(Throwable cause) { super(cause); }
  public CommandException(String message, Throwable cause) { super(message, cause); }
}
