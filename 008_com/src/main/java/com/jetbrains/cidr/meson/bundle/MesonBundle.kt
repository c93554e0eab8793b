/*
 * Resolves localized Meson UI strings from the messages.MesonBundle resource bundle, either at
 * once through message or as a Supplier from messagePointer that looks the text up only when get
 * is called.
 */
package com.jetbrains.cidr.meson.bundle

import com.intellij.DynamicBundle
import java.util.function.Supplier
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.MesonBundle"

object MesonBundle {

    private val instance = DynamicBundle(MesonBundle::class.java, BUNDLE)

    @JvmStatic
    fun message(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): @Nls String {
        return instance.getMessage(key, *params)
    }

    @JvmStatic
    fun messagePointer(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): Supplier<@Nls String> =
        instance.getLazyMessage(key, *params)
}
