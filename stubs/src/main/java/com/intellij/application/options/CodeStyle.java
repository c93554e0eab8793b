// Stand-in for the host platform's CodeStyle: the code style settings in force (one set, kept in memory).
package com.intellij.application.options;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class CodeStyle {
  private static final CodeStyleSettings SETTINGS = new CodeStyleSettings();

  public static CodeStyleSettings getSettings(Editor editor) { return SETTINGS; }

  public static CodeStyleSettings getSettings(Project project) { return SETTINGS; }

  public static CodeStyleSettings getDefaultSettings() { return SETTINGS; }

  public static CodeStyleSettings getProjectOrDefaultSettings(Project project) { return SETTINGS; }

  /** False: every project uses the one set the stand-in keeps. */
  public static boolean usesOwnSettings(Project project) { return false; }
}
