package com.jetbrains.rdserver.lux.util

import java.awt.Component
import javax.swing.JComponent
import javax.swing.SwingUtilities

/** The client property that marks a root pane whose window is streamed to a client as it is drawn. */
const val DIRECT_TRANSFER_KEY: String = "rdserver.lux.directTransfer"

/** Whether this component is in a window that is streamed to a client as drawn, rather than converted to controls. */
val Component.isUnderDirectTransfer: Boolean
    get() = (SwingUtilities.getRootPane(this) as JComponent?)?.getClientProperty(DIRECT_TRANSFER_KEY) == true
