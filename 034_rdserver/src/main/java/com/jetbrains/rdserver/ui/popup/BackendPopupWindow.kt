package com.jetbrains.rdserver.ui.popup

import java.awt.Window
import javax.swing.JWindow

/** The backend's window of a popup that a client shows, owned by the window of the popup's owner. */
class BackendPopupWindow(owner: Window?) : JWindow(owner)
