// Stand-in for the host platform's ExecutorAction: the run gutter's actions, one per executor; the host's gutter
// offers none.
package com.intellij.execution.lineMarker;

import com.intellij.openapi.actionSystem.AnAction;

public final class ExecutorAction {
  private ExecutorAction() { }

  public static AnAction[] getActions() { return AnAction.EMPTY_ARRAY; }
}
