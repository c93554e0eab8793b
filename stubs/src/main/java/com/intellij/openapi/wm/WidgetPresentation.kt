// Stand-in for the host platform's WidgetPresentation: what a status bar widget shows, and what a click on it does.
package com.intellij.openapi.wm

import java.awt.event.MouseEvent

interface WidgetPresentation {
  fun getClickConsumer(): ((MouseEvent) -> Unit)? = null
}
