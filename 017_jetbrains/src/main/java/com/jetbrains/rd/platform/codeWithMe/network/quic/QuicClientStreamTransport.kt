/*
 * Runs a client QUIC connection to one peer over a shared datagram socket, moving bytes between
 * blocking deques and a single quiche stream on a dedicated daemon thread. The constructor
 * subscribes to the peer's datagrams, creates the native connection and starts the worker. Each
 * loop pass waits on wakeupQueue up to quiche's timeout, then feeds queued datagrams to quiche,
 * updates the observable state, drains readable streams into receivedQueue, writes toSendQueue
 * onto stream 4 and flushes outgoing datagrams. Ending the lifetime joins the worker, and the
 * worker frees the native connection on exit.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.trace
import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.property.ConnectedState
import com.jetbrains.rd.platform.codeWithMe.property.ClosedState
import com.jetbrains.rd.platform.codeWithMe.property.FailedState
import com.jetbrains.rd.platform.codeWithMe.property.DisconnectedState
import com.jetbrains.rd.platform.codeWithMe.property.ObservableProperty
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * The caller's lifetime bounds everything: socket subscriptions, the worker thread and the
 * reported state. hostName is passed to quiche_connect as the server name, and idleTimeout goes
 * into the connection config.
 */
class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration,
) : QuicStreamTransport() {

  /**
   * Prefix for most log lines, built from a decoded string plus the peer address.
   */
  private val name = "${decryptString(-1455139140 - 65509, 1455270210 - 46517, 57966333845334L.toInt())}$peer"

  /**
   * Set by the worker thread and by lifetime termination; the worker keeps looping only while
   * ObservableProperty.isActive reports it active.
   */
  private val myConnectionState = ObservableProperty()
  /**
   * Hands datagrams from the socket callback thread to the worker; unbounded, and drained in full
   * on each loop pass.
   */
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()
  private val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * Consumed only by the worker; chunks that are not fully written are pushed back onto the head.
   */
  private val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * Queued values are never read; an entry only makes the worker's timed poll return early.
   */
  private val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()

  /**
   * Throws at construction if the socket reports no local address.
   */
  private val localSockAddress = localSocket.localAddress!!.getQuicheSockAddr()
  private val peerSockAddr = peer.getQuicheSockAddr()

  /**
   * Assigned once in init before the worker starts, and freed by the worker on exit, so it must
   * not be used after the thread ends.
   */
  private val connection: PointerByReference

  override fun getName(): String {
    return name
  }

  override fun getReceivedQueue(): BlockingDeque<ByteArray> {
    return receivedQueue
  }

  override fun getToSendQueue(): BlockingDeque<ByteArray> {
    return toSendQueue
  }

  override fun getWakeupQueue(): BlockingDeque<Boolean> {
    return wakeupQueue
  }

  override fun getConnected(): ObservableProperty {
    return myConnectionState
  }

  /**
   * Builds the native connection from a fresh random 16-byte source connection ID and a config
   * with the idle timeout and two decoded protocol identifiers.
   */
  private fun quicConnection(): PointerByReference {
    val seed = 50350634117068L.toInt()
    val scid = Random.nextBytes(16)

    val config = QuicheConfig()
    config.setCommonSensibleOptions(idleTimeout)
    config.setSupportedProtocols(arrayOf(
      decryptString(-732550230 + 33430, 732550230 - 21701, seed),
      decryptString(-732550230 + 33431, 732550230 - 26320, seed)
    ))

    return Quiche.library.quiche_connect(
      hostName, scid, NativeSize(scid.size.toLong()),
      localSockAddress.getQuicheSockAddr(), localSockAddress.getNativeSize(),
      peerSockAddr.getQuicheSockAddr(), peerSockAddr.getNativeSize(),
      config.getPointer()
    )
  }

  init {

    // Logs every state transition with its previous value.
    myConnectionState.adviseWithPrev(lifetime) { previous, current ->
      logger.info(describeStateChange(previous.asNullable, current))
    }

    // Datagrams arriving before the worker starts simply wait in the queue, so subscribing before
    // the connection exists loses nothing.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) { barray: ByteArray ->
      logger.trace {
        name + decryptString(-293596800 + 46965, -293596800 + 39989, 39355078885703L.toInt()) + peer.printToString() +
          decryptString(-293596800 + 46964, -293596800 + 58464, 39355078885703L.toInt()) + barray.size
      }
      socketReceivedDatagrams.add(peer to barray)
      wakeupQueue.add(true)
    }

    // Datagrams from any other address are only traced and then dropped.
    localSocket.adviseOnRemainingPackets(lifetime) { queriedAddr: InetSocketAddress, barray: ByteArray ->
      logger.trace {
        name + decryptString(-1147911060 + 43892, 1147911060 - 18339, 68608955475550L.toInt()) + queriedAddr.printToString() +
          decryptString(-1147911060 + 43905, -1147911060 + 36493, 68608955475550L.toInt()) + barray.size
      }
    }

    // Pre-seeds a wake-up so the first poll returns at once and the handshake's first datagram is
    // flushed without waiting for a timeout.
    wakeupQueue.add(true)

    // Must run before the thread starts, because quicThread reads connection from its first
    // iteration.
    connection = quicConnection()

    logger.trace { name + decryptString(-1455139140 - 65512, 1455270210 - 56343, 57966333845334L.toInt()) }

    val quicThreadName = decryptString(-1455139140 - 65511, -1455270210 + 43348, 57966333845334L.toInt()) + peer
    // Daemon, so it never keeps the JVM alive; priority 10 is Thread.MAX_PRIORITY.
    val workerThread = thread(isDaemon = true, name = quicThreadName, priority = 10, block = ::quicThread)

    // Nothing is added to wakeupQueue here, so the worker notices termination only at its next
    // wake-up, at most one quiche timeout, or 1 s, later.
    lifetime.onTermination {
      logger.trace { name + decryptString(-1342156800 - 55270, -1342156800 - 56124, 115080695968165L.toInt()) }
      ThreadUtil.gracefullyJoinThread(workerThread)
      myConnectionState.updateIfChanged(ClosedState)
    }
  }

  private fun quicThread() {
    val seed = 85484592512946L.toInt()
    // Native scratch space for quiche_send_info, reused for every outgoing datagram and cleared in
    // finally.
    val temporaryStorage = Memory(512)
    var loopFinished = false
    try {
      // One 64 KiB buffer serves both stream reads and outgoing datagrams; this is safe only
      // because both steps run in sequence on this thread.
      val receiveBuffer = ByteBuffer.allocate(65536)
      // quiche writes the stream's fin flag into this single byte.
      val stream_fin = ByteBuffer.allocate(1)

      logger.info(name + decryptString(-1858441530 + 18295, -1858441530 + 28143, seed))

      quicLoop@ while (ObservableProperty.isActive(myConnectionState)) {
        if (logger.isTraceEnabled()) {
          val ms_timeout = Quiche.library.quiche_conn_timeout_as_millis(connection)
          logger.trace(name + decryptString(-1858441530 + 18292, 1858441530 - 20708, seed) + ms_timeout +
            decryptString(-1858441530 + 18293, -1858441530 + 34800, seed))
        }

        // quiche reports "no timer armed" as the largest unsigned 64-bit value, which reads as -1
        // in a Long; that case becomes a 1 000 000 000 ns (1 s) wait.
        val timeout = Quiche.library.quiche_conn_timeout_as_nanos(connection).let { if (it < 0) 1000000000L else it }

        // The result is ignored; whether woken by a signal or by timeout, the rest of the pass
        // runs the same way.
        wakeupQueue.poll(timeout, TimeUnit.NANOSECONDS)

        if (lifetime.isNotAlive || !ObservableProperty.isActive(myConnectionState)) {
          logger.info(name + decryptString(-1858441530 + 18290, -1858441530 + 14202, seed) + myConnectionState.value +
            decryptString(-1858441530 + 18291, -1858441530 + 17840, seed) + lifetime.isAlive)
          break
        }

        while (true) {
          // Only the peer callback fills this queue, so from always equals peer.
          val nextIncomingPacket = socketReceivedDatagrams.poll() ?: break
          val (from, datagramData) = nextIncomingPacket
          logger.trace {
            name + decryptString(-1858441530 + 18272, -1858441530 + 33454, seed) + from.printToString() +
              decryptString(-1858441530 + 18273, -1858441530 + 10247, seed) + QuicheCommon.toNativeSize(datagramData.size)
          }
          val recvInfo = quiche_recv_info(peerSockAddr.getQuicheSockAddr(), peerSockAddr.size(), localSockAddress.getQuicheSockAddr(), localSockAddress.size())
          val byteBuf = ByteBuffer.wrap(datagramData)
          // A negative result makes assertQuicheError throw, which is caught below and turns the
          // state into FailedState.
          val read = Quiche.library.quiche_conn_recv(connection, byteBuf, QuicheCommon.toNativeSize(datagramData.size), recvInfo).toLong()

          QuicheCommon.assertQuicheError(decryptString(-1858441530 + 18270, 1858441530 - 8677, seed), read)
        }

        Quiche.library.quiche_conn_on_timeout(connection)

        // Promotes to ConnectedState once, when the handshake completes.
        if (myConnectionState.value == DisconnectedState) {
          val established = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
          logger.trace { name + decryptString(-1858441530 + 18271, -1858441530 + 21016, seed) + established }
          if (established) {
            myConnectionState.set(ConnectedState)
          }
        }

        // A connection that closes after connecting ends as ClosedState; one that never finished
        // the handshake fails with a QuicTimeoutException. In other states the loop goes on.
        if (QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_closed(connection))) {
          val state = myConnectionState.value
          if (state == ConnectedState) {
            myConnectionState.set(ClosedState)
            break
          }
          if (state == DisconnectedState) {
            val e = QuicTimeoutException(decryptString(-1858441530 + 18268, 1858441530 - 29745, seed))
            myConnectionState.set(FailedState(e))
            break
          }
        }

        if (ObservableProperty.isConnected(myConnectionState)) {
          val iterator = Quiche.library.quiche_conn_readable(connection)
          try {
            val sId = LongByReference()
            while (QuicheCommon.toBoolean(Quiche.library.quiche_stream_iter_next(iterator, sId))) {

              // Each call reads at most 65 536 bytes from the stream into the shared buffer.
              val recv = Quiche.library.quiche_conn_stream_recv(connection, sId.value, receiveBuffer, QuicheCommon.toNativeSize(receiveBuffer.capacity()), stream_fin).toLong()

              QuicheCommon.assertQuicheError(decryptString(-1858441530 + 18269, 1858441530 - 26739, seed), recv)

              logger.trace {
                name + decryptString(-1858441530 + 18266, 1858441530 - 13486, seed) + sId.value + " " + recv +
                  decryptString(-1858441530 + 18267, 1858441530 - 18636, seed)
              }

              // Copies only the first recv bytes, because the buffer is reused on the next read
              // and by the datagram flush.
              receivedQueue.add(receiveBuffer.array().copyOf(recv.toInt()))

              // A fin on any stream closes the whole connection with application error 0 and no
              // reason. The break leaves only the stream loop, so the close is still flushed by
              // the send loop below in this same pass.
              if (QuicheCommon.toBoolean(stream_fin.get(0))) {
                logger.info(name + decryptString(-1858441530 + 18280, -1858441530 + 12618, seed))

                val closeResult = Quiche.library.quiche_conn_close(connection, QuicheCommon.toByte(true), 0, Pointer.NULL, QuicheCommon.toNativeSize(0))
                if (closeResult < 0) {
                  logger.warn(decryptString(-1858441530 + 18281, -1858441530 + 23867, seed) + QuicheCommon.getQuicheErrorName(closeResult))
                }
                myConnectionState.set(ClosedState)
                break
              }
            }
          } finally {
            // Frees the iterator even when a read throws.
            Quiche.library.quiche_stream_iter_free(iterator)
          }
        }

        // All outgoing data goes to stream 4. In QUIC numbering, IDs whose low two bits are 0 are
        // client-initiated bidirectional streams, and 4 is the second of them.
        val stream = 4L
        val established = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
        val early_data = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_in_early_data(connection))

        logger.trace {
          name + decryptString(-1858441530 + 18278, -1858441530 + 12984, seed) + established +
            decryptString(-1858441530 + 18279, 1858441530 - 27715, seed) + early_data
        }

        // Also sends during early data, before the handshake completes.
        if (established || early_data) {
          while (true) {
            val filled_chunk_to_send = toSendQueue.poll() ?: break

            val written = Quiche.library.quiche_conn_stream_send(connection, stream, filled_chunk_to_send, QuicheCommon.toNativeSize(filled_chunk_to_send.size), QuicheCommon.toByte(false)).toLong()

            // Done means the stream accepts nothing right now; the chunk goes back to the head so
            // ordering is kept, and the loop stops.
            if (QuicheCommon.isQuicheErrDone(written)) {
              logger.trace { decryptString(-1858441530 + 18276, -1858441530 + 32082, seed) + filled_chunk_to_send.size }
              addToSendQueue(filled_chunk_to_send)
              break
            }

            QuicheCommon.assertQuicheError(decryptString(-1858441530 + 18277, -1858441530 + 32257, seed), written)

            // quiche reporting more bytes than were offered is treated as fatal; the IOException
            // reaches the Throwable handler.
            if (written > filled_chunk_to_send.size) {
              throw IOException(decryptString(-1858441530 + 18274, -1858441530 + 29247, seed) + written +
                decryptString(-1858441530 + 18275, -1858441530 + 28748, seed) + filled_chunk_to_send.size)
            }

            // Example: 600 of a 1000-byte chunk are written, so bytes 600..999 (400 bytes) go back
            // to the head and are retried next. A zero-byte write stops the loop so it cannot
            // spin.
            if (written < filled_chunk_to_send.size) {
              logger.trace {
                name + decryptString(-1858441530 + 18256, -1858441530 + 34856, seed) + written +
                  decryptString(-1858441530 + 18257, -1858441530 + 27270, seed) + filled_chunk_to_send.size
              }
              addToSendQueue(filled_chunk_to_send.copyOfRange(written.toInt(), filled_chunk_to_send.size))
              if (written == 0L) {
                break
              }
            }
          }
        }

        // flush every pending outgoing datagram
        while (true) {
          // Resets the position so each datagram is built from offset 0.
          receiveBuffer.rewind()
          logger.trace {
            name + decryptString(-1858441530 + 18254, -1858441530 + 20092, seed) + receiveBuffer.capacity() +
              decryptString(-1858441530 + 18255, 1858441530 - 6509, seed) + receiveBuffer.printToString()
          }
          val sendInfo = quiche_send_info(temporaryStorage)
          // Each call produces at most one datagram, up to the buffer's 65 536 bytes.
          val written = Quiche.library.quiche_conn_send(connection, receiveBuffer, QuicheCommon.toNativeSize(receiveBuffer.capacity()), sendInfo).toLong()

          logger.trace {
            name + decryptString(-1858441530 + 18252, -1858441530 + 12181, seed) + written +
              decryptString(-1858441530 + 18253, -1858441530 + 27323, seed)
          }

          // Done means no datagrams remain, so the pass ends and the outer loop waits again. This
          // path skips setting loopFinished.
          if (QuicheCommon.isQuicheErrDone(written)) {
            continue@quicLoop
          }

          QuicheCommon.assertQuicheError(decryptString(-1858441530 + 18250, 1858441530 - 8037, seed), written)

          logger.trace {
            name + decryptString(-1858441530 + 18251, 1858441530 - 31695, seed) + written +
              decryptString(-1858441530 + 18264, -1858441530 + 26422, seed)
          }

          try {
            logger.trace {
              name + decryptString(-1858441530 + 18265, 1858441530 - 10093, seed) + written +
                decryptString(-1858441530 + 18262, -1858441530 + 12427, seed) + localSocket.localAddress.printToString() +
                decryptString(-1858441530 + 18263, 1858441530 - 17490, seed) + peer.printToString()
            }
            // Sends only the written bytes. A send failure is logged and that datagram is dropped
            // while the loop continues.
            localSocket.send(receiveBuffer.array().copyOf(written.toInt()), peer)
          } catch (e: IOException) {
            logger.warn(name + decryptString(-1858441530 + 18258, -1858441530 + 33862, seed) + e.message, e)
          }
        }
      }
      // Reached only when a break leaves the main loop.
      loopFinished = true
    }
    catch (e: InterruptedException) {
      // An interrupt is logged, and the state is left as it was.
      logger.info(name + decryptString(-1858441530 + 18240, -1858441530 + 32514, seed))
    }
    catch (t: Throwable) {
      logger.warn(name + decryptString(-1858441530 + 18238, 1858441530 - 11306, seed) + t.message, t)

      // Any other failure, including quiche errors raised by assertQuicheError, is published as
      // FailedState.
      myConnectionState.set(FailedState(t))
    }
    finally {
      // Runs on every exit path, so the native connection is freed exactly once, by this thread.
      Quiche.library.quiche_conn_free(connection)
      temporaryStorage.clear()

      logger.info(name + if (loopFinished)
        decryptString(-1858441530 + 18259, 1858441530 - 35526, seed)
      else
        decryptString(-1858441530 + 18241, 1858441530 - 16185, seed))
    }
  }


  /**
   * Pushing to the head keeps a partly sent chunk ahead of later ones; the wake-up makes the next
   * poll return immediately.
   */
  private fun addToSendQueue(it: ByteArray) {
    toSendQueue.addFirst(it)
    wakeupQueue.add(true)
  }

  companion object {
    // Substitution table for the first character of an encoded string
    private val KEY_TABLE = intArrayOf(
      135, 29, 192, 183, 126, 212, 203, 171, 66, 57, 223, 173, 118, 195, 243, 252,
      26, 53, 206, 111, 8, 4, 5, 241, 123, 147, 170, 150, 138, 22, 114, 104,
      155, 86, 132, 211, 84, 54, 141, 143, 167, 156, 31, 48, 174, 56, 71, 112,
      117, 34, 197, 253, 25, 69, 107, 102, 249, 255, 242, 70, 191, 236, 41, 245,
      93, 43, 177, 234, 178, 250, 219, 77, 61, 188, 172, 36, 101, 190, 113, 91,
      13, 230, 81, 232, 115, 218, 15, 120, 58, 153, 163, 27, 95, 2, 145, 1,
      121, 19, 168, 55, 149, 103, 99, 33, 100, 162, 73, 146, 160, 40, 89, 46,
      140, 125, 222, 127, 199, 30, 133, 200, 94, 109, 194, 6, 68, 78, 186, 37,
      130, 49, 80, 18, 32, 142, 92, 134, 59, 63, 220, 62, 144, 17, 204, 97,
      158, 152, 110, 20, 240, 181, 187, 60, 131, 106, 65, 231, 201, 7, 216, 207,
      185, 88, 12, 221, 202, 98, 198, 237, 182, 42, 233, 213, 208, 52, 47, 159,
      75, 83, 229, 179, 196, 226, 151, 82, 239, 166, 169, 246, 85, 108, 105, 39,
      3, 180, 205, 129, 11, 157, 176, 50, 210, 217, 28, 148, 184, 215, 122, 21,
      165, 228, 16, 24, 116, 119, 124, 14, 72, 74, 224, 225, 90, 137, 214, 79,
      67, 76, 227, 38, 238, 136, 248, 0, 64, 254, 9, 96, 193, 128, 161, 244,
      235, 251, 35, 51, 45, 154, 175, 189, 87, 10, 164, 247, 209, 23, 139, 44
    )

    // Per-position keys for unpacking the encoded string table
    private val CHUNK_KEYS = intArrayOf(14, 81, 29, 99, 42, 85, 73)

    /**
     * Encoded entries, indexed as decryptString computes; decryptedStrings caches the decoded form
     * at the same index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Unpacks length-prefixed chunks in two segments, each with its own starting length and chunk
     * key. Every char is XORed with chunkKey xor CHUNK_KEYS[j % 7], and the char after a chunk
     * gives the next chunk's length.
     */
    init {
      val strings = arrayOfNulls<String>(60)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var chunkKey = 25
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (chunkKey xor CHUNK_KEYS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 33
        position = -1
        chunkKey = 39
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(60)
    }

    /**
     * Decodes one table entry; the result depends only on the triple passed in.
     */
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Keeps the low 16 bits of id xor seed xor the mask. Callers must pass triples whose index
      // falls in 0..59, or the array access throws.
      val index = (id xor seed xor 0xffff8984.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The entry's first char picks an offset from KEY_TABLE, which is subtracted from both
      // starting keys.
      val offset = KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Starting keys come from the low and next bytes of key xor seed, wrapped into 0..255.
      // Example: a low byte of 16 with an offset of 200 gives -184 + 256 = 72.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3, so 1 becomes 32, then XORs in the decoded char. Each
          // key therefore depends on all earlier chars in its even or odd lane.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      // If two threads race, both decode the same value, and the later write stores an equal
      // string.
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
