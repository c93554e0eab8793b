// Stand-in for the CMake plug-in's CMakeFile: a parsed CMake file.
package com.jetbrains.cmake.psi;

import com.intellij.psi.PsiFile;

public interface CMakeFile extends PsiFile {
}
