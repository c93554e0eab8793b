// Stand-in for the host platform's ToolWindowFactory: fills a registered tool window with its contents.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
  void createToolWindowContent(Project project, ToolWindow toolWindow);

  default boolean shouldBeAvailable(Project project) { return true; }

  default void init(ToolWindow toolWindow) { }
}
