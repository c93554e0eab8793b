/*
 * Toolbar action that runs the supplied exporter into an in-memory writer and puts the text on the
 * system clipboard.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import java.awt.datatransfer.StringSelection
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

class ExportCsvToClipboardAction(
  private val exporter: (PrintWriter) -> Unit
) : DumbAwareAction(CLionExecutionBundle.message("svd.panel.export.csv.to.clipboard"), null, AllIcons.Actions.Copy) {
  override fun actionPerformed(e: AnActionEvent) {
    try {
      StringWriter().use { sw ->
        PrintWriter(sw).use { pw ->
          exporter(pw)
          // The text is read after the exporter returns, while both writers are still open.
          CopyPasteManager.getInstance().setContents(StringSelection(sw.toString()))
        }
      }
    } catch (ex: IOException) {
      // An IOException is only logged as a warning, so the clipboard keeps its old contents.
      Logger.getInstance(ExportCsvToClipboardAction::class.java).warn(ex)
    }
  }
}
