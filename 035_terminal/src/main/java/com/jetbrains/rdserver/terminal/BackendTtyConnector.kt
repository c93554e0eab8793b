/*
 * Forwards every TtyConnector call to the wrapped connector and adds behaviour that depends on one
 * flag shared by all instances. BackendTerminalRunner also reads that flag. When the flag is off,
 * read publishes the text it just read, and close's deferred step fires closed and ends the
 * lifetime. When it is on, only the forwarding remains.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.util.application
import com.intellij.util.io.toByteArray
import com.jediterm.core.util.TermSize
import com.jediterm.terminal.TtyConnector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.fire
import java.nio.ByteBuffer
import org.jetbrains.plugins.terminal.ProxyTtyConnector

/**
 * Wraps a [TtyConnector] and exposes two signals:
 * [output] fires with the UTF-8 bytes of the text read from the terminal,
 * [closed] fires once the connector has been closed.
 *
 * Call [close] to close the terminal connection.
 * The wrapped connector is closed at once; later, on the application thread,
 * [closed] is fired and [lifetime] is terminated.
 * */
internal open class BackendTtyConnector(project: Project, private val connector: TtyConnector) : ProxyTtyConnector {
  companion object {
    /**
     * Starts false. The class changes it only through setGuardEnabled.
     */
    private var guardEnabled = false

    init {
      if (!isGuardOff()) {
        setGuardEnabled(true)
      }
    }

    fun setGuardEnabled(value: Boolean) {
      guardEnabled = value
    }

    fun isGuardEnabled() = guardEnabled
    fun isGuardOff() = !isGuardEnabled()
  }

  /**
   * Nested in the project's lifetime, so it ends with the project or when close's deferred step
   * terminates it.
   */
  private val lifetimeDef: LifetimeDefinition = project.defineNestedLifetime()

  override fun getConnector(): TtyConnector = connector

  val output: Signal<List<Byte>> = Signal()
  val closed: Signal<Unit> = Signal()
  val lifetime: Lifetime = lifetimeDef.lifetime

  var sessionId: String? = null
    set(value) {
      // An error is logged only when the guard is off and a different non-null id replaces an
      // existing one. The new value is stored in every case: "a" then "b" logs and keeps "b", and
      // null clears silently.
      if (isGuardOff() && sessionId != null && value != null && sessionId != value) {
        LOG.error("Terminal already has $sessionId as session id, force reset session id to $value")
      }
      field = value
    }

  override fun close() {
    getConnector().close()
    application.invokeLater {
      // A second queued close finds the lifetime already ended, so this path fires closed once at
      // most.
      if (isGuardEnabled() || lifetime.isNotAlive) return@invokeLater
      closed.fire()
      lifetimeDef.terminate()
    }
  }

  override fun resize(termSize: TermSize) {
    getConnector().resize(termSize)
  }

  override fun getName(): String =
    getConnector().name

  override fun isConnected(): Boolean =
    getConnector().isConnected

  override fun waitFor(): Int =
    getConnector().waitFor()

  override fun ready(): Boolean =
    getConnector().ready()

  override fun write(bytes: ByteArray) {
    getConnector().write(bytes)
  }

  override fun write(string: String) {
    getConnector().write(string)
  }

  override fun read(buf: CharArray, offset : Int, length : Int) : Int {
    // The flag is sampled before the possibly blocking read, so a change during the read does not
    // alter this call.
    val guard = isGuardOff()
    val res = getConnector().read(buf, offset, length)
    // A result of 0 or -1 publishes nothing.
    if (guard && res > 0) {
      // Only the res characters actually read are encoded. For example, res = 3 over "hél" gives 4
      // bytes, because é takes two bytes in UTF-8.
      val buffer: ByteBuffer = Charsets.UTF_8.encode(buf.concatToString(offset, offset + res))
      val byteArray: ByteArray = buffer.toByteArray()
      output.fire(byteArray.toList())
    }
    return res
  }
}
