package com.jetbrains.cidr.system

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.jetbrains.cidr.NamedPipe
import com.jetbrains.cidr.toolchains.CidrToolsUtil
import java.io.IOException
import java.io.OutputStream

/**
 * A named pipe (FIFO) made with mkfifo on a Unix [host]; what is written to it goes in through a "cat" process that
 * the host runs, and closing it removes the pipe.
 */
open class RemoteUnixPipe @Throws(ExecutionException::class) constructor(private val host: HostMachine) : NamedPipe {
  private val pipePath: String
  private var writer: BaseProcessHandler<*>? = null

  init {
    val path = host.runProcess(GeneralCommandLine("mktemp", "-u"), CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT).stdout.trim()
    if (path.isEmpty()) throw ExecutionException("Cannot choose a name for a pipe on ${host.hostId}")
    val made = host.runProcess(GeneralCommandLine("mkfifo", path), CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT)
    if (made.exitCode != 0) throw ExecutionException("Cannot make the pipe $path: ${made.stderr.trim()}")
    pipePath = path
  }

  override fun getPath(): String = pipePath

  @Throws(IOException::class)
  override fun getOutputStream(): OutputStream {
    val handler = writer ?: try {
      host.createProcess(GeneralCommandLine("sh", "-c", "cat > '$pipePath'"), false, false).also {
        it.startNotify()
        writer = it
      }
    }
    catch (e: ExecutionException) {
      throw IOException(e)
    }
    return handler.process.outputStream
  }

  override fun close() {
    writer?.destroyProcess()
    try {
      host.runProcess(GeneralCommandLine("rm", "-f", pipePath), CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT)
    }
    catch (_: ExecutionException) {
    }
  }
}
