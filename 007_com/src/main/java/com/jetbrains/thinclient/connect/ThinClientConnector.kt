/*
 * Keeps a thin client connected to its host session. Each non-null ConnectionSettings emitted by a
 * StateFlow starts a new connection attempt under a fresh lifetime, while ping monitoring runs
 * alongside in the same coroutine scope. An attempt resolves transport candidates, negotiates one
 * transport, runs a handshake, attaches the transport to the session and then waits until the
 * session is no longer disconnected. Log texts come from a small string table in the companion
 * that is decoded on first use and cached by index.
 */
package com.jetbrains.thinclient.connect

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.connection.SessionState
import com.jetbrains.rd.platform.codeWithMe.connection.SessionStates
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.Handshake
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.HandshakeFailure
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.HandshakeSuccess
import com.jetbrains.rd.platform.codeWithMe.connection.transport.negotiation.TransportNegotiator
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connect.errors.ConnectionException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * The constructor is private, so instances can only be created from code inside this class.
 */
internal class ThinClientConnector private constructor(
  val context: ClientConnection,
) {
  /**
   * Every lifetime handed out here is nested in the connection's lifetime, so ending the
   * connection also ends the current transport lifetime.
   */
  private val lifetimes = SequentialLifetimes(context.lifetime)
  private val session = context.session
  private val clientName = context.session.displayName
  private val clientId = context.session.clientId
  private val sessionKey: String = context.connectionInfo.sessionKey

  /**
   * The receiver is not used: the message always goes to LOG at info level, with clientName placed
   * between two strings from the table.
   */
  private fun Logger.log(message: String, cause: Throwable? = null) {
    LOG.info(decodeString(1412945012, -1412936776, 1412929988) + clientName + decodeString(1412945013, 1412936481, 1412929988) + message, cause)
  }


  private suspend fun connect(
    transportLifetime: Lifetime,
    connectionSettings: ConnectionSettings,
  ) {
    // The negotiator is bound to this attempt's lifetime, so a newer attempt that ends that
    // lifetime also ends this negotiation.
    val negotiator = TransportNegotiator(transportLifetime)

    val resolved = CandidateResolver.resolve(transportLifetime, connectionSettings, null)
    negotiator.addCandidates(resolved.candidates)
    LOG.log(decodeString(-522648307, 522640758, -522630977))

    // Suspends until a transport has been picked from the candidates added above, so candidates
    // must be added first.
    val transport = negotiator.negotiate(transportLifetime)

    LOG.info(decodeString(-522648308, 522620577, -522630977) + clientName + decodeString(-522648309, 522638811, -522630977) + transport.name + "")

    val result = Handshake.perform(
      clientId,
      ThinClientInfo.current.handshakeParameters,
      transport,
    )
    // A failed handshake throws right away, and a null result closes the channel before throwing.
    // In both cases the exception leaves collect in runConnectionScope and cancels the ping
    // monitoring that runs beside it.
    when (result) {
      is HandshakeFailure -> {
        throw ConnectionException(session.name + decodeString(-522648310, -522623730, -522630977))
      }
      is HandshakeSuccess -> {
        LOG.info(session.displayName + decodeString(-522648311, -522648230, -522630977) + clientId.value)
      }
      null -> {
        transport.channel.terminate()
        throw ConnectionException(session.name + decodeString(-522648312, -522624297, -522630977))
      }
    }

    LOG.log(decodeString(-522648313, -522638771, -522630977) + transport.name + "")
    // The transport is attached before waiting, because the session state can only move away from
    // DISCONNECTED once it has a transport.
    session.attach(transport)
    LOG.log(decodeString(-522648314, 522632245, -522630977))
    // Suspends until the session reports any state other than DISCONNECTED, and only then marks
    // the session as connected.
    session.state.nextValue { isNotDisconnected(it) }
    session.markConnected()
  }

  /**
   * Returns Nothing because collecting a StateFlow never completes. The scope only ends through an
   * exception or cancellation.
   */
  private suspend fun runConnectionScope(connectionInfoFlow: StateFlow<ConnectionSettings?>): Nothing = coroutineScope {
    launch {
      runPingMonitoring(connectionInfoFlow, context.pingTracker)
    }
    connectionInfoFlow.collect { connectionSettings ->
      if (connectionSettings != null) {
        // collect handles one value at a time, so a new setting is only picked up after the
        // current connect returns. StateFlow keeps only the latest value, so settings that arrive
        // in between can be skipped.
        connect(lifetimes.next(), connectionSettings)
      }
    }
  }

  private suspend fun runPingMonitoring(connectionInfoFlow: StateFlow<ConnectionSettings?>, tracker: ProtocolPingTracker) {
    // The inner scope makes this call wait for any coroutines that monitorPings starts in it.
    coroutineScope {
      tracker.monitorPings(connectionInfoFlow)
    }
  }

  private fun reportReconnection(reconnectionDuration: Duration) {
    val pingInfo = context.pingTracker
    // Sends the ping values the tracker holds at the moment of the call, along with the duration
    // cut down to whole milliseconds.
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
      context.connectionInfo.connectionKind,
      true,
      sessionKey,
      pingInfo.pingDirect.value,
      pingInfo.pingUiThread.value,
      reconnectionDuration.inWholeMilliseconds
    )
  }

  private fun isNotDisconnected(s: SessionState) = s != SessionStates.DISCONNECTED

  companion object {
    // Lookup table for the per-string key offset, indexed by the first char of an encoded string
    private val DECODE_TABLE = intArrayOf(
      166, 219, 125, 208, 170, 40, 118, 95, 93, 51, 181, 195, 154, 138, 187, 43,
      21, 59, 253, 218, 89, 22, 103, 97, 35, 70, 213, 232, 194, 206, 189, 246,
      20, 168, 243, 150, 252, 237, 39, 110, 0, 114, 179, 233, 102, 27, 65, 193,
      129, 33, 158, 160, 98, 83, 240, 6, 19, 226, 1, 247, 120, 26, 134, 149,
      220, 163, 152, 153, 63, 90, 121, 3, 136, 164, 148, 236, 132, 249, 137, 84,
      99, 178, 198, 46, 191, 50, 24, 105, 87, 45, 161, 9, 16, 159, 244, 250,
      135, 190, 217, 41, 109, 192, 66, 15, 204, 29, 79, 223, 209, 140, 48, 80,
      215, 77, 174, 64, 113, 36, 49, 212, 126, 225, 56, 96, 28, 122, 108, 106,
      185, 173, 53, 171, 196, 142, 201, 144, 4, 248, 203, 184, 188, 94, 76, 67,
      25, 14, 34, 104, 227, 57, 119, 199, 100, 111, 207, 11, 221, 231, 183, 8,
      91, 139, 62, 151, 69, 216, 175, 92, 242, 54, 255, 68, 73, 47, 177, 42,
      147, 210, 74, 133, 130, 52, 13, 211, 251, 38, 146, 228, 245, 17, 78, 37,
      156, 234, 141, 18, 5, 88, 31, 254, 55, 32, 2, 241, 85, 235, 86, 82,
      238, 182, 123, 44, 107, 30, 101, 167, 224, 112, 176, 116, 58, 12, 202, 230,
      117, 127, 143, 205, 23, 180, 169, 214, 200, 157, 7, 172, 131, 61, 72, 229,
      75, 186, 71, 165, 10, 222, 128, 162, 155, 115, 145, 197, 81, 60, 124, 239,
    )

    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache that parallels encodedStrings: slot i stays null until decodeString first decodes
     * entry i.
     */
    private val decodedStrings = arrayOfNulls<String>(14)

    private val LOG = Logger.getInstance(Companion::class.java)

    // Splits the packed blocks into the encoded string table; the first chunk of a block has a fixed length,
    // every following chunk is prefixed by a char holding its length
    private fun unpackStrings(): Array<String?> {
      val masks = intArrayOf(76, 103, 64, 25, 23, 106, 56)
      val strings = arrayOfNulls<String>(14)
      var count = 0
      for ((packed, firstLength, key) in listOf(Triple("", 39, 92), Triple("", 5, 15))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          var i = 0
          do {
            // Each char is XORed with the block key combined with masks[i % 7], so the mask cycle
            // restarts every 7 chars. For example, index 8 uses masks[1].
            chars[i] = (chars[i].code xor (key xor masks[i % 7])).toChar()
            i++
          } while (i < chars.size)
          // count is not reset between blocks, so the strings of every block fill the table in
          // order.
          strings[count++] = String(chars).intern()
          val end = start + length
          if (end >= packed.length) break
          // The char right after a chunk gives the next chunk's length. A code of 5 means the next
          // chunk is the 5 chars that start one position later.
          length = packed[end].code
          start = end + 1
        }
      }
      return strings
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decodeString(indexPart: Int, keyPart: Int, mask: Int): String {
      val index = (indexPart xor mask xor 0x4db0) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The offset depends only on the low byte of the first encoded char, and it is subtracted
        // from both key bytes modulo 256. For example, a key byte of 10 with an offset of 40 gives
        // -30 + 256 = 226.
        val offset = DECODE_TABLE[chars[0].code and 0xff]
        val keyBits = keyPart xor mask
        var evenKey = (keyBits and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((keyBits and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions each use their own key. After each char, that key is rotated
        // right by 3 within 8 bits and XORed with the decoded char. For example, key 11 rotates to
        // 97, and decoding 'a' (97) makes the next key 0.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
