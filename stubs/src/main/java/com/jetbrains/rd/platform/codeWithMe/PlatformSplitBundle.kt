// Stand-in for the split-mode platform's message bundle: texts shared by frontend and backend.
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.DynamicBundle

object PlatformSplitBundle {
  private val INSTANCE = DynamicBundle(PlatformSplitBundle::class.java, "messages.PlatformSplitBundle")

  @JvmStatic
  fun message(key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)
}
