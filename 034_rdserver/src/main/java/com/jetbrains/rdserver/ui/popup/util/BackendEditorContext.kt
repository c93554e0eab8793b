/*
 * Holds a key for an editor's last input event and one cached string, both shared through the
 * companion.
 */
package com.jetbrains.rdserver.ui.popup.util

import com.intellij.openapi.util.Key

import java.awt.event.InputEvent

internal class BackendEditorContext {

    companion object{
        val editorLastEventKey: Key<InputEvent> = Key.create("")
        private var cachedString: String? = null

        @JvmStatic
        fun getCachedString(): String? = cachedString

        @JvmStatic
        fun setCachedString(value: String) {
            cachedString = value
        }

        /**
         * Runs once when the companion loads, so the getter never returns null.
         */
        init {
            if (getCachedString() == null) {
                setCachedString("")
            }
        }

    }


}
