package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

/** What a popup shown to a client holds: the Swing content and the control model made from it. */
abstract class BePopupContentProvider(val initialContent: JComponent) {
    /** Runs once the popup is closed. */
    var finalRunnable: Runnable? = null

    /** Sets what this content needs of the popup's [settings]. */
    open fun modifySettings(settings: BePopupSettings) {}

    /** The model of the content for the client of [settings], joined to the Swing content while [lifetime] lasts. */
    open fun createContentModel(settings: BePopupSettings, lifetime: Lifetime): BeControl =
        initialContent.toBeModel(TrackOptions(settings.session, conversionContext = BeConversionContext.POPUP), lifetime)
}
