// Stand-in for the host platform's IdeFrame: the main window of a project.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public interface IdeFrame {
  Project getProject();

  JComponent getComponent();
}
