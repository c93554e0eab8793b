// Stand-in for the host platform's Macro: a $Name$ that stands for a value of the current context.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;

public abstract class Macro {
  public abstract String getName();

  public abstract String getDescription();

  public abstract String expand(DataContext dataContext) throws ExecutionCancelledException;

  public static class ExecutionCancelledException extends Exception {
  }

  /** What the macro shows in the macros dialog: its value here. */
  public String preview(DataContext dataContext) {
    try {
      return expand(dataContext);
    }
    catch (ExecutionCancelledException e) {
      return null;
    }
  }
}
