// Stand-in for the host platform's decorator of the texts of every action shown, installed one at a time.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction

interface ActionPresentationDecorator {
  fun decorateText(action: AnAction, text: String): String

  companion object {
    @Volatile private var instance: ActionPresentationDecorator? = null

    @JvmStatic fun getInstance(): ActionPresentationDecorator? = instance

    @JvmStatic fun setInstance(decorator: ActionPresentationDecorator?) { instance = decorator }

    /** [text] as the installed decorator shows it for [action]. */
    @JvmStatic fun decorateTextIfNeeded(action: AnAction, text: String): String = instance?.decorateText(action, text) ?: text
  }
}
