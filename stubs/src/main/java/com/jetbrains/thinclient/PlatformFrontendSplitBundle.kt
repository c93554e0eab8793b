// Stand-in for the thin client's message bundle: texts of its connection and debugger views.
package com.jetbrains.thinclient

import com.intellij.DynamicBundle

object PlatformFrontendSplitBundle {
  private val INSTANCE = DynamicBundle(PlatformFrontendSplitBundle::class.java, "messages.PlatformFrontendSplitBundle")

  @JvmStatic
  fun message(key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)
}
