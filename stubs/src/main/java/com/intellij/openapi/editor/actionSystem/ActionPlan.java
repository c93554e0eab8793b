// Stand-in for the host platform's ActionPlan: the text and caret that a typed character is planned to leave.
package com.intellij.openapi.editor.actionSystem;

public interface ActionPlan {
  CharSequence getText();

  void replace(int begin, int end, String s);

  int getCaretOffset();

  void setCaretOffset(int offset);
}
