// Stand-in for the C/C++ engine's message bundle.
package com.jetbrains.cidr.lang

import com.intellij.DynamicBundle

object CidrLangBundle {
  private val instance = DynamicBundle(CidrLangBundle::class.java, "messages.CidrLangBundle")

  @JvmStatic
  fun message(key: String, vararg params: Any): String = instance.getMessage(key, *params)
}
