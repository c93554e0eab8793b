/*
 * Action that writes the exporter's output to a new scratch file and opens it in the editor. The
 * name is built from the prefix, the run profile name and the current date and time.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.icons.AllIcons
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

class OpenAsCsvInEditorAction(
  private val process: CidrDebugProcess,
  private val filenamePrefix: String,
  private val exporter: (PrintWriter) -> Unit
) : DumbAwareAction(CLionExecutionBundle.message("svd.panel.open.csv.editor"), null, AllIcons.ToolbarDecorator.Export) {

  override fun actionPerformed(e: AnActionEvent) {
    val profile = process.session.runProfile

    // %tF formats the Date as a year-month-day date and %3$tT reuses that third argument as
    // hours:minutes:seconds; without a run profile the middle part is empty, giving prefix
    // followed directly by the date.
    var filename = "%s-%s%tF-%3\$tT".format(filenamePrefix, if (profile != null) "${profile.name}-" else "", Date())
    // The time part contains colons, so the name is sanitized before ".csv" is appended.
    filename = FileUtil.sanitizeFileName(filename, false) + ".csv"
    val project = process.project

    try {
      StringWriter().use { sw ->
        PrintWriter(sw).use { pw ->
          exporter(pw)

          val scratchFile = ScratchRootType.getInstance().createScratchFile(project, filename, null, sw.toString())
          // createScratchFile can return null, in which case nothing is opened and no error is
          // reported.
          if (scratchFile != null) {
            OpenFileDescriptor(project, scratchFile).navigate(true)
          }
        }
      }
    } catch (ex: IOException) {
      // Failures while writing are logged as a warning only.
      Logger.getInstance(OpenAsCsvInEditorAction::class.java).warn(ex)
    }
  }
}
