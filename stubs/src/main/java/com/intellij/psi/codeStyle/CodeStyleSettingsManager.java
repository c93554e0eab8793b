// Stand-in for the host platform's CodeStyleSettingsManager: the code style settings of a project.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;

public class CodeStyleSettingsManager {
  private final CodeStyleSettings settings = new CodeStyleSettings();

  public static CodeStyleSettingsManager getInstance(Project project) { return project.getService(CodeStyleSettingsManager.class); }

  public CodeStyleSettings getCurrentSettings() { return settings; }

  private static final CodeStyleSettingsManager APPLICATION_MANAGER = new CodeStyleSettingsManager();

  /** The application's manager, for settings that belong to no project. */
  @Deprecated
  public static CodeStyleSettingsManager getInstance() { return APPLICATION_MANAGER; }

  /** Tells that the settings changed: the stand-in has no listeners of its own, it prints the change. */
  public void notifyCodeStyleSettingsChanged() { fireCodeStyleSettingsChanged(); }

  public void fireCodeStyleSettingsChanged() { System.out.println("[host] code style settings changed"); }
}
