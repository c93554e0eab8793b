package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.ui.content.ContentManager

/** The contents of a tool window shown to a client; disposing it disposes them. */
class BackendContentManager(val toolWindow: BackendToolWindow) : ContentManager(), Disposable {
    override fun dispose() {
        removeAllContents(true)
    }
}
