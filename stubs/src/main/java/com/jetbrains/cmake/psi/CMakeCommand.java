// Stand-in for the CMake plug-in's CMakeCommand: one command call in a CMake file.
package com.jetbrains.cmake.psi;

import com.intellij.psi.PsiElement;

public interface CMakeCommand extends PsiElement {
  CMakeCommandName getCMakeCommandName();
}
