// Stand-in for the host platform's Separator: a line between actions in a menu or list; performing it does nothing.
package com.intellij.openapi.actionSystem;

public final class Separator extends AnAction {
  public Separator() { }

  /** A separator with a caption, heading the actions after it. */
  public Separator(String text) { getTemplatePresentation().setText(text); }

  public static Separator getInstance() { return new Separator(); }

  /** A separator with the caption [text], or a plain one when it is null or empty. */
  public static Separator create(String text) { return text == null || text.isEmpty() ? new Separator() : new Separator(text); }

  public String getText() { return getTemplatePresentation().getText(); }

  @Override
  public void actionPerformed(AnActionEvent e) { }
}
