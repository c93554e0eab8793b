package com.jetbrains.cidr.radler

import com.intellij.DynamicBundle
import java.util.function.Supplier
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.RadInspectionsGeneratedBundle"

object RadInspectionsGeneratedBundle {

    private val instance = DynamicBundle(RadInspectionsGeneratedBundle::class.java, BUNDLE)

    @JvmStatic
    fun message(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): @Nls String {
        return instance.getMessage(key, *params)
    }

    @JvmStatic
    fun messagePointer(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): Supplier<@Nls String> =
        instance.getLazyMessage(key, *params)
}
