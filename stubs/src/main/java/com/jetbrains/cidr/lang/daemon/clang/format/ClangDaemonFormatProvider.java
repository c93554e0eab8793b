// Stand-in for the C/C++ engine's ClangDaemonFormatProvider: turns IDE code style into .clang-format text for clangd
// and keeps the clang-format switch in step with the IDE's.
package com.jetbrains.cidr.lang.daemon.clang.format;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.modifier.TransientCodeStyleSettings;

import java.util.Map;

public abstract class ClangDaemonFormatProvider {
  public abstract String convertCodeStyleToClangFormat(Project project, CodeStyleSettings style);

  public abstract boolean applyCollectedSettings(TransientCodeStyleSettings settings, PsiFile codeFile, Map<String, Object> formattingOptionValue);

  public abstract void syncClangFormatSettings(Project project, CodeStyleSettings settings, boolean changeFromWidget);
}
