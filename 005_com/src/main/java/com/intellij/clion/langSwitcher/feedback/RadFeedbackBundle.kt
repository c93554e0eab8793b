package com.intellij.clion.langSwitcher.feedback

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE = "messages.RadFeedbackBundle"

object RadFeedbackBundle : DynamicBundle(RadFeedbackBundle::class.java, BUNDLE) {
    @JvmStatic
    fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
