// Stand-in for the frontend's C++ file types: sources and headers, with the HLSL shader ones among them.
package com.jetbrains.rider.cpp.fileType

import com.intellij.openapi.fileTypes.LanguageFileType

abstract class CppFileType(private val name: String, private val extension: String) : LanguageFileType(CppLanguage) {
  override fun getName(): String = name

  override fun getDefaultExtension(): String = extension
}

object CppSourceFileType : CppFileType("C++ source", "cpp") {
  val INSTANCE: CppSourceFileType get() = this
}

object CppHeaderFileType : CppFileType("C++ header", "h") {
  val INSTANCE: CppHeaderFileType get() = this
}

object HlslSourceFileType : CppFileType("HLSL source", "hlsl")

object HlslHeaderFileType : CppFileType("HLSL header", "hlsli")
