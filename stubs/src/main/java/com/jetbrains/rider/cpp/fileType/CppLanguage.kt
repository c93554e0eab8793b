// Stand-in for the frontend's C++ language, the language of the files that the language backend handles.
package com.jetbrains.rider.cpp.fileType

import com.intellij.lang.Language

object CppLanguage : Language("C++") {
  val INSTANCE: CppLanguage get() = this

  override fun getDisplayName(): String = "C/C++"
}
