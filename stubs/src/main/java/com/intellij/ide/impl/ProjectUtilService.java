// Stand-in for the host platform's ProjectUtilService: brings the project's window to the front.
package com.intellij.ide.impl;

import com.intellij.openapi.project.Project;

public class ProjectUtilService {
  protected final Project project;

  public ProjectUtilService(Project project) { this.project = project; }

  public Project getProject() { return project; }

  public void focusProjectWindow(boolean stealFocusIfAppInactive) {
    System.out.println("[host] focus the window of project " + project.getName());
  }
}
