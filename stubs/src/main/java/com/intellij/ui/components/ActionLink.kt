// Stand-in for the host platform's ActionLink: a button drawn as a link.
package com.intellij.ui.components

import java.awt.event.ActionEvent
import javax.swing.JButton

open class ActionLink(text: String = "", action: ((ActionEvent) -> Unit)? = null) : JButton(text) {
  constructor(text: String, listener: java.awt.event.ActionListener) : this(text, { listener.actionPerformed(it) })

  init {
    isBorderPainted = false
    isContentAreaFilled = false
    if (action != null) addActionListener { action(it) }
  }
}
