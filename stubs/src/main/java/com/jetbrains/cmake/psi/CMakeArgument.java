// Stand-in for the CMake plug-in's CMakeArgument: one argument of a command call.
package com.jetbrains.cmake.psi;

import com.intellij.psi.PsiElement;

public interface CMakeArgument extends PsiElement {
}
