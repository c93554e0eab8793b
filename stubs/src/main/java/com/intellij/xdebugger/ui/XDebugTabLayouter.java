// Stand-in for the host platform's XDebugTabLayouter: adds a debug session's own tabs to its window.
package com.intellij.xdebugger.ui;

import com.intellij.execution.ui.RunnerLayoutUi;

public abstract class XDebugTabLayouter {
  public void registerAdditionalContent(RunnerLayoutUi ui) { }
}
