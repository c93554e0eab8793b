// Stand-in for the host platform's RunContentDescriptor: a run's content (console and component) in a tool window.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;

import javax.swing.JComponent;

public class RunContentDescriptor {
  private final ExecutionConsole myConsole;
  private final ProcessHandler myProcessHandler;
  private final JComponent myComponent;
  private final String myDisplayName;
  private boolean myActivateToolWindowWhenAdded = true;
  private boolean myAutoFocusContent;

  public RunContentDescriptor(ExecutionConsole console, ProcessHandler processHandler, JComponent component, String displayName) {
    myConsole = console;
    myProcessHandler = processHandler;
    myComponent = component;
    myDisplayName = displayName;
  }

  public ExecutionConsole getExecutionConsole() { return myConsole; }

  public ProcessHandler getProcessHandler() { return myProcessHandler; }

  public JComponent getComponent() { return myComponent; }

  public String getDisplayName() { return myDisplayName; }

  public boolean isActivateToolWindowWhenAdded() { return myActivateToolWindowWhenAdded; }

  public void setActivateToolWindowWhenAdded(boolean value) { myActivateToolWindowWhenAdded = value; }

  public boolean isAutoFocusContent() { return myAutoFocusContent; }

  public void setAutoFocusContent(boolean value) { myAutoFocusContent = value; }
}
