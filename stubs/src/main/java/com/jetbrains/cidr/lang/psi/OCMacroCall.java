// Stand-in for the C/C++ engine's OCMacroCall: a macro call in C/C++ code, such as TEST(Suite, Name).
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface OCMacroCall extends PsiElement {
  String getMacroName();

  /** The text of each argument, trimmed. */
  List<String> getArgumentTexts();
}
