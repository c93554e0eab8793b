// Stand-in for the host platform's CodeStyleSettingsManager: the code style settings of a project.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;

public class CodeStyleSettingsManager {
  private final CodeStyleSettings settings = new CodeStyleSettings();

  public static CodeStyleSettingsManager getInstance(Project project) { return project.getService(CodeStyleSettingsManager.class); }

  public CodeStyleSettings getCurrentSettings() { return settings; }
}
