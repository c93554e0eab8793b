package com.jetbrains.cidr.cpp.cmake.projectWizard

import com.intellij.ide.wizard.StepAdapter
import com.intellij.openapi.Disposable
import com.intellij.openapi.vfs.VirtualFile
import java.io.File
import java.io.IOException
import javax.swing.BoxLayout
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * The step of the "create CMakeLists.txt" wizard: the project's name and the existing sources that its executable
 * target builds. Finishing writes the CMakeLists.txt into the import folder.
 */
class CMakeCreateListsStepAdapter(private val parentDisposable: Disposable, private val updateButtons: () -> Unit) : StepAdapter() {
  companion object {
    private val SOURCE_EXTENSIONS = setOf("c", "cc", "cpp", "cxx", "c++", "m", "mm")
    private val CXX_EXTENSIONS = setOf("cc", "cpp", "cxx", "c++", "mm")
  }

  private var importDir: File? = null
  private val nameField = JTextField(30)
  private val sourcesModel = DefaultListModel<String>()
  private val panel = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    add(JLabel("Project name:"))
    add(nameField)
    add(JLabel("Sources of the executable:"))
    add(JScrollPane(JList(sourcesModel)))
  }

  init {
    nameField.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = updateButtons()
      override fun removeUpdate(e: DocumentEvent) = updateButtons()
      override fun changedUpdate(e: DocumentEvent) = updateButtons()
    })
  }

  override fun getComponent(): JComponent = panel

  /** The sources under [dir] (build and hidden folders left out), relative to it with '/' separators. */
  fun prepareDirectories(dir: VirtualFile) {
    val root = File(dir.path)
    importDir = root
    nameField.text = root.name.replace(Regex("[^A-Za-z0-9_.+-]"), "_")
    sourcesModel.clear()
    root.walkTopDown()
      .onEnter { it == root || !(it.name.startsWith(".") || it.name.startsWith("cmake-build")) }
      .filter { it.isFile && it.extension.lowercase() in SOURCE_EXTENSIONS }
      .map { it.relativeTo(root).invariantSeparatorsPath }
      .sorted()
      .forEach(sourcesModel::addElement)
    updateButtons()
  }

  /** True when the project has a name and sources to build. */
  fun validate(): Boolean = importDir != null && nameField.text.isNotBlank() && !sourcesModel.isEmpty

  /** The CMakeLists.txt text for the chosen name and sources. */
  fun createListsText(): String {
    val name = nameField.text.trim()
    val sources = (0 until sourcesModel.size).map { sourcesModel[it] }
    val cxx = sources.any { it.substringAfterLast('.').lowercase() in CXX_EXTENSIONS }
    return buildString {
      append("cmake_minimum_required(VERSION 3.10)\n")
      append("project($name ${if (cxx) "C CXX" else "C"})\n\n")
      if (cxx) append("set(CMAKE_CXX_STANDARD 17)\n") else append("set(CMAKE_C_STANDARD 11)\n")
      append("\nadd_executable($name\n")
      sources.forEach { append("        \"$it\"\n") }
      append(")\n")
    }
  }

  @Throws(IOException::class)
  fun createProject() {
    val dir = importDir ?: throw IOException("No folder to create CMakeLists.txt in")
    File(dir, "CMakeLists.txt").writeText(createListsText())
  }
}
