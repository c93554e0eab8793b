package com.intellij.cwm.plugin.common

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE = "messages.CodeWithMeCommonBundle"

/**
 * Messages of the session code shared by host and guest.
 */
object CodeWithMeCommonBundle {
  private val INSTANCE = DynamicBundle(CodeWithMeCommonBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)
}
