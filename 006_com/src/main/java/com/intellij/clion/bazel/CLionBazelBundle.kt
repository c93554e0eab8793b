/*
 * Supplies the plugin's localized strings from the bundle named by BUNDLE. Callers use the
 * companion functions, which all go through one private shared bundle instance.
 */
package com.intellij.clion.bazel

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey
import java.util.function.Supplier

private const val BUNDLE = "messages.CLionBazelBundle"

internal class CLionBazelBundle(): DynamicBundle(BUNDLE) {
  companion object {
    @Nls
    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
      bundle.getMessage(key, *params)

    /**
     * Returns a Supplier that looks up the text each time it is called, instead of resolving it
     * right away as message does.
     */
    @Nls
    fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): Supplier<@Nls String> =
      bundle.getLazyMessage(key, *params)

    private val bundle = CLionBazelBundle()
  }
}
