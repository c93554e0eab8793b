// Stand-in for the remote-development backend's message bundle; the keys its callers use are hidden in them.
package com.jetbrains.rdserver

import com.intellij.DynamicBundle

object SplitBackendBundle {
  private val INSTANCE = DynamicBundle(SplitBackendBundle::class.java, "messages.SplitBackendBundle")

  @JvmStatic
  fun message(key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)
}
