package com.jetbrains.cidr.cpp.actions

import com.intellij.ide.util.PropertiesComponent

/** The assembly syntax the user chose for "Show Assembly": Intel (true), AT&T (false), or the compiler's default (null). */
object CLionAsmUseIntelSyntax {
  private const val KEY = "cidr.asm.use.intel.syntax"

  @JvmStatic
  fun getOption(): Boolean? = PropertiesComponent.getInstance().getValue(KEY)?.toBooleanStrictOrNull()

  @JvmStatic
  fun setOption(value: Boolean?) {
    if (value == null) PropertiesComponent.getInstance().unsetValue(KEY) else PropertiesComponent.getInstance().setValue(KEY, value.toString())
  }
}
