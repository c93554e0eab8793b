package com.jetbrains.rd.platform.codeWithMe

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE = "messages.PlatformSplitBundle"

/** Texts of the split-mode platform pieces. */
object PlatformSplitBundle {
  private val INSTANCE = DynamicBundle(PlatformSplitBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)
}
