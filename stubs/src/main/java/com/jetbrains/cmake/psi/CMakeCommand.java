// Stand-in for the CMake plug-in's CMakeCommand: one command call in a CMake file.
package com.jetbrains.cmake.psi;

import com.intellij.psi.PsiElement;

public interface CMakeCommand extends PsiElement {
  CMakeCommandName getCMakeCommandName();

  /** The arguments of the call, in order: the children that are arguments. */
  default java.util.List<CMakeArgument> getCMakeArgumentList() {
    java.util.List<CMakeArgument> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElement child : getChildren()) if (child instanceof CMakeArgument a) result.add(a);
    return result;
  }
}
