/*
 * Looks up localized texts for the run-file feature through one shared bundle instance, either at
 * once through message or deferred through messagePointer, filling params into the keyed pattern.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.util.function.Supplier

class CLionRunFileBundle : DynamicBundle(BUNDLE) {
  companion object {
    @NonNls
    private const val BUNDLE = "messages.CLionRunFileBundle"

    private val INSTANCE = CLionRunFileBundle()

    @Nls
    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = INSTANCE.getMessage(key, *params)

    /**
     * Returns a Supplier, so the text is looked up when the supplier is read rather than when this
     * is called.
     */
    @Nls
    fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): Supplier<String> = INSTANCE.getLazyMessage(key, *params)
  }
}
