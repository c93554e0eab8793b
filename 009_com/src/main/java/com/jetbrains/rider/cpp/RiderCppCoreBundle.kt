package com.jetbrains.rider.cpp

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.RiderCppCoreBundle"

object RiderCppCoreBundle {

    private val instance = DynamicBundle(RiderCppCoreBundle::class.java, BUNDLE)

    @JvmStatic
    fun message(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): @Nls String {
        return instance.getMessage(key, *params)
    }
}
