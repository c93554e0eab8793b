// Stand-in for the host platform's TemplateManagerImpl: the live template running in an editor, if any.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;

public class TemplateManagerImpl {
  private static final Key<TemplateState> TEMPLATE_STATE = Key.create("TEMPLATE_STATE");

  public static TemplateState getTemplateState(Editor editor) { return editor.getUserData(TEMPLATE_STATE); }

  /** The state of a live template that runs in an editor. */
  public static class TemplateState {
    private boolean finished;

    public boolean isFinished() { return finished; }

    public void setFinished(boolean finished) { this.finished = finished; }
  }
}
