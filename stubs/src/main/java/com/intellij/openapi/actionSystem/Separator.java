// Stand-in for the host platform's Separator: a line between actions in a menu or list; performing it does nothing.
package com.intellij.openapi.actionSystem;

public final class Separator extends AnAction {
  public Separator() { }

  public static Separator getInstance() { return new Separator(); }

  @Override
  public void actionPerformed(AnActionEvent e) { }
}
