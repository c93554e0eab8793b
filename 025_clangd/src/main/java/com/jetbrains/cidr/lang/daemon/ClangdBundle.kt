package com.jetbrains.cidr.lang.daemon

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls

/**
 * Resource path, not user-facing text.
 */
@NonNls
private const val BUNDLE = "messages.ClangdBundle"

private val INSTANCE = DynamicBundle(ClangdBundle::class.java, BUNDLE)

object ClangdBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)
}
