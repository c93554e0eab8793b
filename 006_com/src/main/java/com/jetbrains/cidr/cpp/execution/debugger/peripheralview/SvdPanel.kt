package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.components.JBScrollPane
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.io.PrintWriter
import javax.swing.JPanel

/**
 * The "Peripherals" tab of an embedded debug session: the registers of the peripherals chosen from loaded SVD
 * files, read from the target while it is stopped.
 */
class SvdPanel(private val process: CidrDebugProcess) : JPanel(BorderLayout()) {
  val svdRoot: SvdRoot = SvdRoot()
  val table: SvdTreeTable = SvdTreeTable(svdRoot, process)

  init {
    add(JBScrollPane(table), BorderLayout.CENTER)
    setupActions()
  }

  private fun setupActions() {
    val group = DefaultActionGroup()
    group.add(object : DumbAwareAction(CLionExecutionBundle.message("svd.configure.action"), null, AllIcons.General.GearPlain) {
      override fun actionPerformed(e: AnActionEvent) {
        process.coroutineScope.launch(block = SvdPanelSetupActionsActionPerformedClosure3x1(this@SvdPanel))
      }
    })
    group.add(ExportCsvToClipboardAction(::exportCsv))
    group.add(OpenAsCsvInEditorAction(process, "svd", ::exportCsv))
    val toolbar = ActionManager.getInstance().createActionToolbar("SvdPanel", group, true)
    toolbar.setTargetComponent(table)
    add(toolbar.component, BorderLayout.NORTH)
  }

  private fun exportCsv(out: PrintWriter) = table.exportCsv(out)

  /** Asks which peripherals to show (loading SVD files as needed), then shows them with their values. */
  suspend fun configureSvd() {
    try {
      SvdShowHideDialog(svdRoot, process.project).showHideNodes()
    }
    catch (e: CancellationException) {
      // no file was chosen: what was shown stays
    }
    withContext(Dispatchers.EDT) { table.reload() }
    PeripheralViewUsagesCollector.PERIPHERAL_VIEW_SHOWN.log(process.project, svdRoot.activeRegisters.size)
    readRegisters()
  }

  /** The tab was restored with the session: the peripherals are chosen again. */
  fun notifyStateRestored() {
    process.coroutineScope.launch(block = SvdPanelNotifyStateRestoredClosure1x1(this))
  }

  /** Reads the shown registers from the target's memory; a register that can't be read shows why. */
  suspend fun readRegisters() {
    if (!process.session.isSuspended) return
    for (register in svdRoot.activeRegisters) {
      try {
        val hunk = process.debuggerCommandExecutor.executeCommandSuspend { driver -> driver.readMemory(register.address, register.byteSize) }
        withContext(Dispatchers.EDT) { register.updateValue(hunk) }
      }
      catch (e: Exception) {
        if (e is CancellationException) throw e
        withContext(Dispatchers.EDT) { register.markNoValue(e.localizedMessage, true) }
      }
    }
    withContext(Dispatchers.EDT) { table.repaint() }
  }

  companion object {
    /** Adds the "Peripherals" tab to the debug session's window. */
    @JvmStatic
    fun registerPeripheralTab(process: CidrDebugProcess, ui: RunnerLayoutUi) {
      val panel = SvdPanel(process)
      val content = ui.createContent("Peripherals", panel, CLionExecutionBundle.message("svd.peripherals.tab"), null, panel.table)
      content.isCloseable = false
      ui.addContent(content)
    }
  }
}
