package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.ui.popup.ActiveIcon
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.util.Processor
import com.intellij.util.ui.EmptyIcon
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ui.bedsl.dsl.getText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import java.awt.Component
import java.awt.Dimension
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent

private val logger = logger<BePopupSettings>()

/**
 * What a popup shown to the client of [session] is set up with: its title, look, size and place, how it may be
 * closed, and its listeners. [getBeModel] makes the protocol model the client shows.
 */
class BePopupSettings(val session: ClientAppSession) {
    @set:JvmName("assignTitle")
    var title: String? = null
    var titleIcon: ActiveIcon = ActiveIcon(EmptyIcon.ICON_0)
    var adText: String? = null
    var footer: JComponent? = null
    var leftToolbarComponent: Component? = null
    var rightToolbarComponent: ActiveComponent? = null
    var pinCallback: Processor<in JBPopup>? = null
    var cancelCallback: Computable<Boolean>? = null
    var dimensionServiceKey: String? = null
    var useKeyForXYLocation: Boolean = false
    var requestFocus: Boolean = false
    var focusable: Boolean = true
    var resizable: Boolean = false
    var movable: Boolean = false
    var modal: Boolean = false
    var cancelKeyEnabled: Boolean = true
    var cancelOnClickOutside: Boolean = true
    var cancelOnOtherWindowOpen: Boolean = false
    var cancelOnWindowDeactivation: Boolean = true
    var minimumSize: Dimension? = null
    var size: Dimension? = null
    var context: BePopupPositionContext? = null
    var owner: Component? = null
    var ok: Boolean = false
    val popupListeners: PopupListeners = PopupListeners()

    val isModal: Boolean get() = modal

    /** The listeners of the popup; a null one, which a builder may be handed, is not kept. */
    class PopupListeners : Iterable<JBPopupListener> {
        private val listeners = CopyOnWriteArrayList<JBPopupListener>()

        fun add(listener: JBPopupListener?) {
            if (listener != null) listeners.add(listener)
        }

        fun remove(listener: JBPopupListener?) {
            listeners.remove(listener)
        }

        override fun iterator(): Iterator<JBPopupListener> = listeners.iterator()
    }

    fun setTitle(title: String) {
        this.title = title
    }

    /** The model of [popup] for the client, with the content that [contentProvider] converts while [lifetime] lasts. */
    fun getBeModel(lifetime: Lifetime, popup: BackendBeAbstractPopup, contentProvider: BePopupContentProvider): BeAbstractPopup {
        logger.debug("popup model for ${session.clientId}: $title")
        val content = contentProvider.createContentModel(this, lifetime)
        return BeAbstractPopup(content, title?.getText(), adText, context, focusable, modal).also { it.isBound = true }
    }
}
