// Stand-in for the host platform's ActionButton: a toolbar icon button for an action and its presentation.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.JComponent;

public class ActionButton extends JComponent {
  private final AnAction action;
  private final Presentation presentation;

  public ActionButton(AnAction action, Presentation presentation) {
    this.action = action;
    this.presentation = presentation;
  }

  public AnAction getAction() { return action; }

  public Presentation getPresentation() { return presentation; }
}
