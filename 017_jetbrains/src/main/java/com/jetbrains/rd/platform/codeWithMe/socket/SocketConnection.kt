/*
 * Wraps a connecting SocketChannel as a ConnectionEndpoint and publishes its lifecycle through the
 * connected property. The constructor requires an open channel, logs every state transition, and
 * starts monitorConnection on the IO dispatcher under the given lifetime. On termination,
 * closeChannel gets the monitor job. The monitor finishes the connect, waits until the channel
 * reports connected, publishes ConnectedState, polls until disconnection and then publishes
 * ClosedState, or FailedState on errors. Log and message text is resolved at runtime from a
 * companion string table by decode, which caches each entry.
 */
package com.jetbrains.rd.platform.codeWithMe.socket

import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.rd.platform.codeWithMe.property.ClosedState
import com.jetbrains.rd.platform.codeWithMe.property.ConnectedState
import com.jetbrains.rd.platform.codeWithMe.property.FailedState
import com.jetbrains.rd.platform.codeWithMe.property.ObservableProperty
import com.jetbrains.rd.platform.codeWithMe.property.SocketStateChange
import com.jetbrains.rd.platform.codeWithMe.settings.timeouts.TerminationTimeouts
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

/**
 * The same channel is both the monitored socket and the exposed byteChannel, so callers read and
 * write through the object that closeChannel closes.
 */
class SocketConnection(lifetime: Lifetime, name: String, private val channel: SocketChannel) : ConnectionEndpoint {

  /**
   * A decoded prefix followed by the constructor argument; every log line below starts with it.
   */
  override val name: String = decode(1403890770 - 20617, -1403890770 + 27043, CONSTRUCTOR_KEY.toInt()) + name

  override val connected: ObservableProperty = ObservableProperty()

  override val byteChannel: ByteChannel = channel


  init {
    // A channel that is already closed fails with IllegalArgumentException before any subscription
    // or coroutine is created.
    require(channel.isOpen) {
      this.name + decode(1403890770 - 20612, 1403890770 - 42606, CONSTRUCTOR_KEY.toInt()) +
      javaClass.simpleName + decode(1403890770 - 20611, 1403890770 - 12350, CONSTRUCTOR_KEY.toInt())
    }

    // Each value of connected is logged together with the previous one, for as long as lifetime
    // lives.
    connected.adviseWithPrev(lifetime, ::logStateChange)

    // Termination of the lifetime is wired to closeChannel with the monitor job, using the
    // configured soft-cancellation timeout.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decode(1403890770 - 20614, -1403890770 + 26739, CONSTRUCTOR_KEY.toInt()),
      TerminationTimeouts.softCancellationTimeout().value,
      { job -> closeChannel(job) },
      Dispatchers.IO
    ) {
      monitorConnection()
    }
  }

  private suspend fun monitorConnection() {
    val logger = ConnectionLog.logger
    try {
      try {
        if (logger.isDebugEnabled) logger.debug(name + decode(1964739300 + 13315, -1964739300 - 15521, MONITOR_KEY.toInt()), null)
        if (logger.isTraceEnabled) logger.trace(name + decode(1964739300 + 13316, 1964739300 + 23727, MONITOR_KEY.toInt()))

        // runInterruptible lets coroutine cancellation interrupt a thread blocked in
        // finishConnect; any failure here is reported as FailedState and ends monitoring without
        // rethrowing.
        runInterruptible { channel.finishConnect() }
      }
      catch (t: Throwable) {
        logger.warn(name + decode(1964739300 + 13317, 1964739300 + 16560, MONITOR_KEY.toInt()), t)
        connected.updateIfChanged(FailedState(t))
        return
      }
      if (logger.isTraceEnabled) logger.trace(name + decode(1964739300 + 13318, 1964739300 + 26472, MONITOR_KEY.toInt()))

      // finishConnect can return false for a non-blocking channel, so this polls every 10 ms until
      // the socket connects or is closed, for example by closeChannel.
      while (!channel.isConnected && channel.isOpen) {
        delay(10.milliseconds)
      }
      // A channel closed before it connected counts as a failure, not a normal close.
      if (!channel.isOpen) {
        if (logger.isTraceEnabled) logger.trace(name + decode(1964739300 + 13319, -1964739300 - 15906, MONITOR_KEY.toInt()))
        connected.updateIfChanged(FailedState(IOException(decode(1964739300 + 13320, -1964739300 - 22723, MONITOR_KEY.toInt()))))
        return
      }

      if (logger.isDebugEnabled) logger.debug(name + decode(1964739300 + 13321, -1964739300 - 5768, MONITOR_KEY.toInt()), null)
      // ConnectedState is published only after both finishConnect and isConnected have confirmed
      // the connection.
      connected.set(ConnectedState)
      if (logger.isDebugEnabled) logger.debug(name + decode(1964739300 + 13322, 1964739300 + 5798, MONITOR_KEY.toInt()), null)

      try {
        // Polls every 50 ms. Cancellation from closeChannel surfaces from delay rather than ending
        // the loop normally.
        while (channel.isConnected) {
          delay(50.milliseconds)
        }
      }
      catch (t: Throwable) {
        // Cancellation or any error during the wait still publishes ClosedState before
        // propagating, so observers always see the connection end.
        if (logger.isDebugEnabled) logger.debug(name + decode(1964739300 + 13324, 1964739300 + 2389, MONITOR_KEY.toInt()), null)
        connected.set(ClosedState)
        throw t
      }

      if (logger.isDebugEnabled) logger.debug(name + decode(1964739300 + 13323, -1964739300 + 261, MONITOR_KEY.toInt()), null)
      connected.set(ClosedState)
      if (logger.isDebugEnabled) logger.debug(name + decode(1964739300 + 13325, 1964739300 + 1871, MONITOR_KEY.toInt()), null)
    }
    catch (ce: CancellationException) {
      // Rethrown so the coroutine finishes as cancelled instead of falling into the generic
      // handler below.
      if (logger.isDebugEnabled) logger.debug(name + decode(1964739300 + 13326, -1964739300 - 28872, MONITOR_KEY.toInt()), null)
      throw ce
    }
    catch (t: Throwable) {
      // Other errors become FailedState and are not rethrown, so the monitor ends normally.
      logger.warn(name + decode(1964739300 + 13327, 1964739300 + 12234, MONITOR_KEY.toInt()) + t.message, t)
      connected.updateIfChanged(FailedState(t))
    }
  }

  private fun closeChannel(job: Job) {
    // Cancelling first stops the polling loops. Closing afterwards also makes the connect-wait
    // loop exit through its isOpen check.
    job.cancel()
    if (channel.isOpen) {
      val logger = ConnectionLog.logger
      try {
        channel.close()
      }
      catch (ce: ProcessCanceledException) {
        throw ce
      }
      catch (ce: CancellationException) {
        throw ce
      }
      catch (t: Throwable) {
        logger.warn(null, t)
      }
    }
  }

  private fun logStateChange(old: Maybe<SocketStateChange>, new: SocketStateChange) {
    // asNullable gives null when there is no previous value, so the first transition is described
    // without an old state.
    ConnectionLog.logger.info(describeStateChange(old.asNullable, new))
  }

  companion object {
    private const val CONSTRUCTOR_KEY = 34021839827452L
    private const val MONITOR_KEY = 4455845827798L

    /**
     * Both arrays share entry numbers: init fills encodedStrings once, and decode caches its
     * results in decodedStrings.
     */
    private val encodedStrings = arrayOfNulls<String>(24)
    private val decodedStrings = arrayOfNulls<String>(24)

    /**
     * Indexed by the low byte of an entry's first character; the value is subtracted from both
     * starting masks in decode.
     */
    private val decodeTable = intArrayOf(
      118, 213, 225, 100, 244, 20, 7, 204, 224, 51,
      27, 206, 25, 96, 155, 36, 35, 77, 55, 93,
      56, 161, 44, 192, 218, 217, 208, 65, 125, 142,
      75, 106, 52, 86, 2, 104, 246, 215, 95, 120,
      153, 80, 178, 23, 234, 186, 254, 128, 167, 166,
      73, 81, 22, 138, 109, 48, 163, 105, 237, 33,
      59, 210, 235, 13, 28, 179, 66, 198, 133, 43,
      110, 37, 50, 26, 189, 233, 182, 60, 107, 253,
      212, 3, 214, 242, 119, 76, 211, 39, 17, 173,
      117, 88, 57, 67, 146, 207, 41, 1, 47, 92,
      94, 68, 209, 14, 171, 32, 247, 16, 34, 64,
      251, 175, 99, 241, 63, 139, 126, 191, 136, 249,
      124, 87, 170, 201, 137, 116, 252, 71, 0, 220,
      54, 72, 84, 19, 223, 102, 135, 15, 141, 101,
      148, 147, 238, 91, 6, 239, 174, 79, 31, 219,
      78, 49, 45, 113, 150, 203, 46, 123, 82, 42,
      5, 11, 184, 58, 61, 168, 187, 240, 230, 103,
      62, 231, 162, 145, 9, 243, 157, 199, 185, 226,
      255, 227, 248, 38, 160, 222, 181, 151, 177, 229,
      111, 29, 121, 194, 152, 158, 205, 183, 40, 90,
      197, 159, 202, 180, 134, 122, 89, 115, 232, 74,
      24, 140, 195, 236, 8, 216, 250, 85, 221, 131,
      4, 53, 112, 127, 130, 149, 12, 10, 98, 156,
      83, 190, 97, 114, 21, 70, 154, 132, 165, 193,
      129, 18, 108, 188, 144, 245, 228, 169, 200, 30,
      143, 69, 164, 176, 196, 172
    )

    /**
     * Cycled by character position modulo 7 and xored with the block key.
     */
    private val charMask = intArrayOf(66, 64, 69, 72, 2, 46, 113)

    // Unpacks the length-prefixed string table; every character is masked by the block key and its position.
    init {
      var count = 0
      // Each block states its first entry's length. The character after each entry gives the next
      // length, and count keeps increasing across blocks.
      for ((packed, firstLength, key) in listOf(Triple("", 8, 97), Triple("", 7, 38))) {
        var length = firstLength
        var index = -1
        while (true) {
          index++
          val chars = packed.substring(index, index + length).toCharArray()
          var position = 0
          do {
            chars[position] = (chars[position].code xor (key xor charMask[position % 7])).toChar()
            position++
          } while (position < chars.size)
          encodedStrings[count++] = String(chars).intern()
          index += length
          if (index >= packed.length) break
          length = packed[index].code
        }
      }
    }

    // Resolves a table entry lazily and caches the result.
    private fun decode(id: Int, salt: Int, key: Int): String {
      // The entry number is id xor key xor 0x2a36, kept to 16 bits.
      val index = (id xor key xor 0x2a36) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = decodeTable[chars[0].code and 0xff]
      val seed = salt xor key
      // Masks start from the low and high bytes of salt xor key minus the offset, wrapped into
      // 0..255. For example, seed 0x1234 with offset 0x50 gives an even mask of 0x34-0x50+256 =
      // 228 and an odd mask of 0x12-0x50+256 = 194.
      var evenMask = (seed and 0xff) - offset
      if (evenMask < 0) evenMask += 256
      var oddMask = ((seed and 0xffff) ushr 8) - offset
      if (oddMask < 0) oddMask += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          // Rotates the mask right by 3 within 8 bits and mixes in the decoded character, so each
          // character depends on the earlier ones of the same parity. For example, mask 0x01
          // becomes 0x20 before the xor.
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Decoding is deterministic, so concurrent first calls store equal strings and later calls
      // return the cached one.
      decodedStrings[index] = result
      return result
    }
  }
}
