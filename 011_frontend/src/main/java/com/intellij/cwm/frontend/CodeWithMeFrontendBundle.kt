package com.intellij.cwm.frontend

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE = "messages.CodeWithMeFrontendBundle"

/**
 * Messages of the guest side of a session.
 */
object CodeWithMeFrontendBundle {
  private val INSTANCE = DynamicBundle(CodeWithMeFrontendBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)
}
