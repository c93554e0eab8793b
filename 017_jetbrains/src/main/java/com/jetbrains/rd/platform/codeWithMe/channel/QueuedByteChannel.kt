/*
 * Wraps a byte channel so that writes are queued and sent by a dedicated daemon thread, while
 * reads, isOpen and close go straight to the wrapped channel. A write copies the caller's
 * remaining bytes onto an unbounded blocking queue and returns at once. The writer thread polls
 * that queue, sleeps for flushInterval, then drains everything queued into one gathering write.
 * The queue and a failure reference are shared between caller threads and the writer thread: a
 * recorded failure ends the loop and is rethrown by later writes. When the lifetime terminates,
 * the writer thread is joined, interrupted and joined again on a pooled executor.
 */
package com.jetbrains.rd.platform.codeWithMe.channel

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.codeWithMe.socket.NamedChannel
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import tlschannel.NeedsWriteException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * T must be both a ByteChannel and a GatheringByteChannel because flush writes an array of buffers
 * in one call.
 */
internal class QueuedByteChannel<T>(
  private val lifetime: Lifetime,
  private val label: String,
  private val channel: T,
  private val flushInterval: Duration,
) : NamedChannel, ByteChannel where T : ByteChannel, T : GatheringByteChannel {
  /**
   * Prefixes every log line of this instance; the label keeps several channels apart.
   */
  override val name: String = "${decodeString(-695215604, 695226249, 11038761166376L.toInt())}$label"

  /**
   * Unbounded, so put never waits for capacity; each element is a private copy, so callers may
   * reuse their buffer after write returns.
   */
  private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  /**
   * Holds the first failure that recordFailure keeps; it is never cleared, so after it is set
   * every write throws it and the loop stops.
   */
  private val failure = AtomicReference<Throwable>()

  init {
    // The thread starts during construction; queue and failure are declared above this block, so
    // they are already initialised when runWriteLoop first reads them.
    val thread = thread(isDaemon = true, priority = Thread.MAX_PRIORITY,
                        name = "${decodeString(-695215605, -695210314, 11038761166376L.toInt())}$label") {
      runWriteLoop()
    }

    lifetime.onTerminationIfAlive {
      stopWriteThread(thread)
    }
  }

  override fun isOpen(): Boolean {
    return channel.isOpen()
  }

  /**
   * Only the wrapped channel is closed; the writer thread keeps running, and any queued buffers
   * then fail inside flush.
   */
  override fun close() {
    logger.trace { "$name${decodeString(505383838, -505393101, 119348045838271L.toInt())}" }
    channel.close()
  }

  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  /**
   * The returned count means the bytes were accepted into the queue, not sent; for src with
   * position 10 and limit 50, 40 bytes are queued and 40 is returned.
   */
  override fun write(src: ByteBuffer): Int {
    val seed = 83928965431110L.toInt()
    // Mandatory guard check: refuse writes once the channel is closed or the lifetime has ended.
    if (!isOpen() || lifetime.isNotAlive) {
      logger.trace {
        "$name${decodeString(-1009499288, 1009491559, seed)}${isOpen()}${decodeString(-1009499285, 1009508079, seed)}${lifetime.isAlive}"
      }
      throw ClosedChannelException()
    }

    // Mandatory guard check: rethrow a failure recorded by the writer thread.
    failure.get()?.let {
      logger.trace { "$name${decodeString(-1009499286, 1009502263, seed)}" }
      throw it
    }

    val size = src.remaining()
    // An empty source returns 0 without queuing, so the writer never receives empty buffers from
    // this path.
    if (size <= 0) {
      return 0
    }
    queue.put(ByteBuffer.wrap(src.copyRemaining()))
    logger.trace { "$name${decodeString(-1009499283, -1009499281, seed)}$size${decodeString(-1009499284, 1009507355, seed)}" }
    return size
  }

  /**
   * firstElement is the buffer already taken by poll; putting it first before drainTo keeps the
   * order in which write queued the buffers.
   */
  private fun flush(firstElement: ByteBuffer? = null) {
    val seed = 77267276395552L.toInt()
    val buffers = ArrayList<ByteBuffer>()
    if (firstElement != null) {
      buffers.add(firstElement)
    }
    queue.drainTo(buffers)
    if (buffers.isEmpty()) return

    try {
      // The array holds the same buffer objects as the list, so hasRemaining on the list reflects
      // what each write consumed.
      val array = buffers.toTypedArray()
      logger.trace {
        "$name${decodeString(-814741495, 814713145, seed)}${buffers.sumOf { it.remaining() }}${decodeString(-814741496, -814738183, seed)}"
      }
      // A gathering write may send only part of the data: with buffers of 100, 200 and 50 bytes, a
      // write of 120 empties the first and leaves 180 in the second, so the loop calls write
      // again.
      while (buffers.any { it.hasRemaining() }) {
        channel.write(array)
      }
    } catch (e: ClosedByInterruptException) {
      handleWriteFailure(e, buffers)
    }
    catch (e: InterruptedException) {
      handleWriteFailure(e, buffers)
    }
    catch (e: ClosedChannelException) {
      handleWriteFailure(e, buffers)
    }
    catch (e: NeedsWriteException) {
      handleWriteFailure(e, buffers)
    }
    catch (e: Throwable) {
      // Recorded before handling, so the write loop stops on its next check unless recordFailure
      // chose to ignore this failure.
      recordFailure(e)
      handleWriteFailure(e, buffers)
    }
  }

  private fun stopWriteThread(thread: Thread) {
    val seed = 3654589415576L.toInt()
    logger.trace { "$name${decodeString(427752623, -427722401, seed)}" }
    // Runs on the shared executor so the termination callback does not block for up to a second.
    AppExecutorUtil.getAppExecutorService().execute {
      val errorSeed = 100962448030049L.toInt()
      val errorLogger = RdDefaultErrorLoggerHolder.getDefaultErrorLogger()
      try {
        thread.join(500)
        // poll waits up to 1000 ms and sleep lasts flushInterval, so the first join often times
        // out; the interrupt breaks either wait.
        thread.interrupt()
        thread.join(500)
        if (thread.isAlive) {
          logger.warn("$name${decodeString(-651803304, -651802692, errorSeed)}")
        }
      } catch (e: Throwable) {
        errorLogger.error(decodeString(-651803303, 651804258, errorSeed) + "${e.javaClass.name} ${e.message}", e)
      }
    }
  }

  private fun handleWriteFailure(t: Throwable, buffers: List<ByteBuffer>) {
    val seed = 128632620972048L.toInt()
    logger.warn("$name${decodeString(1649542182, 1649556860, seed)}", t)
    // Buffers that still have bytes were not sent, and that data is lost.
    if (buffers.any { it.hasRemaining() }) {
      logger.warn("$name${decodeString(1649542181, -1649553944, seed)}")
    }
    // Closing here makes every later write throw ClosedChannelException.
    if (!isOpen()) {
      return
    }
    logger.info("$name${decodeString(1649542180, -1649553970, seed)}")
    close()
  }

  private fun recordFailure(t: Throwable) {
    val seed = 121132127437873L.toInt()
    when {
      // Failures whose message contains this text are only logged and not stored, so the loop
      // keeps running; a null message goes to the other branch.
      t.message?.contains(decodeString(-1164789758, -1164800489, seed), ignoreCase = true) == true -> {
        logger.warn("$name${decodeString(-1164789757, 1164791260, seed)}${isOpen()}")
      }
      else -> {
        logger.warn("$name${decodeString(-1164789760, 1164793117, seed)}", t)
        failure.set(t)
      }
    }
  }

  private fun runWriteLoop() {
    val seed = 59036471720842L.toInt()
    logger.debug("${decodeString(-2146236486, 2146225608, seed)}$label${decodeString(-2146236491, -2146233261, seed)}")
    try {
      // Runs until interrupted or until a failure is recorded; an interrupt raised during poll or
      // sleep ends it through the catch below.
      while (!Thread.currentThread().isInterrupted && failure.get() == null) {
        logger.trace { "$name${decodeString(-2146236492, 2146211589, seed)}" }
        // Returns null after a second of idleness; flush(null) with an empty queue then returns
        // without writing.
        val buffer = queue.poll(1000, TimeUnit.MILLISECONDS)
        logger.trace { "$name${decodeString(-2146236489, 2146213392, seed)}${queue.size}" }
        // The sleep follows the first buffer, so writes that arrive within flushInterval join the
        // same gathering write; it also runs after an idle poll.
        Thread.sleep(flushInterval.toLong(DurationUnit.MILLISECONDS))
        flush(buffer)

        // Empties whatever was queued while the previous write was blocked, before the next poll
        // and sleep.
        while (queue.isNotEmpty() && failure.get() == null) {
          flush()
        }
      }
    } catch (e: InterruptedException) {
      logger.debug { "$name${decodeString(-2146236490, -2146222625, seed)}" }
    } catch (e: Throwable) {
      logger.error("$name${decodeString(-2146236495, 2146231370, seed)}${e.message}", e)
    }
    logger.debug { "$name${decodeString(-2146236496, 2146214557, seed)}" }
  }

  // Log messages are kept encoded and decoded lazily on first use.
  private companion object {
    /**
     * Cycled by character position (j % 7) and combined with the unpack key.
     */
    private val CHAR_MASKS = intArrayOf(40, 82, 64, 86, 32, 26, 58)

    /**
     * 256 entries, one for every value of the low byte of an encoded string's first character.
     */
    private val KEY_OFFSETS = intArrayOf(
      15, 164, 197, 58, 47, 9, 66, 215, 36, 117, 135, 188, 238, 211, 102, 53,
      174, 142, 153, 57, 91, 3, 150, 21, 50, 212, 39, 116, 253, 113, 173, 32,
      243, 198, 191, 75, 42, 120, 11, 26, 67, 78, 131, 134, 56, 230, 192, 227,
      84, 38, 251, 128, 77, 226, 121, 4, 30, 190, 234, 144, 248, 130, 62, 209,
      99, 43, 187, 65, 221, 2, 34, 63, 172, 18, 94, 85, 216, 252, 161, 175,
      220, 122, 156, 112, 158, 93, 125, 110, 137, 124, 176, 20, 23, 97, 171, 229,
      255, 218, 213, 5, 202, 183, 208, 231, 141, 114, 7, 223, 37, 49, 81, 22,
      152, 225, 72, 107, 236, 217, 111, 126, 19, 132, 118, 52, 201, 98, 133, 17,
      200, 165, 80, 250, 219, 104, 123, 105, 222, 157, 167, 224, 206, 74, 140, 24,
      168, 138, 160, 10, 143, 100, 155, 186, 73, 204, 31, 71, 239, 180, 149, 199,
      205, 59, 163, 35, 154, 207, 61, 166, 254, 96, 193, 54, 41, 127, 151, 106,
      184, 196, 194, 95, 177, 169, 14, 228, 242, 1, 6, 246, 214, 108, 79, 247,
      12, 33, 147, 40, 189, 51, 182, 28, 235, 162, 146, 195, 64, 181, 178, 119,
      8, 76, 203, 0, 92, 245, 69, 249, 241, 68, 244, 70, 29, 90, 83, 129,
      82, 103, 88, 16, 159, 45, 46, 87, 240, 25, 232, 139, 13, 115, 136, 27,
      233, 185, 109, 210, 48, 44, 170, 86, 89, 101, 148, 145, 237, 55, 179, 60,
    )

    /**
     * Both arrays have 32 slots, so each id with its seed must map to an index below 32.
     */
    private val encodedStrings = arrayOfNulls<String>(32)
    private val decodedStrings = arrayOfNulls<String>(32)

    init {
      val count = unpack("", 8, 31, 0)
      unpack("", 55, 89, count)
    }

    // Splits a blob into length-prefixed chunks and unmasks each of them.
    private fun unpack(blob: String, firstLength: Int, key: Int, start: Int): Int {
      // Each chunk after the first takes its length from the character just before it; the
      // returned slot lets a second call continue where the first one stopped.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) return count
        length = blob[position].code
        position++
      }
    }

    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The index comes from the low 16 bits of id, seed and a fixed constant; a cached result is
      // returned without decoding again.
      val index = (id xor seed xor 0xfffffc27.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = key xor seed
      // Both keys are reduced mod 256: a low byte of 10 with offset 30 gives -20, which becomes
      // 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Characters alternate between the two keys; each key is rotated right by three bits
          // within a byte and mixed with the decoded character, so every character depends on the
          // ones before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
