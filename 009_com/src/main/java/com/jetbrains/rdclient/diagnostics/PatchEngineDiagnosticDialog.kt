/*
 * Shows a non-modal dialog that lists the items in the frontend async request queue, refreshed by
 * a polling coroutine on the EDT, with a checkbox that pauses the refresh. The dialog's coroutine
 * scope is a child of a project-level service scope and is cancelled on dispose, which ends the
 * polling loop. The checkbox writes the shared freeze flag, and the loop reads it on each tick.
 */
package com.jetbrains.rdclient.diagnostics

import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.components.JBList
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.jetbrains.rdclient.FrontendBundle
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import javax.swing.DefaultListModel
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PatchEngineDiagnosticDialog(val project: Project) : DialogWrapper(true) {
  @Service(Service.Level.PROJECT)
  class ScopeHolder(val cs: CoroutineScope)

  /**
   * A child scope lets dispose cancel only this dialog's loop, while the project service scope
   * still bounds its lifetime.
   */
  private val cs = project.service<ScopeHolder>().cs.childScope(PatchEngineDiagnosticDialog::class.java.name)
  /**
   * Both the refresh loop and the checkbox handler touch this flag, and both run on the EDT.
   */
  private var freeze = false

  init {
    isModal = false
    title = FrontendBundle.message("dialog.title.patch.engine.diagnostics")
    init()
  }

  override fun disposeIfNeeded() {
    // The scope is cancelled first, so the refresh loop stops before the dialog's components are
    // disposed.
    cs.cancel("Disposed")
    super.disposeIfNeeded()
  }

  override fun createCenterPanel(): JComponent = panel {
    requestList()
  }

  private fun Panel.requestList(): Row = row {
    val list = JBList<FrontendAsyncRequest>()
    list.cellRenderer = javax.swing.DefaultListCellRenderer()
    val requestsListModel = DefaultListModel<FrontendAsyncRequest>()
    list.model = requestsListModel
    // Refresh the request queue snapshot every 100 ms unless frozen
    cs.launch(Dispatchers.EDT) {
      while (true) {
        if (!freeze) {
          val requestExecutor = FrontendAsyncRequestExecutor.getInstance(project.getFrontendProjectSession().appSession)
          val queueItems = requestExecutor.requestQueueItems()
          // Clearing and then re-adding replaces the whole snapshot, so requests that have left
          // the queue disappear; while frozen, the list keeps its last snapshot.
          requestsListModel.clear()
          requestsListModel.addAll(queueItems)
        }
        delay(100)
      }
    }
    scrollCell(list).resizableColumn().align(Align.FILL)
    resizableRow()
  }

  override fun createSouthAdditionalPanel(): DialogPanel = panel {
    southPanel()
  }

  private fun Panel.southPanel(): Row = row {
    checkBox(FrontendBundle.message("ShowPatchEngineDiagnosticDialog.checkbox.freeze.events"))
      .selected(freeze).onChanged { freeze = it.isSelected }
    resizableRow()
  }
}
