// Stand-in for the host platform's GutterIconRenderer: a gutter icon with its click action and menu.
package com.intellij.openapi.editor.markup;

import com.intellij.codeInsight.daemon.GutterMark;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;

public abstract class GutterIconRenderer implements GutterMark {
  public enum Alignment { LEFT, RIGHT, CENTER }

  public Alignment getAlignment() { return Alignment.CENTER; }

  public AnAction getClickAction() { return null; }

  public boolean isNavigateAction() { return false; }

  public ActionGroup getPopupMenuActions() { return null; }

  @Override public abstract boolean equals(Object obj);

  @Override public abstract int hashCode();
}
