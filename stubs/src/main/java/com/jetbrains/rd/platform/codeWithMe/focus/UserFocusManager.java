// Stand-in for the host platform's UserFocusManager: what the local user has focused; no tool window is active in
// the host stand-in.
package com.jetbrains.rd.platform.codeWithMe.focus;

import com.intellij.openapi.project.Project;

public class UserFocusManager {
  private volatile String currentActiveToolWindowId;

  public static UserFocusManager getInstance(Project project) { return project.getService(UserFocusManager.class); }

  public String getCurrentActiveToolWindowId() { return currentActiveToolWindowId; }

  public void setCurrentActiveToolWindowId(String id) { currentActiveToolWindowId = id; }
}
