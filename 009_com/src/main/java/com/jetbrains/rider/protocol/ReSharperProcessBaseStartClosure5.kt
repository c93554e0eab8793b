package com.jetbrains.rider.protocol

import com.intellij.execution.process.BaseOSProcessHandler
import java.io.File
import java.io.InputStream
import kotlin.concurrent.thread

/** The handler of the backend process: copies what the process prints to [outFile] and [errFile]. */
internal class ReSharperProcessBaseStartClosure5(process: Process, commandLine: String, private val outFile: File, private val errFile: File) :
  BaseOSProcessHandler(process, commandLine, Charsets.UTF_8) {

  override fun startNotify() {
    copy(myProcess.inputStream, outFile, "backend stdout")
    copy(myProcess.errorStream, errFile, "backend stderr")
    super.startNotify()
    thread(isDaemon = true, name = "backend waiter") { notifyProcessTerminated(myProcess.waitFor()) }
  }

  private fun copy(stream: InputStream, file: File, name: String) {
    thread(isDaemon = true, name = name) {
      file.parentFile?.mkdirs()
      file.outputStream().use { out -> stream.use { it.copyTo(out) } }
    }
  }
}
