package com.jetbrains.rdserver.ui.popup.settings

import javax.swing.JComponent

/** The content of a popup whose Swing components are streamed to the client as they are drawn. */
class BeLuxPopupContentProvider(content: JComponent) : BePopupContentProvider(content)
