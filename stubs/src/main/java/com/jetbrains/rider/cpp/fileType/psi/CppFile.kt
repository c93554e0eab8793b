// Stand-in for the frontend's PSI file of a C++ file; its tree is the language backend's, which the stand-in lacks.
package com.jetbrains.rider.cpp.fileType.psi

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.psi.FileViewProvider
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.CppSourceFileType

abstract class CppFile(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, CppLanguage) {
  override fun getFileType() = CppSourceFileType
}
