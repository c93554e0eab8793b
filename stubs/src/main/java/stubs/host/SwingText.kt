// The host stand-in's reading of what a Swing component shows, as a person would read the screen: the text of its
// labels, buttons and text components, the cells of its tables and every node of its trees (a tree table's nodes
// with their cells, indented by depth), drawn by their renderers, one row a line, in the order they are laid out.
package stubs.host

import com.intellij.ui.treeStructure.treetable.TreeTable
import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton
import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent

object SwingText {
  @JvmStatic fun of(component: Component): String {
    val out = StringBuilder()
    if (SwingUtilities.isEventDispatchThread()) walk(component, out) else SwingUtilities.invokeAndWait { walk(component, out) }
    return out.toString()
  }

  private fun line(out: StringBuilder, text: String?, indent: Int = 0) {
    if (!text.isNullOrBlank()) out.append("  ".repeat(indent)).append(text.trim()).append('\n')
  }

  /** The text of a renderer's component, its lines joined. */
  private fun text(c: Component): String = when (c) {
    is JLabel -> c.text.orEmpty()
    is AbstractButton -> c.text.orEmpty()
    is JTextComponent -> c.text.orEmpty()
    else -> StringBuilder().also { walk(c, it) }.lines().filter { it.isNotBlank() }.joinToString(" ") { it.trim() }
  }

  private fun walk(c: Component, out: StringBuilder) {
    if (!c.isVisible) return
    when (c) {
      is JLabel -> line(out, c.text)
      is AbstractButton -> line(out, c.text?.takeIf { it.isNotBlank() }?.let { "[$it]" })
      is JTextComponent -> line(out, c.text)
      is TreeTable -> nodes(c.tree) { node, depth, leaf ->
        val cells = listOf(text(c.tree.cellRenderer.getTreeCellRendererComponent(c.tree, node, false, true, leaf, 0, false))) +
                    (1 until c.columnCount).map { col ->
                      val renderer = c.columnModel.getColumn(col).cellRenderer ?: c.getDefaultRenderer(Any::class.java)
                      text(renderer.getTableCellRendererComponent(c, c.tableModel.getValueAt(node, col), false, false, 0, col))
                    }
        line(out, cells.filter { it.isNotBlank() }.joinToString(" | "), depth)
      }
      is JTree -> nodes(c) { node, depth, leaf -> line(out, text(c.cellRenderer.getTreeCellRendererComponent(c, node, false, true, leaf, 0, false)), depth) }
      is JTable -> for (row in 0 until c.rowCount) {
        line(out, (0 until c.columnCount).map { col -> text(c.prepareRenderer(c.getCellRenderer(row, col), row, col)) }
          .filter { it.isNotBlank() }.joinToString(" | "))
      }
      is Container -> for (child in c.components) walk(child, out)
    }
  }

  /** Each node of the tree's model, depth first, the root only where the tree shows it. */
  private fun nodes(tree: JTree, action: (node: Any, depth: Int, leaf: Boolean) -> Unit) {
    val model = tree.model ?: return
    fun visit(node: Any, depth: Int) {
      val leaf = model.isLeaf(node)
      if (depth >= 0) action(node, depth, leaf)
      for (i in 0 until model.getChildCount(node)) visit(model.getChild(node, i), depth + 1)
    }
    model.root?.let { visit(it, if (tree.isRootVisible) 0 else -1) }
  }
}
