package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.awt.datatransfer.StringSelection
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.io.File
import java.io.PrintWriter
import javax.swing.JPopupMenu
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.table.TableCellEditor
import javax.swing.tree.TreePath

/**
 * The peripheral view's table: the shown peripherals of the loaded SVD files as a tree, with each register's and
 * field's value, access and address. Values are edited in place and written to the target.
 */
class SvdTreeTable(val svdRoot: SvdRoot, val debugProcess: CidrDebugProcess) : TreeTable(Model(svdRoot)) {
  private val valueEditor = SvdValueCellEditor(this, debugProcess)
  val copyValueAction: CopyValueAction = CopyValueAction()

  init {
    setRootVisible(false)
    setupPopupMenu()
  }

  override fun getCellEditor(row: Int, column: Int): TableCellEditor =
    if (convertColumnIndexToModel(column) == VALUE_COLUMN) valueEditor else super.getCellEditor(row, column)

  override fun isCellEditable(row: Int, column: Int): Boolean =
    convertColumnIndexToModel(column) == VALUE_COLUMN && tree.getPathForRow(row)?.lastPathComponent is SvdValue<*>

  private fun setupPopupMenu() {
    val copy = SvdTreeTableSetupPopupMenuClosure(copyValueAction)
    val key = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK)
    getInputMap(WHEN_FOCUSED).put(key, "svdCopyValue")
    actionMap.put("svdCopyValue", copy)
    componentPopupMenu = JPopupMenu().apply { add(CLionExecutionBundle.message("svd.copy.value")).addActionListener(copy) }
  }

  /** Shows the nodes that are active now, as after loading files or changing what is shown. */
  fun reload() {
    (tableModel as Model).reload()
  }

  /** Loads again the SVD files at [files], as after the view was restored. */
  suspend fun reopenFiles(files: List<File>) {
    for (file in files) {
      val stream = withContext(Dispatchers.IO, SvdTreeTableReopenFilesClosure2x1(file))
      svdRoot.addFile(stream, file.name, file.path)
    }
    reload()
  }

  /** Writes the shown registers and fields as CSV: name, address, value, access, description. */
  fun exportCsv(out: PrintWriter) {
    out.println("Name,Address,Value,Access,Description")
    for (register in svdRoot.activeRegisters) {
      out.println(csv(register.peripheralName + "." + register.name, register.address.toString(), register.displayValue, register))
      for (field in register.children) {
        out.println(csv(register.peripheralName + "." + register.name + "." + field.name, "[${field.bitOffset + field.bitWidth - 1}:${field.bitOffset}]",
                        field.displayValue, field))
      }
    }
  }

  private fun csv(name: String, address: String, value: String, node: SvdValue<*>): String =
    listOf(name, address, value, node.access.toString(), node.description).joinToString(",") { "\"" + it.replace("\"", "\"\"") + "\"" }

  /** Copies the selected register's or field's value. */
  inner class CopyValueAction : DumbAwareAction(CLionExecutionBundle.message("svd.copy.value"), null, AllIcons.Actions.Copy) {
    fun doCopy() {
      val value = tree.lastSelectedPathComponent as? SvdValue<*> ?: return
      CopyPasteManager.getInstance().setContents(StringSelection(value.displayValue))
    }

    override fun actionPerformed(e: AnActionEvent) = doCopy()
  }

  /** The active nodes of the root as a tree, with the value columns. */
  private class Model(private val root: SvdRoot) : TreeTableModel {
    private val listeners = ArrayList<TreeModelListener>()

    private fun shown(node: Any?): List<SvdNode<*>> =
      (node as? SvdNode<*>)?.children.orEmpty().filterIsInstance<SvdNode<*>>().filter { it is SvdField || root.isActive(it) }

    fun reload() {
      val event = TreeModelEvent(this, TreePath(root))
      listeners.toList().forEach { it.treeStructureChanged(event) }
    }

    override fun getRoot(): Any = root

    override fun getChild(parent: Any?, index: Int): Any = shown(parent)[index]

    override fun getChildCount(parent: Any?): Int = shown(parent).size

    override fun isLeaf(node: Any?): Boolean = node is SvdField || node is SvdRegister && node.children.isEmpty()

    override fun valueForPathChanged(path: TreePath?, newValue: Any?) {}

    override fun getIndexOfChild(parent: Any?, child: Any?): Int = shown(parent).indexOf(child)

    override fun addTreeModelListener(l: TreeModelListener) {
      listeners += l
    }

    override fun removeTreeModelListener(l: TreeModelListener) {
      listeners -= l
    }

    override fun getColumnCount(): Int = COLUMNS.size

    override fun getColumnName(column: Int): String = COLUMNS[column]

    override fun getColumnClass(column: Int): Class<*> = if (column == 0) TreeTableModel::class.java else String::class.java

    override fun getValueAt(node: Any?, column: Int): Any? = when (column) {
      0 -> (node as? SvdNode<*>)?.name
      VALUE_COLUMN -> when {
        node is SvdRegister && !node.hasValue() -> node.error ?: ""
        node is SvdValue<*> -> node.displayValue
        else -> ""
      }
      2 -> (node as? SvdValue<*>)?.access?.toString() ?: ""
      3 -> when (node) {
        is SvdRegister -> node.address.toString()
        is SvdField -> "[${node.bitOffset + node.bitWidth - 1}:${node.bitOffset}]"
        else -> ""
      }
      else -> (node as? SvdNode<*>)?.description ?: ""
    }

    override fun isCellEditable(node: Any?, column: Int): Boolean = column == VALUE_COLUMN && node is SvdValue<*>

    override fun setValueAt(aValue: Any?, node: Any?, column: Int) {}

    override fun setTree(tree: JTree?) {}
  }

  companion object {
    const val VALUE_COLUMN: Int = 1
    private val COLUMNS = listOf("Name", "Value", "Access", "Address", "Description")
  }
}
