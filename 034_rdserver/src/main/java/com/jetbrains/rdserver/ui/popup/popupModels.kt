package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IMutableViewableMap

/** Runs [action] under [modality] once the entry [key] is removed, while [lifetime] lasts. */
internal fun <K : Any, V : Any> IMutableViewableMap<K, V>.adviseRemoveItem(lifetime: Lifetime, key: K, modality: ModalityState, action: () -> Unit) {
    adviseAddRemove(lifetime) { addRemove, removedKey, _ ->
        if (addRemove == AddRemove.Remove && removedKey == key) {
            ApplicationManager.getApplication().invokeLater(action, modality)
        }
    }
}

internal fun PopupShowOptionsBuilder.Anchor.toBeComponentAnchor(): BeComponentAnchor = when (this) {
    PopupShowOptionsBuilder.Anchor.TOP_LEFT -> BeComponentAnchor.TOP_LEFT
    PopupShowOptionsBuilder.Anchor.TOP_CENTER -> BeComponentAnchor.TOP_CENTER
    PopupShowOptionsBuilder.Anchor.TOP_RIGHT -> BeComponentAnchor.TOP_RIGHT
    PopupShowOptionsBuilder.Anchor.CENTER_LEFT -> BeComponentAnchor.CENTER_LEFT
    PopupShowOptionsBuilder.Anchor.CENTER -> BeComponentAnchor.CENTER
    PopupShowOptionsBuilder.Anchor.CENTER_RIGHT -> BeComponentAnchor.CENTER_RIGHT
    PopupShowOptionsBuilder.Anchor.BOTTOM_LEFT -> BeComponentAnchor.BOTTOM_LEFT
    PopupShowOptionsBuilder.Anchor.BOTTOM_CENTER -> BeComponentAnchor.BOTTOM_CENTER
    PopupShowOptionsBuilder.Anchor.BOTTOM_RIGHT -> BeComponentAnchor.BOTTOM_RIGHT
}
