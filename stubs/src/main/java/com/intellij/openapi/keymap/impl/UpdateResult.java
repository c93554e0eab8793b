// Stand-in for the host platform's result of updating the actions bound to one shortcut: the action chosen.
package com.intellij.openapi.keymap.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class UpdateResult {
  private final AnAction action;
  private final AnActionEvent event;

  public UpdateResult(AnAction action, AnActionEvent event) {
    this.action = action;
    this.event = event;
  }

  public AnAction getAction() { return action; }
  public AnActionEvent getEvent() { return event; }
}
