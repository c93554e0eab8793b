// Stand-in for the CMake plug-in's CMakeCommandName: the name of a command call.
package com.jetbrains.cmake.psi;

import com.intellij.psi.PsiElement;

public interface CMakeCommandName extends PsiElement {
  String getName();
}
