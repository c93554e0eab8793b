package com.intellij.cwm.plugin

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE = "messages.CodeWithMeBackendBundle"

/**
 * Messages of the host side of collaborative sessions.
 */
object CodeWithMeBackendBundle {
  private val INSTANCE = DynamicBundle(CodeWithMeBackendBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)
}
