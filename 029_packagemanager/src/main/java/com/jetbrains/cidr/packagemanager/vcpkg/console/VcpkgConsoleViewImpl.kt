package com.jetbrains.cidr.packagemanager.vcpkg.console

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import javax.swing.JTextArea

/**
 * The output of one package manager's command lines, kept per execution id; the console shows one execution at a time.
 */
class VcpkgConsoleViewImpl(val project: Project, val packageManager: VCPKGPackageManager) : BorderLayoutPanel(), Disposable {
  private val outputs = LinkedHashMap<Long, StringBuilder>()
  private val textArea = JTextArea().apply { isEditable = false }

  /**
   * The execution the console shows, null while hidden.
   */
  var shownExecutionId: Long? = null
    private set

  init {
    addToCenter(JBScrollPane(textArea))
  }

  @RequiresEdt
  fun print(executionId: Long, text: String) {
    outputs.getOrPut(executionId) { StringBuilder() }.append(text)
    if (shownExecutionId == executionId) textArea.append(text)
  }

  fun output(executionId: Long): String? = outputs[executionId]?.toString()

  /**
   * Shows the whole output of the execution again.
   */
  @RequiresEdt
  fun restoreExecutionId(executionId: Long) {
    shownExecutionId = executionId
    textArea.text = output(executionId) ?: ""
    isVisible = true
    println("[vcpkg ${packageManager.name}] output of execution $executionId:\n${textArea.text}")
  }

  @RequiresEdt
  fun hideConsole() {
    shownExecutionId = null
    isVisible = false
  }

  override fun dispose() {
    outputs.clear()
  }
}
