// Stand-in for the host platform's DropDownLink: a link that opens a popup made for it when clicked.
package com.intellij.ui.components

import com.intellij.openapi.ui.popup.JBPopup
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JLabel

open class DropDownLink<T>(text: String, private val popupBuilder: (DropDownLink<T>) -> JBPopup) : JLabel(text) {
  init {
    addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        popupBuilder(this@DropDownLink).showUnderneathOf(this@DropDownLink)
      }
    })
  }
}
