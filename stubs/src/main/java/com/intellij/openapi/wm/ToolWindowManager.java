// Stand-in for the host platform's ToolWindowManager: the tool windows of a project; the host registers none.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;

public class ToolWindowManager {
  private final Map<String, ToolWindow> toolWindows = new LinkedHashMap<>();

  public static ToolWindowManager getInstance(Project project) { return project.getService(ToolWindowManager.class); }

  public synchronized ToolWindow getToolWindow(String id) { return id == null ? null : toolWindows.get(id); }

  public synchronized String[] getToolWindowIds() { return toolWindows.keySet().toArray(new String[0]); }
}
