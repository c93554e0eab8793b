// Stand-in for the host platform's hyperlink of a console: where clicking it leads.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public interface HyperlinkInfo {
  void navigate(Project project);

  default boolean includeInOccurenceNavigation() { return true; }
}
