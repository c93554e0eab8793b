// Stand-in for the host platform's ConsoleViewImpl: a run's console, which shows what it is given at once.
package com.intellij.execution.impl;

import com.intellij.execution.ui.ExecutionConsole;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class ConsoleViewImpl implements ExecutionConsole {
  private final JTextArea myText = new JTextArea();

  @Override public JComponent getComponent() { return myText; }

  /** Waits until all that was printed is shown: here nothing waits. */
  public void waitAllRequests() { }

  @Override public void dispose() { }
}
