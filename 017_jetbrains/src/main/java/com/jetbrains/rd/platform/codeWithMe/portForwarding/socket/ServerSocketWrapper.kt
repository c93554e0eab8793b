/*
 * Listens on a local TCP port for an RdForwardedPort and relays each accepted client socket
 * through an RdConnection model object. start() binds the ServerSocket, publishes a LISTENING
 * state and launches a daemon accept thread, while changeListeningSocket swaps both socket and
 * thread for a new port. Each accepted socket gets a nested lifetime, a single-thread scheduler
 * and a reader thread. That thread fires client bytes to toDestinationSocket, while bytes arriving
 * on toServerSocket are written back to the client and half-close signals travel both ways.
 * Terminating the owning lifetime closes the server socket, which ends the accept loop.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.DebugTrafficInfo
import com.jetbrains.codeWithMe.model.PortStrategy
import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.codeWithMe.model.RdSocketAddress
import com.jetbrains.codeWithMe.model.SocketState
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.readable
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.setScheduler
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toRdSocketAddress
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toSocketAddress
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import java.io.IOException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Wraps [ServerSocket] with [RdForwardedPort].
 */
class ServerSocketWrapper(private val lifetime: Lifetime, val rdPort: RdForwardedPort, uniqueId: String) {
  /**
   * Shared by every instance: the packed string table, its lazy decoder and the logger.
   */
  companion object {
    /**
     * Cycled by character position (index % 7) while the packed blobs are unpacked, so position 9
     * uses the third mask.
     */
    private val STRING_MASKS = intArrayOf(34, 38, 41, 6, 95, 56, 13)

    /**
     * Indexed by the low byte of an entry's first character; decrypt subtracts the looked-up value
     * from both starting keys.
     */
    private val KEY_TABLE = intArrayOf(
      56, 71, 15, 224, 249, 59, 73, 218, 84, 7,
      129, 197, 61, 233, 237, 188, 109, 70, 252, 238,
      5, 16, 114, 64, 196, 37, 95, 148, 191, 26,
      146, 242, 219, 62, 135, 0, 48, 9, 167, 223,
      141, 31, 195, 215, 165, 35, 100, 112, 217, 123,
      14, 170, 232, 18, 54, 131, 183, 207, 234, 19,
      205, 34, 152, 66, 236, 222, 81, 179, 201, 11,
      220, 150, 93, 147, 181, 10, 210, 168, 122, 228,
      51, 235, 45, 158, 225, 1, 50, 110, 186, 103,
      163, 240, 40, 76, 171, 211, 189, 106, 200, 88,
      111, 226, 194, 117, 79, 47, 108, 20, 43, 227,
      116, 6, 203, 231, 25, 65, 175, 121, 213, 187,
      80, 119, 104, 153, 63, 143, 206, 209, 86, 229,
      239, 57, 245, 214, 91, 157, 87, 216, 159, 82,
      21, 8, 72, 178, 4, 27, 36, 92, 192, 101,
      151, 139, 177, 184, 255, 105, 190, 38, 33, 246,
      202, 22, 39, 204, 198, 164, 254, 78, 230, 138,
      107, 124, 140, 250, 241, 161, 28, 23, 193, 30,
      208, 68, 137, 46, 29, 42, 221, 132, 182, 173,
      12, 67, 96, 136, 156, 253, 53, 94, 212, 154,
      130, 127, 102, 134, 199, 99, 174, 126, 128, 77,
      58, 172, 166, 52, 248, 83, 180, 149, 142, 13,
      90, 244, 49, 145, 115, 24, 169, 185, 113, 243,
      2, 32, 89, 98, 118, 97, 55, 251, 74, 155,
      75, 144, 133, 41, 17, 162, 120, 247, 125, 3,
      60, 160, 44, 85, 176, 69
    )

    // Packed string table: each blob holds length-prefixed entries masked with the blob's key.
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(67).also { table ->
      var count = 0
      // Each triple gives a blob, its xor key and the length of its first entry. Later lengths are
      // read from the character right after each entry. Entries from both blobs go into one table
      // in order, and that order defines the indexes decrypt uses.
      for ((blob, key, firstLength) in listOf(Triple("", 41, 8), Triple("", 122, 23))) {
        var position = -1
        var chunkLength = firstLength
        while (true) {
          // Position starts at -1, so the first entry begins at 0. After each entry the increment
          // steps past the length character read at the end of the previous pass.
          position++
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          var index = 0
          do {
            // The effective key is the blob key xor a position-dependent mask, so the same
            // character decodes differently at different offsets.
            chars[index] = (chars[index].code xor (key xor STRING_MASKS[index % 7])).toChar()
            index++
          }
          while (index < chars.size)
          table[count++] = String(chars).intern()
          position += chunkLength
          // The loop stops when no length character follows the last entry.
          if (position >= blob.length) break
          chunkLength = blob[position].code
        }
      }
    }

    /**
     * A lazily filled cache parallel to encodedStrings, with the same 67 slots, so each entry is
     * decoded at most once per index.
     */
    private val decodedStrings = arrayOfNulls<String>(67)

    val logger: Logger = Logger.getInstance(ServerSocketWrapper::class.java)

    /** Lazily decodes one entry of [encodedStrings] and caches the result. */
    private fun decrypt(selector: Int, keyBits: Int, salt: Int): String {
      // Mixes the selector with the salt and a fixed constant, keeping the low 16 bits. The result
      // must fall in 0..66, or the array access throws.
      val index = (selector xor salt xor 0x5b99) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first stored character selects a shift that is subtracted from both starting keys.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        // The low byte of keyBits xor salt seeds the key for even positions, and the next byte
        // seeds the key for odd positions.
        val mixed = keyBits xor salt
        var evenKey = (mixed and 0xff) - shift
        // Wraps into 0..255; for example, a low byte of 10 with a shift of 30 gives -20, which
        // becomes 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and xors it with the decoded character, so each
            // output depends on every earlier character of the same parity. For example, key 1
            // rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached; later calls with the same index return the cached value without
        // decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * The first seven characters of uniqueId, or the whole id if it is shorter, appended to the
   * counter names.
   */
  private val name = uniqueId.take(7)

  private val meter = TelemetryManager.getMeter(RDCT)
  /**
   * Counts bytes read from the client socket by the reader thread in monitorOneConnection.
   */
  private val sentBytesCounter = meter.counterBuilder(
    decrypt(1609932810 + (-23139).toChar().code, -1609932810 + -(-17576).toChar().code, 21661130038845L.toInt()) + name)
    .setUnit(decrypt(1609932810 + (-23146).toChar().code, 1609932810 + (-16806).toChar().code, 21661130038845L.toInt()))
    .build()
  /**
   * Counts bytes that arrive on toServerSocket and are written to the client socket.
   */
  private val receivedBytesCounter = meter.counterBuilder(
    decrypt(1609932810 + (-23145).toChar().code, -1609932810 - 28083, 21661130038845L.toInt()) + name)
    .setUnit(decrypt(1609932810 + (-23144).toChar().code, -1609932810 + -(-21943).toChar().code, 21661130038845L.toInt()))
    .build()

  /**
   * Accept timeout for the listening socket, read from the registry.
   */
  private val acceptTimeout: Int
    get() = Registry.intValue(
      decrypt(-99875340 + -(-24636).toChar().code, -99875340 + -(-29590).toChar().code, 5067961482670L.toInt()))

  /**
   * Read timeout for accepted client connections, read from the registry.
   */
  private val clientConnectionTimeout: Int
    get() = Registry.intValue(decrypt(1924369740 - 19857, -1924369740 - -16753, 95861299438634L.toInt()))

  /**
   * Both stay null until start() runs; the non-null getters below throw IllegalStateException
   * before then.
   */
  private var _serverSocket: ServerSocket? = null
  private var _trafficThread: Thread? = null

  private val serverSocket: ServerSocket
    get() = _serverSocket
            ?: throw IllegalStateException(decrypt(-1068220500 - 27453, 1068220500 + 25576, 132799320526847L.toInt()))
  private val trafficThread: Thread
    get() = _trafficThread
            ?: throw IllegalStateException(decrypt(-1924107600 - 4419, -1924107600 - 24789, 58525595220734L.toInt()))

  /**
   * A termination handler is registered at construction time, so it runs even if start() was never
   * called. In that case the serverSocket getter throws inside the try and the error is only
   * logged.
   */
  init {
    lifetime.onTermination {
      logger.debug {
        decrypt(1929612540 + (-27887).toChar().code, 1929612540 + (-32630).toChar().code, 67901067656078L.toInt())
      }
      try {
        if (!serverSocket.isClosed) {
          // Closing the socket makes a blocked accept() throw SocketException, which ends the
          // accept loop.
          serverSocket.close()
        }
      }
      catch (throwable: Throwable) {
        logger.warn(throwable)
      }
    }
  }

  /**
   * Start throws IOException when the port is busy under ERROR_WHEN_BUSY.
   */
  fun start() {
    val salt = 13394177724548L.toInt()
    // The socket must come first because createListeningThread reads rdPortState with
    // valueOrThrow, and createListeningSocket is what sets that state.
    _serverSocket = createListeningSocket()
    _trafficThread = createListeningThread(serverSocket)
    logger.info(decrypt(-1825280820 - -24138, -1825280820 - -17716, salt) + rdPort.rdPortState.valueOrThrow.readable() +
                decrypt(-1825280820 - -24133, 1825280820 - 32665, salt) + rdPort.portNumber)
    trafficThread.start()
  }

  /**
   * The new socket is bound before the old one is closed, so a failed bind throws and leaves the
   * old socket and thread untouched.
   */
  fun changeListeningSocket(newPort: Int) {
    val newSocket = createNewSocket(newPort)
    val newThread = createListeningThread(newSocket)
    // Closing the old socket makes its accept thread hit SocketException and exit on its own.
    serverSocket.close()
    _serverSocket = newSocket
    _trafficThread = newThread

    // Posted with ModalityState.any so the update runs even while a modal dialog is open. It reads
    // serverSocket when it runs, which by then is the new socket.
    application.invokeLater({
      rdPort.rdPortState.set(RdPortState(
        SocketState.LISTENING,
        (serverSocket.localSocketAddress as InetSocketAddress).toRdSocketAddress(),
        null
      ))
    }, ModalityState.any())

    trafficThread.start()
  }

  /**
   * Rebinds on the host from the current state's address, or on a fixed fallback host when no
   * state is set, with a backlog of 1000.
   */
  private fun createNewSocket(port: Int): ServerSocket {
    val socket = ServerSocket()
    socket.reuseAddress = true
    // acceptTimeout is re-read from the registry on every access. A positive value makes accept()
    // throw SocketTimeoutException periodically so the loop can recheck the lifetime; zero or less
    // leaves accept() blocking.
    if (acceptTimeout > 0) socket.soTimeout = acceptTimeout

    val address = rdPort.rdPortState.valueOrNull
      ?.socketAddress
      ?.toSocketAddress()
      ?.address ?: Inet4Address.getByName(
      decrypt(493609620 + 8164, -493609620 + -(-31911).toChar().code, 133342048311788L.toInt()))
    // There is no port strategy here, so a busy port throws IOException to changeListeningSocket.
    socket.bind(InetSocketAddress(address, port), 1000)
    return socket
  }

  /**
   * Creates a server socket and binds it to the requested port, yielding a [ServerSocket].
   * [RdForwardedPort.portStrategy] is used to select a strategy what to do when the port is already taken.
   *
   * @throws IOException if failed to create a server socket.
   */
  private fun createListeningSocket(): ServerSocket {
    val salt = 72349422881835L.toInt()
    val strategy = rdPort.portStrategy
    // Uses the desired address when one is given; otherwise it pairs a fixed fallback host with
    // rdPort.portNumber.
    val address = rdPort.desiredSocketAddress
                  ?: RdSocketAddress(decrypt(698865240 - (-356).toChar().code, 698734170 + (-21672).toChar().code, salt),
                                     rdPort.portNumber)
    val socket = ServerSocket()
    socket.reuseAddress = true
    if (acceptTimeout > 0) socket.soTimeout = acceptTimeout

    try {
      socket.bind(address.toSocketAddress(), 1000)
      // The LISTENING state is published only after the bind succeeds.
      rdPort.rdPortState.set(RdPortState(SocketState.LISTENING, address, null))
    }
    catch (e: IOException) {
      // Any IOException from the first bind is handled by the port strategy, not only a busy port.
      when (strategy) {
        PortStrategy.REASSIGN_WHEN_BUSY -> {
          val addressToBind = address.toSocketAddress().address
          // Port 0 asks the OS for a free port on the same host. If 8080 is busy, the state
          // records whatever port the OS picked while rdPort.portNumber keeps 8080.
          socket.bind(InetSocketAddress(addressToBind, 0), 1000)
          val portNumber = (socket.localSocketAddress as InetSocketAddress).port
          rdPort.rdPortState.set(RdPortState(
            SocketState.LISTENING,
            RdSocketAddress(addressToBind.hostAddress, portNumber),
            null
          ))
        }

        PortStrategy.ERROR_WHEN_BUSY -> throw e
      }
    }
    return socket
  }

  /**
   * Runs on the accept thread and only wires up handlers before returning, so accept() resumes at
   * once. Reading from the client waits until connection.ready fires.
   */
  private fun monitorOneConnection(clientSocket: Socket) {
    val salt = 21341480429369L.toInt()
    val number = rdPort.portNumber
    // A random id per connection tags the logs and the RdConnection.
    val connectionId = UUID.randomUUID().toString()
    logger.debug {
      decrypt(-212071260 - -28686, -212071260 - -16461, salt) + clientSocket.port +
      decrypt(-212071260 - -28687, 212071260 + 2021, salt) + rdPort.rdPortState.valueOrThrow.readable() +
      decrypt(-212071260 - -28687, 212071260 + 2021, salt) + number +
      decrypt(-212071260 - -28688, -212071260 - -11268, salt) + connectionId
    }

    // This read timeout applies to the reader thread below, where a timeout ends reading instead
    // of retrying.
    if (clientConnectionTimeout > 0)
      clientSocket.soTimeout = clientConnectionTimeout

    // The nested lifetime ends with the outer one, or earlier on a write failure or once both
    // halves are shut. Every advise below is bound to it.
    val connectionLifetimeDef = lifetime.createNested()
    val connectionLifetime = connectionLifetimeDef.lifetime
    val scheduler = SingleThreadScheduler(connectionLifetime, decrypt(-212071260 - -28689, 212071260 - 28300, salt) + number)
    val connection = RdConnection(connectionId, clientSocket.port).apply {
      setScheduler(scheduler)
    }

    // Each chunk from the remote side is counted and then written to the client. A failed write
    // terminates the connection lifetime, which closes the socket.
    connection.toServerSocket.advise(connectionLifetime) { traffic ->
      val localSalt = 116262387155031L.toInt()
      logger.trace {
        decrypt(1917423030 + 19997, 1917423030 + 1124, localSalt) + traffic.counter +
        decrypt(1917423030 + 19994, 1917423030 + 18990, localSalt) + traffic.bytes.size +
        decrypt(1917423030 + 20000, 1917423030 + 14153, localSalt) + connectionId
      }
      try {
        receivedBytesCounter.add(traffic.bytes.size.toLong())
        clientSocket.getOutputStream().write(traffic.bytes)
      }
      catch (e: IOException) {
        logger.warn(decrypt(1917423030 + 19995, 1917423030 + 20088, localSalt) + connectionId)
        connectionLifetimeDef.terminate()
      }
    }

    // When the remote side's input ends, the client's output is shut. The connection is torn down
    // only once both directions are shut or the socket is closed.
    connection.destinationSocketInputShutdown.advise(connectionLifetime) {
      val localSalt = 33613527522615L.toInt()
      logger.debug {
        decrypt(1113439650 + (-30483).toChar().code, 1113439650 + (-21603).toChar().code, localSalt) + number +
        decrypt(1113439650 + (-30444).toChar().code, 1113439650 + (-25603).toChar().code, localSalt) + connectionId
      }
      try {
        clientSocket.shutdownOutput()
        if (clientSocket.isInputShutdown || clientSocket.isClosed) {
          logger.debug {
            decrypt(1113439650 + (-30486).toChar().code, -1113439650 + -(-21231).toChar().code, localSalt) + number +
            decrypt(1113439650 + (-30444).toChar().code, 1113439650 + (-25603).toChar().code, localSalt) + connectionId
          }
          connectionLifetimeDef.terminate()
        }
      }
      catch (e: Throwable) {
        logger.warn(decrypt(1113439650 + (-30485).toChar().code, 1113439650 + 25013, localSalt) + number +
                    decrypt(1113439650 + (-30444).toChar().code, 1113439650 + (-25603).toChar().code, localSalt) +
                    connectionId, e)
      }
    }
    // This mirrors the handler above: remote output ending shuts the client's input, with the same
    // rule for tearing down.
    connection.destinationSocketOutputShutdown.advise(connectionLifetime) {
      val localSalt = 84694665411733L.toInt()
      logger.debug {
        decrypt(-2089649010 - 5478, 2089649010 + 10677, localSalt) + number +
        decrypt(-2089649010 - 5498, -2089649010 - 1105, localSalt) + connectionId
      }
      try {
        clientSocket.shutdownInput()
        if (clientSocket.isOutputShutdown || clientSocket.isClosed) {
          logger.debug {
            decrypt(-2089649010 - 5477, 2089649010 + 29585, localSalt) + number +
            decrypt(-2089649010 - 5498, -2089649010 - 1105, localSalt) + connectionId
          }
          connectionLifetimeDef.terminate()
        }
      }
      catch (e: Throwable) {
        logger.warn(decrypt(-2089649010 - 5476, 2089649010 + 21936, localSalt) + number +
                    decrypt(-2089649010 - 5498, -2089649010 - 1105, localSalt) + connectionId, e)
      }
    }

    // Cleanup closes the client socket and removes the connection from rdPort.connections on the
    // application thread.
    connectionLifetime.onTermination {
      val localSalt = 84841311659947L.toInt()
      logger.debug {
        decrypt(-1472309310 - 7085, 1472309310 + 2296, localSalt) + clientSocket.port +
        decrypt(-1472309310 - 7073, 1472309310 + 5013, localSalt) + rdPort.rdPortState.valueOrThrow.readable() +
        decrypt(-1472309310 - 7073, 1472309310 + 5013, localSalt) + number +
        decrypt(-1472309310 - 7064, -1472309310 - 13503, localSalt) + connectionId
      }

      try {
        logger.debug { decrypt(-1472309310 - 7080, -1472309310 - 19382, localSalt) + connectionId }
        if (!clientSocket.isClosed) {
          logger.trace { decrypt(-1472309310 - 7079, 1472309310 + 226, localSalt) + connectionId }
          clientSocket.close()
        }
      }
      catch (e: Throwable) {
        logger.error(e)
      }
      application.invokeLater { rdPort.connections.remove(connection) }
    }

    val trafficThreadName = decrypt(-212071260 - -28690, 212071260 - 10860, salt) + connectionId
    // The thread is created but not started; the ready handler below starts it.
    val readyThread = thread(start = false, isDaemon = true, name = trafficThreadName) {
      val localSalt = 129140207924543L.toInt()
      var counter = 0
      logger.debug {
        decrypt(-868731960 - -15044, 868731960 + 1326, localSalt) + trafficThreadName +
        decrypt(-868731960 - -15045, -868731960 - 5536, localSalt)
      }
      // The buffer is reused, so take(bytesCount) copies each chunk before it is fired, and later
      // reads cannot overwrite data already sent.
      val buffer = ByteArray(4096)
      while (connectionLifetime.isAlive) {
        try {
          logger.trace { decrypt(-868731960 - -15042, -868731960 - -19059, localSalt) + connectionId }
          val bytesCount = clientSocket.getInputStream().read(buffer)
          // A value of -1 means the end of the stream. read() on a non-empty buffer blocks until
          // at least one byte arrives, so 0 is treated as an error.
          when (bytesCount) {
            -1 -> {
              logger.debug { decrypt(-868731960 - -15043, -868731960 - -18048, localSalt) + connectionId }
              break
            }
            0 -> {
              logger.error(decrypt(-868731960 - -15040, -868731960 - 10249, localSalt) + connectionId)
              break
            }
            else -> sentBytesCounter.add(bytesCount.toLong())
          }
          logger.trace {
            decrypt(-868731960 - -15041, -868731960 - -10738, localSalt) + counter +
            decrypt(-868731960 - -15054, 868731960 + 12171, localSalt) + bytesCount +
            decrypt(-868731960 - -15094, -868731960 - -15823, localSalt) + connectionId
          }
          connection.toDestinationSocket.fire(DebugTrafficInfo(counter, buffer.take(bytesCount).toByteArray()))
          // Numbers the chunks in order, starting from 0, for the trace logs.
          counter++
        }
        catch (e: SocketTimeoutException) {
          // Unlike the accept loop, a read timeout ends this connection's reading.
          logger.debug {
            decrypt(-868731960 - -15055, -868731960 - 4077, localSalt) + clientSocket.soTimeout +
            decrypt(-868731960 - -15052, -868731960 - 6527, localSalt) + connectionId
          }
          break
        }
        catch (e: IOException) {
          logger.warn(decrypt(-868731960 - -15050, -868731960 - 8009, localSalt) + e.javaClass +
                      decrypt(-868731960 - -15051, 868731960 + 2408, localSalt) +
                      (e.message ?: decrypt(-868731960 - -15053, 868731960 - 14144, localSalt)) +
                      decrypt(-868731960 - -15048, -868731960 - 2749, localSalt) + connectionId)
          break
        }
        catch (e: Throwable) {
          logger.error(decrypt(-868731960 - -15049, 868731960 + 3441, localSalt) + connectionId, e)
          break
        }
      }

      logger.debug { decrypt(-868731960 - -15062, 868731960 - 1406, localSalt) + connectionId }
      // Tells the remote side that client input has ended. If the socket is already closed, output
      // shutdown is signalled too, so the remote side can close both halves.
      connection.acceptedConnectionSocketInputShutdown.fire(Unit)
      if (clientSocket.isClosed) {
        logger.debug { decrypt(-868731960 - -15063, -868731960 - 3467, localSalt) + connectionId }
        connection.acceptedConnectionSocketOutputShutdown.fire(Unit)
      }
      logger.debug(decrypt(-868731960 - -15060, 868731960 - 13915, localSalt) + trafficThreadName +
                   decrypt(-868731960 - -15061, 868731960 - 8679, localSalt))
    }

    // A Thread can be started only once, so this relies on ready firing a single time per
    // connection.
    connection.ready.advise(connectionLifetime) {
      logger.debug {
        decrypt(1143454680 + (-7167).toChar().code, -1143585750 - -(-15986).toChar().code, 38935022060668L.toInt()) +
        connectionId
      }
      readyThread.start()
    }

    logger.debug {
      decrypt(-212071260 - -28691, -212071260 - -19595, salt) + clientSocket.port +
      decrypt(-212071260 - -28687, 212071260 + 2021, salt) + rdPort.rdPortState.valueOrThrow.readable() +
      decrypt(-212071260 - -28687, 212071260 + 2021, salt) + number +
      decrypt(-212071260 - -28692, -212071260 - -22253, salt) + connectionId
    }

    // The add is posted to the application thread, so the connection can appear in
    // rdPort.connections after this method has returned.
    application.invokeLater(
      { rdPort.connections.add(connection) },
      ModalityState.any()
    )
  }

  /**
   * Returns an unstarted daemon thread; its name uses the port state at creation time, which must
   * already be set.
   */
  private fun createListeningThread(socket: ServerSocket): Thread {
    val salt = 138059094493504L.toInt()
    val number = rdPort.portNumber
    val portAddress = rdPort.rdPortState.valueOrThrow.readable()
    return thread(
      start = false,
      isDaemon = true,
      name = decrypt(1665768630 - 18934, -1665768630 - -11483, salt) + portAddress +
             decrypt(1665768630 - 18924, -1665768630 - -29166, salt) + number
    ) {
      val localSalt = 119039911139020L.toInt()
      var localPortAddress = rdPort.rdPortState.valueOrThrow.readable()
      logger.info(decrypt(597548130 + 28934, 597548130 + 16064, localSalt) + localPortAddress +
                  decrypt(597548130 + 28900, -597548130 - 22762, localSalt) + number)

      // The loop ends when the lifetime dies, when the socket is closed under accept(), or on any
      // other error.
      loop@ while (lifetime.isAlive) {
        try {
          val clientSocket = socket.accept()
          // accept() can return after the lifetime has ended. The new client is dropped and the
          // loop check then exits.
          if (!lifetime.isAlive) {
            logger.trace { decrypt(597548130 + 28936, 597548130 + 17614, localSalt) }
            clientSocket.close()
            continue@loop
          }
          logger.trace {
            decrypt(597548130 + 28937, -597548130 + -(-27017).toChar().code, localSalt) + clientSocket.port +
            decrypt(597548130 + 28900, -597548130 - 22762, localSalt) + rdPort.rdPortState.valueOrThrow.readable() +
            decrypt(597548130 + 28900, -597548130 - 22762, localSalt) + number
          }
          // A failure while setting up one connection reaches the catches below and stops the
          // whole accept loop.
          monitorOneConnection(clientSocket)
        }
        catch (ex: SocketTimeoutException) {
          // accept() timed out; check the lifetime again
          continue@loop
        }
        catch (se: SocketException) {
          // Closing the socket from the termination handler or from changeListeningSocket surfaces
          // here. SocketTimeoutException is not a subclass, so it is handled above.
          logger.warn(decrypt(597548130 + 28851, 597548130 + (-27356).toChar().code, localSalt), se)
          break@loop
        }
        catch (throwable: Throwable) {
          logger.error(throwable)
          break@loop
        }
      }

      // Covers exits that did not come from a close, such as a dead lifetime or an unexpected
      // error.
      try {
        if (!socket.isClosed) {
          socket.close()
        }
      }
      catch (throwable: Throwable) {
        logger.warn(throwable)
      }

      // Re-read because the state may have changed while the loop ran.
      localPortAddress = rdPort.rdPortState.valueOrThrow.readable()
      logger.info(decrypt(597548130 + 28850, -597548130 - 27298, localSalt) + localPortAddress +
                  decrypt(597548130 + 28900, -597548130 - 22762, localSalt) + number)
    }
  }
}
