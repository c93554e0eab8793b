package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jediterm.terminal.TtyConnector
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.charset.StandardCharsets

/**
 * The console of a debug target: a terminal connection to the TCP port where the gdbserver serves the
 * device's serial output. A failure to connect or to read is handed to [onError]; the connection closes with [parent].
 */
class TcpTtyConnector(
  private val project: Project,
  private val host: String,
  private val port: Int,
  parent: Disposable,
  private val onError: (Throwable) -> Unit,
) : TtyConnector, Disposable {
  @Volatile private var socket: Socket? = null
  @Volatile private var reader: Reader? = null

  init {
    Disposer.register(parent, this)
  }

  private fun connect(): Reader? {
    reader?.let { return it }
    return try {
      val s = Socket()
      s.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
      socket = s
      InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8).also { reader = it }
    }
    catch (e: IOException) {
      onError(e)
      null
    }
  }

  override fun read(buf: CharArray, offset: Int, length: Int): Int {
    val r = connect() ?: return -1
    return try {
      r.read(buf, offset, length)
    }
    catch (e: IOException) {
      if (socket?.isClosed == false) onError(e)
      -1
    }
  }

  override fun write(bytes: ByteArray) {
    val s = socket ?: connect()?.let { socket } ?: return
    s.getOutputStream().write(bytes)
    s.getOutputStream().flush()
  }

  override fun write(string: String) = write(string.toByteArray(StandardCharsets.UTF_8))

  override fun isConnected(): Boolean = socket?.isConnected == true && socket?.isClosed == false

  override fun waitFor(): Int {
    while (isConnected()) Thread.sleep(200)
    return 0
  }

  override fun ready(): Boolean = reader?.ready() == true

  override fun getName(): String = "$host:$port (${project.name})"

  override fun close() {
    try {
      socket?.close()
    }
    catch (ignored: IOException) {
    }
  }

  override fun dispose() = close()

  private companion object {
    const val CONNECT_TIMEOUT_MS = 5000
  }
}
