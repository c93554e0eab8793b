/*
 * Runs a GDB process driven by a connection script and turns its machine-interface stdout into
 * readable console text, recording whether the upload succeeded. runGdbProcess starts the process
 * on the IO dispatcher, wraps it in GdbOutputProcessHandler, then writes the script to the
 * process's stdin and closes it. The handler buffers stdout across chunks, splits it into complete
 * lines and parses each one as a GDB response. Stream text is forwarded, load sizes are reported,
 * and error results go to stderr and set an error flag. On termination a listener deletes the
 * optional file and reports the outcome, which depends on that flag.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.util.Key
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBResponse
import java.io.File
import java.io.OutputStreamWriter
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class GdbOutputProcessHandler(
  process: Process,
  commandLine: String,
  fusData: ProcessFusData?,
  fileToDeleteAfter: File?
) : OSProcessHandler(process, commandLine, null) {
  /**
   * Set only when an error result record is parsed, and never reset; the termination listener
   * reads it to choose the reported outcome.
   */
  @get:JvmName("isErrorEncountered")
  var errorEncountered: Boolean = false
    private set
  /**
   * Holds stdout text that has no newline yet, so a record split across chunks is parsed once it
   * is whole: "~\"ab" followed by "c\"\n" yields one line.
   */
  private val outputBuffer = StringBuilder()

  init {
    addProcessListener(object : ProcessAdapter() {
      override fun processTerminated(event: ProcessEvent) {
        // Deletion errors are swallowed so they cannot prevent the outcome report below.
        if (fileToDeleteAfter != null) {
          try {
            fileToDeleteAfter.delete()
          } catch (ignored: Exception) {
          }
        }
        if (errorEncountered) {
          DebugTargetsCounterUsagesCollector.uploadFinished(fusData, false, event.exitCode)
          notifyTextAvailable(CLionExecutionBundle.message("upload.with.issues") + System.lineSeparator(), ProcessOutputTypes.STDERR)
        } else {
          DebugTargetsCounterUsagesCollector.uploadFinished(fusData, true, event.exitCode)
        }
      }
    }
    )
  }

  override fun notifyTextAvailable(text: String, outputType: Key<*>) {
    // Stderr and system output pass through unchanged; only stdout is parsed.
    if (outputType != ProcessOutputTypes.STDOUT) return super.notifyTextAvailable(text, outputType)
    // Stdout is GDB/MI output: consume it line by line and forward only what the user should see
    outputBuffer.append(text)
    // Each pass consumes one complete line; any partial tail stays buffered for the next call.
    while (true) {
      val eolIndex = outputBuffer.indexOf("\n")
      if (eolIndex < 0) {
        break
      }
      // trim also strips the "\r" of a CRLF ending.
      val line = outputBuffer.substring(0, eolIndex).trim()
      outputBuffer.delete(0, eolIndex + 1).trimStart()
      if (line == "(gdb)") {
        continue
      }

      try {
        when (val response = GDBResponse.parse(line)) {
          is GDBResponse.StreamRecord -> {
            super.notifyTextAvailable(response.text, outputType)
          }
          is GDBResponse.ResultRecord -> {
            when (response.type) {
              GDBResponse.ResultRecord.Type.done -> {
                // -1 marks a missing load-size, so done results from other commands print nothing.
                val loadedBytes = response.resultList.getInt("load-size", -1)
                if (loadedBytes >= 0)
                  super.notifyTextAvailable("Loaded $loadedBytes bytes\n\r", ProcessOutputTypes.STDOUT)
              }
              GDBResponse.ResultRecord.Type.error -> {
                // Without msg, every result value is joined on its own line: the value of a
                // name/value pair, otherwise the element's string form.
                val message = response.resultList.getString("msg") ?: response.resultList.joinToString(System.lineSeparator()) { (it as? Pair<*, *>)?.second?.toString() ?: it.toString() }
                errorEncountered = true
                super.notifyTextAvailable(message + System.lineSeparator(), ProcessOutputTypes.STDERR)
              }
              else -> {
              }
            }
          }
          else -> {
          }
        }
      } catch (ignored: Exception) {
      }
    }
  }
}

/**
 * Switches to the IO dispatcher because creating the process and writing to its stdin can block.
 */
suspend fun runGdbProcess(commandLine: GeneralCommandLine,
                                   connectionScript: List<String>,
                                   fusData: ProcessFusData,
                                   fileToDeleteAfter: File?) = withContext(Dispatchers.IO) {
  val process = commandLine.createProcess()
  val handler = GdbOutputProcessHandler(process, commandLine.commandLineString, fusData, fileToDeleteAfter)
  // use closes stdin after the write, so GDB reaches end of input right after the last script
  // line, which is also newline-terminated.
  OutputStreamWriter(handler.processInput, Charsets.UTF_8).use {
    it.write(connectionScript.joinToString(System.lineSeparator()) + System.lineSeparator())
    it.flush()
  }
  handler
}
