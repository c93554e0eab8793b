// Stand-in for the host platform's UI DSL Panel: rows stacked from top to bottom, indented rows moved right.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JLabel
import javax.swing.JPanel

class Panel internal constructor(private val container: JPanel, private val indent: Int) {
  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val rowPanel = JPanel()
    rowPanel.layout = BoxLayout(rowPanel, BoxLayout.X_AXIS)
    rowPanel.border = BorderFactory.createEmptyBorder(2, 20 * indent, 2, 0)
    rowPanel.alignmentX = 0f
    label?.let { rowPanel.add(JLabel(it)) }
    container.add(rowPanel)
    return Row(rowPanel).also { it.buttonsGroup = currentButtonsGroup }.apply(init)
  }

  fun indent(init: Panel.() -> Unit) {
    Panel(container, indent + 1).init()
  }

  /** A titled group of rows. */
  fun group(title: String? = null, indent: Boolean = true, init: Panel.() -> Unit): Row = row {
    val inner = JPanel()
    inner.layout = BoxLayout(inner, BoxLayout.Y_AXIS)
    if (title != null) inner.border = BorderFactory.createTitledBorder(title)
    cell(inner).align(AlignX.FILL)
    Panel(inner, if (indent) 1 else 0).init()
  }

  private var currentButtonsGroup: ButtonsGroup? = null

  /** Rows whose radio buttons make one group. */
  fun buttonsGroup(title: String? = null, indent: Boolean = title != null, init: Panel.() -> Unit): ButtonsGroup {
    val group = ButtonsGroup {
      container as? DialogPanel ?: javax.swing.SwingUtilities.getAncestorOfClass(DialogPanel::class.java, container) as? DialogPanel
    }
    val inner = Panel(container, if (indent) this.indent + 1 else this.indent)
    inner.currentButtonsGroup = group
    title?.let { row { label(it) } }
    inner.init()
    return group
  }

  /** A nested panel of rows, in one row of this one. */
  fun panel(init: Panel.() -> Unit): Row = row {
    val inner = JPanel()
    inner.layout = BoxLayout(inner, BoxLayout.Y_AXIS)
    cell(inner).align(AlignX.FILL)
    Panel(inner, 0).init()
  }

  /** Rows built by [init] with the vertical gaps of [spacingConfiguration]. */
  fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit) {
    val inner = JPanel()
    inner.layout = BoxLayout(inner, BoxLayout.Y_AXIS)
    inner.border = BorderFactory.createEmptyBorder(spacingConfiguration.verticalComponentGap, 0, spacingConfiguration.verticalComponentGap, 0)
    inner.alignmentX = 0f
    container.add(inner)
    Panel(inner, indent).init()
  }

  /** A horizontal line across the form. */
  fun separator(): Row = row { cell(javax.swing.JSeparator()).align(AlignX.FILL) }
}

/** A settings form built by [init]. */
fun panel(init: Panel.() -> Unit): DialogPanel {
  val container = DialogPanel()
  container.layout = BoxLayout(container, BoxLayout.Y_AXIS)
  Panel(container, 0).init()
  return container
}
