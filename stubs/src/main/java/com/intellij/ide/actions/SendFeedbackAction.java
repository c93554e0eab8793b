// Stand-in for the host platform's generic feedback action: the vendor's feedback page is not part of the stand-in,
// so it says so.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class SendFeedbackAction extends AnAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
    System.out.println("[host] generic feedback form: not available in the stand-in host");
  }
}
