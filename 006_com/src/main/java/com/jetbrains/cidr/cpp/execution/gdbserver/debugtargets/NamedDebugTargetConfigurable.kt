package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import java.awt.BorderLayout
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JSplitPane
import javax.swing.ListSelectionModel

/**
 * The debug targets settings page: the project's targets on the left, the editor of the selected one on the right.
 * Targets are edited as copies; apply hands the list back to [DebugTargetService].
 */
class NamedDebugTargetConfigurable(val project: Project) : SearchableConfigurable {
  /** Parent of what the editors register (validators, loading panels); disposed with the page's UI. */
  var disposable: Disposable = Disposer.newDisposable("Debug targets settings")
    private set

  private val service get() = project.service<DebugTargetService>()
  private val model = DefaultListModel<DebugTargetParameters>()
  private val editors = HashMap<String, DebugTargetEditorBase>()
  private var list: JBList<DebugTargetParameters>? = null
  private val detail = JPanel(BorderLayout())

  override fun getId(): String = "debug.targets"

  override fun getDisplayName(): String = CLionExecutionBundle.message("debug.targets.configurable.name")

  override fun createComponent(): JComponent {
    reset()
    val list = JBList(model).also { this.list = it }
    list.selectionMode = ListSelectionModel.SINGLE_SELECTION
    list.setCellRenderer { _, value, _, _, _ -> javax.swing.JLabel(value.name) }
    list.addListSelectionListener { showEditor(list.selectedValue) }
    if (!model.isEmpty) list.selectedIndex = 0
    return JSplitPane(JSplitPane.HORIZONTAL_SPLIT, JBScrollPane(list), detail)
  }

  private fun editor(parameters: DebugTargetParameters, newItem: Boolean = false): DebugTargetEditorBase =
    editors.getOrPut(parameters.uniqueID) {
      parameters.createEditor(this, newItem).also { editor -> editor.nameChanged = { list?.repaint() } }
    }

  private fun showEditor(parameters: DebugTargetParameters?) {
    detail.removeAll()
    if (parameters != null) detail.add(editor(parameters).component, BorderLayout.CENTER)
    detail.revalidate()
    detail.repaint()
  }

  private fun items(): List<DebugTargetParameters> = (0 until model.size()).map { model.get(it) }

  /** True when no other target of the page has [name]. */
  fun isNameOnlyOne(name: String): Boolean = items().count { it.name == name } <= 1

  /** Adds the generic form of [parameters] as a new target and selects it. */
  fun exportAndAdd(parameters: ExportableToGenericDebugTarget) {
    val exported = parameters.exportToGeneric()
    model.addElement(exported)
    editor(exported, newItem = true)
    list?.setSelectedValue(exported, true)
  }

  /** Redraws the selected target, whose name or problems changed. */
  fun updateSelectedNode() {
    list?.repaint()
  }

  override fun isModified(): Boolean {
    val stored = service.getDebugTargetsParameters().map { it.uniqueID }
    return stored != items().map { it.uniqueID } || editors.values.any { it.isModified() }
  }

  @Throws(ConfigurationException::class)
  override fun apply() {
    for (editor in editors.values) editor.validate()
    for (editor in editors.values) {
      editor.apply()
      editor.newItem = false
    }
    val selected = list?.selectedValue?.uniqueID ?: service.selectedDebugTarget.id
    service.debugTargetsUpdated(items(), selected)
    project.service<GdbServerService>().notifyChanges()
  }

  override fun reset() {
    editors.clear()
    model.clear()
    for (parameters in service.getDebugTargetsParameters()) model.addElement(parameters.clone(parameters.name, parameters.uniqueID))
    showEditor(list?.selectedValue)
  }

  override fun disposeUIResources() {
    editors.clear()
    Disposer.dispose(disposable)
    disposable = Disposer.newDisposable("Debug targets settings")
  }
}
