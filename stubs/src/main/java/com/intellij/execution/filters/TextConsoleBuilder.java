// Stand-in for the host platform's TextConsoleBuilder: makes the console a run prints to.
package com.intellij.execution.filters;

public abstract class TextConsoleBuilder {
  /** A new console for the output of a run. */
  public com.intellij.execution.ui.ConsoleView getConsole() { return new com.intellij.execution.impl.TextConsoleView(); }

  public void addFilter(Filter filter) { }

  public TextConsoleBuilder setViewer(boolean isViewer) { return this; }
}
