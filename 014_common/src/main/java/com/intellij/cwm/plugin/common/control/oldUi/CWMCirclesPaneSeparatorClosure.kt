/*
 * A panel 1 scaled pixel wide and 10 high that reads its background from the UI defaults again
 * before every paint.
 */
package com.intellij.cwm.plugin.common.control.oldUi

import com.intellij.util.ui.JBDimension
import java.awt.Graphics
import javax.swing.JPanel
import javax.swing.UIManager

internal class CWMCirclesPaneSeparatorClosure internal constructor(): JPanel() {
    init {
        preferredSize = JBDimension(1, 10)
        minimumSize = JBDimension(1, 10)
    }

    override fun paint(g: Graphics) {
        background = UIManager.getColor("")
        super.paint(g)
    }
}
