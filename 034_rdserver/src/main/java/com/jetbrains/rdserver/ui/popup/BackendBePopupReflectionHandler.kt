package com.jetbrains.rdserver.ui.popup

import com.jetbrains.rd.ide.model.BeAbstractPopup

/** Hears a popup that keeps its own behaviour (shown through reflection) shown to a client with its [model]. */
interface BackendBePopupReflectionHandler {
    fun reflectedPopupWasShown(popup: BackendBeAbstractPopup, model: BeAbstractPopup)
}
