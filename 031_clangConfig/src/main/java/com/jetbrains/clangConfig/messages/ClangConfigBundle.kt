/*
 * Looks up localized strings in messages.ClangConfigBundle and formats any params into the message
 * for a key.
 */
package com.jetbrains.clangConfig.messages

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE = "messages.ClangConfigBundle"

internal val INSTANCE = DynamicBundle(ClangConfigBundle::class.java, BUNDLE)

object ClangConfigBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)
}
