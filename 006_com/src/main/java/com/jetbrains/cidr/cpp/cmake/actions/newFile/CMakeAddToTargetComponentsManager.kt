package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.ui.components.JBCheckBox
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.ListSelectionModel

/**
 * The components of the "add new files to CMake targets" choice and the state they show: the project's targets,
 * the chosen ones, and the CMakeLists.txt lines that the choice adds.
 */
internal class CMakeAddToTargetComponentsManager(private val project: Project) {
  val targets = AtomicProperty<List<CMakeTarget>>(emptyList())
  val selectedTargets = AtomicProperty<List<CMakeTarget>>(emptyList())
  val defaultPsiFile = AtomicProperty<PsiFile?>(null)
  val focusedTarget = AtomicProperty<CMakeTarget?>(null)
  val existingTargetNames = AtomicProperty<Set<String>>(emptySet())
  val addToTarget = AtomicProperty(false)

  /** The names of the new files, relative to the CMakeLists.txt that gets them. */
  val fileNames = AtomicProperty<List<String>>(emptyList())

  fun createAddTargetLinkComponent(): JComponent = JBCheckBox("Add to targets").apply {
    isSelected = addToTarget.get()
    addItemListener { if (addToTarget.get() != isSelected) addToTarget.set(isSelected) }
    addToTarget.afterChange { if (isSelected != it) isSelected = it }
  }

  /** A field for the name of a new target; a name that a target already has is marked as taken. */
  fun createAddTargetComponent(): JComponent = JTextField(20).apply {
    document.addDocumentListener(object : javax.swing.event.DocumentListener {
      fun check() { toolTipText = if (text.trim() in existingTargetNames.get()) "A target named '${text.trim()}' exists" else null }
      override fun insertUpdate(e: javax.swing.event.DocumentEvent) = check()
      override fun removeUpdate(e: javax.swing.event.DocumentEvent) = check()
      override fun changedUpdate(e: javax.swing.event.DocumentEvent) = check()
    })
    isEnabled = addToTarget.get()
    addToTarget.afterChange { isEnabled = it }
  }

  fun createTargetListComponent(): JComponent {
    val model = DefaultListModel<CMakeTarget>()
    val list = JList(model)
    list.selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
    fun showSelection() {
      val selected = selectedTargets.get()
      list.selectedIndices = (0 until model.size).filter { model[it] in selected }.toIntArray()
    }
    targets.afterChange { model.clear(); it.forEach(model::addElement); showSelection() }
    selectedTargets.afterChange { if (list.selectedValuesList != it) showSelection() }
    focusedTarget.afterChange { target -> target?.let { list.ensureIndexIsVisible(model.indexOf(it)) } }
    list.addListSelectionListener { if (!it.valueIsAdjusting && list.selectedValuesList != selectedTargets.get()) selectedTargets.set(list.selectedValuesList) }
    return JScrollPane(list)
  }

  /** The lines added to the CMakeLists.txt: one target_sources() a chosen target. */
  fun previewText(): String =
    if (!addToTarget.get()) ""
    else selectedTargets.get().joinToString("\n") { "target_sources(${it.name} PRIVATE ${fileNames.get().joinToString(" ")})" }

  fun createPreviewTextFieldComponent(): JComponent {
    val area = JTextArea(4, 40).apply { isEditable = false }
    val update = { _: Any? -> area.text = previewText() }
    addToTarget.afterChange(update)
    selectedTargets.afterChange(update)
    fileNames.afterChange(update)
    return JScrollPane(area)
  }
}
