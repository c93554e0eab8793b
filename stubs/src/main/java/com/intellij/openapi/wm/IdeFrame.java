// Stand-in for the host platform's IdeFrame: the main window of a project.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public interface IdeFrame {
  Project getProject();

  JComponent getComponent();

  /** The frame's status bar; the stand-in's prints what it is asked to show. */
  default StatusBar getStatusBar() { return new com.intellij.openapi.wm.ex.StatusBarEx() { }; }
}
