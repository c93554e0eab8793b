/*
 * Finds this host's public, server-mapped UDP address by sending STUN binding requests through a
 * wrapped datagram socket and reading the mapped address from the replies. getStunnedAddress
 * starts maintainStunServerConnection for every server under one nested lifetime, so each server
 * gets its own daemon thread that re-sends the same request at a fixed delay.
 * addStunPacketsHandler listens for packets from that server and feeds each decoded mapped address
 * into the per-server future, and the first completed future decides the result. Ending the nested
 * lifetime stops every sender thread and packet subscription, whether a server answered, all
 * failed or the timeout ran out.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.network.turn.attribute.TurnAttributeCollector
import com.jetbrains.rd.platform.codeWithMe.network.turn.message.request.TurnRequestCreator
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.time.withTimeout
import org.ice4j.StunException
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread

/**
 * A singleton, so the logger, the request-encoding StunStack and both string tables are shared by
 * every connection attempt on every thread.
 */
object StunConnector {
  // Encrypted string table; entries are decrypted on first use by decryptString
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * Cache parallel to encryptedStrings, indexed by the same slot; a null entry means that slot has
   * not been decrypted yet, and both arrays must keep the same size.
   */
  private val decryptedStrings = arrayOfNulls<String>(36)

  private val logger = Logger.getInstance(StunConnector::class.java)
  private val stunStack = StunStack()

  /**
   * Returns at once; the future is completed from the packet handler, not from the sending loop,
   * so it stays pending until the server's first reply is decoded.
   */
  fun maintainStunServerConnection(lifetime: Lifetime,
                                   socket: IDatagramSocketWrapper,
                                   stunTurnUrl: StunTurnUrl,
                                   pingDelay: Duration = Duration.ofSeconds(1),
                                   ): CompletableFuture<InetSocketAddress> {
    val future = CompletableFuture<InetSocketAddress>()
    // Names the thread after the socket's local address, so every log line that starts with
    // threadName points to one socket.
    val threadName = decryptString(618765495, -618780392, 618758593) + socket.localAddress
    // A daemon thread, so a loop that is still sending never keeps the JVM alive on shutdown.
    val thread = thread(isDaemon = true, name = threadName) {
      try {
        logger.info(decryptString(244140198, -244149974, 244143583) + stunTurnUrl)

        // The host is resolved on the worker thread; a failed lookup is caught by the Throwable
        // branch and logged as an error, and the future is left uncompleted.
        val stunServerAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)

        // The lifetime can end before the thread starts running; returning here avoids registering
        // a handler and sending on a socket that is already being released.
        if (lifetime.isNotAlive) {
          logger.debug(threadName + decryptString(244140193, 244125389, 244143583))
          return@thread
        }

        // The handler is registered before the first send so that an early reply is not missed;
        // CompletableFuture ignores later complete calls, so only the first mapped address is kept
        // while later replies are still logged.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) {
          future.complete(it)
        }

        // A binding request carrying a CHANGE-REQUEST attribute, built once and encoded once, so
        // every ping sends the same bytes.
        val request: Message = TurnRequestCreator.create(decryptString(244140192, 244149350, 244143583)) {
          MessageFactory.createBindingRequest().apply {
            putAttribute(AttributeFactory.createChangeRequestAttribute())
          }
        }
        val requestEncoded = request.encode(stunStack)
        // Thread.interrupted also clears the interrupt flag, so an interrupt seen here ends the
        // loop quietly; one that arrives during sleep is handled by the InterruptedException
        // branch.
        while (lifetime.isAlive && !Thread.interrupted()) {
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(244140195, -244140778, 244143583) + stunTurnUrl.protocol.name +
                         decryptString(244140194, 244143770, 244143583) + socket.localAddress +
                         decryptString(244140221, -244143584, 244143583) + stunServerAddress)
          }

          // A failed send is logged at debug level only and the loop keeps going, so a brief
          // network error does not end the attempt for this server.
          try {
            socket.send(requestEncoded, stunServerAddress)
          } catch (t: Throwable) {
            logger.debug(decryptString(244140220, 244139755, 244143583) + stunTurnUrl.protocol.name +
                         decryptString(244140223, 244150057, 244143583) + socket.localAddress +
                         decryptString(244140222, 244125423, 244143583) + stunServerAddress +
                         decryptString(244140217, -244150713, 244143583) + t.message, t)
          }
          // The delay runs after every send, whether or not it succeeded, so a failing socket is
          // retried at the same rate and not in a tight loop.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (e: InterruptedException) {
        if (logger.isTraceEnabled) {
          logger.trace(threadName + decryptString(244140216, -244145568, 244143583))
        }
      }
      catch (t: Throwable) {
        logger.error(threadName + decryptString(244140219, -244124534, 244143583) + t.message, t)
      }
    }

    // Joining the thread on termination keeps the caller's lifetime end from finishing while this
    // thread may still be sending on the socket.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(thread)
    }

    return future
  }

  /**
   * Returns the first mapped address reported by any server, or null if none answers within
   * timeout or if every server future ends and at least one ends with an error first.
   */
  suspend fun getStunnedAddress(lifetime: Lifetime,
                                servers: List<StunTurnUrl>,
                                socket: IDatagramSocketWrapper,
                                timeout: Duration = Duration.ofSeconds(4),
                                ): InetSocketAddress? {
    val firstRespondedServerFuture = CompletableFuture<InetSocketAddress?>()
    // The method is looked up at run time and called as a static method with a null receiver; an
    // InvocationTargetException is unwrapped so the caller sees the exception the target threw.
    val startTimeArguments = MethodLookup.invocationArguments()
    val startTimeMethod = MethodLookup.resolveMethod(2756645479042118039L, 18846409893768L)
    val timeStart = try {
      startTimeMethod.invoke(null, *startTimeArguments) as Long
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // All server connections share this nested lifetime, so terminating it in the finally block
    // stops every ping thread and packet subscription together, even when the wait was cut short
    // by the timeout or an exception.
    val nestedDef = lifetime.createNested()
    try {
      val l = nestedDef.lifetime
      val futures = java.util.ArrayList<java.util.concurrent.CompletableFuture<*>>()
      for (url in servers) {
        if (logger.isDebugEnabled) {
          logger.debug(decryptString(93403903, -93394768, 93398920) + url, null as Throwable?)
        }
        val future = this.maintainStunServerConnection(l, socket, url)
        // whenComplete returns a new future that completes after this callback has run, and that
        // future is the one collected for allOf, so allOf also waits for the logging below.
        futures.add(future.whenComplete(java.util.function.BiConsumer<InetSocketAddress?, Throwable?> { stunnedAddress, throwable ->
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(-1331634834, 1331644889, -1331642357) + stunnedAddress)
          }
          if (throwable != null) {
            logger.error(decryptString(-1331634847, -1331628427, -1331642357) + url, throwable)
            return@BiConsumer
          }
          val endTimeArguments = MethodLookup.invocationArguments()
          val endTimeMethod = MethodLookup.resolveMethod(-4484865682239121900L, 14558607491083L)
          val end = try {
            endTimeMethod.invoke(null, *endTimeArguments) as Long
          } catch (e: InvocationTargetException) {
            throw e.targetException
          }
          logger.info(decryptString(-1331634848, 1331627911, -1331642357) + stunnedAddress +
                      decryptString(-1331634845, -1331649490, -1331642357) + url +
                      decryptString(-1331634846, 1331649805, -1331642357) + (end - timeStart) +
                      decryptString(-1331634843, -1331639537, -1331642357))
          // The first server to answer wins; complete on an already completed future does nothing,
          // so later answers from slower servers are dropped.
          firstRespondedServerFuture.complete(stunnedAddress)
        }))
      }

      // allOf completes exceptionally when any collected future failed, and only then is null
      // posted; if the first answer was already posted, this null is ignored.
      java.util.concurrent.CompletableFuture.allOf(*futures.toTypedArray<java.util.concurrent.CompletableFuture<*>?>())
        .whenComplete(java.util.function.BiConsumer { _: Void?, throwable: Throwable? ->
          if (throwable != null) {
            firstRespondedServerFuture.complete(null)
          }
        })

      // An empty server list still waits the full timeout, because allOf over no futures completes
      // normally and posts nothing.
      val stunnedAddress = try {
        withTimeout<InetSocketAddress?>(timeout, StunConnectorGetStunnedAddressStunnedAddressClosure2x1(firstRespondedServerFuture))
      }
      catch (e: TimeoutCancellationException) {
        logger.info(decryptString(93403900, -93418462, 93398920) + Formats.formatDuration(timeout))
        null
      }
      // Null here covers both a timeout and a case where every server failed.
      if (stunnedAddress == null) {
        logger.info(decryptString(93403901, 93419123, 93398920) + servers)
      }
      return stunnedAddress
    }
    finally {
      nestedDef.terminate()
    }
  }

  /**
   * Not tied to one request: it runs for every packet from the server's address until lifetime
   * ends, so each ping reply is decoded again.
   */
  private fun addStunPacketsHandler(lifetime: Lifetime,
                                    socketWrapper: IDatagramSocketWrapper,
                                    stunTurnUrl: StunTurnUrl,
                                    handler: (InetSocketAddress) -> Unit) {
    // A local var captured by the callback, so each call of this method has its own flag; the
    // first mapped address is logged at info level and later ones only at trace level.
    var loggedMappedAddress = false
    // The server host is resolved a second time here, and only packets whose source equals that
    // resolved address reach this callback.
    socketWrapper.adviseOnSpecificAddressPackets(lifetime, InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)) { bytes ->
      val datagramMessage = try {
        Message.decode(bytes, 0, bytes.size)
      } catch (t: StunException) {
        // A packet that cannot be decoded as STUN is logged and dropped without calling the
        // handler, so the future stays pending for a later reply.
        logger.warn(decryptString(-1440835112, 1440818180, -1440840524), t)
        return@adviseOnSpecificAddressPackets
      }

      val attrValue = datagramMessage.getAttribute(Attribute.MAPPED_ADDRESS)
      // The plain MAPPED-ADDRESS attribute is tried first, and TurnAttributeCollector is used only
      // when that attribute is missing or of another type.
      val mappedAddress = ((attrValue as? MappedAddressAttribute)?.address
                           ?: TurnAttributeCollector.getMappedAddress(datagramMessage)).let {
        InetSocketAddress(it.address, it.port)
      }

      if (!loggedMappedAddress) {
        logger.info(decryptString(-1440835097, 1440839568, -1440840524) + stunTurnUrl.protocol.name +
                    decryptString(-1440835100, -1440835927, -1440840524) + mappedAddress)
        loggedMappedAddress = true
      } else {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1440835111, -1440833013, -1440840524) + stunTurnUrl.protocol.name +
                       decryptString(-1440835098, -1440814207, -1440840524) + mappedAddress)
        }
      }

      handler(mappedAddress)
    }
  }

  // Unpacks the two length-prefixed blocks of the encrypted string table, each with its own key
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(36)
    var count = 0
    var data = ""
    var pieceLength = 8
    var key = 43
    var secondBlock = false
    var position = 0
    while (true) {
      val chars = data.substring(position, position + pieceLength).toCharArray()
      for (i in chars.indices) {
        val mask = when (i % 7) {
          0 -> 7
          1 -> 36
          2 -> 98
          3 -> 33
          4 -> 103
          5 -> 49
          else -> 71
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
      }
      // Pieces go into consecutive slots across both blocks, so slot numbers continue from the
      // first block into the second.
      strings[count++] = String(chars).intern()
      position += pieceLength
      if (position < data.length) {
        pieceLength = data[position].code
        position++
      } else if (!secondBlock) {
        data = ""
        pieceLength = 9
        key = 76
        secondBlock = true
        position = 0
      } else {
        return strings
      }
    }
  }

  // Decrypts an entry of the encrypted string table and caches the result
  private fun decryptString(index: Int, key: Int, salt: Int): String {
    // The low 16 bits of index, salt and a fixed constant pick the slot; the result has to be
    // below the table size of 36, or the lookup throws.
    val slot = (index xor salt xor 0x1d72) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The first char's low byte chooses a seed from this table, which is then taken away from both
    // starting masks.
    val seed = when (chars[0].code and 0xff) {
      0 -> 15
      1 -> 120
      2 -> 205
      3 -> 27
      4 -> 223
      5 -> 226
      6 -> 139
      7 -> 9
      8 -> 13
      9 -> 135
      10 -> 22
      11 -> 153
      12 -> 97
      13 -> 93
      14 -> 144
      15 -> 105
      16 -> 21
      17 -> 45
      18 -> 33
      19 -> 209
      20 -> 200
      21 -> 41
      22 -> 240
      23 -> 137
      24 -> 175
      25 -> 224
      26 -> 251
      27 -> 232
      28 -> 100
      29 -> 68
      30 -> 148
      31 -> 217
      32 -> 196
      33 -> 23
      34 -> 80
      35 -> 184
      36 -> 18
      37 -> 207
      38 -> 114
      39 -> 222
      40 -> 244
      41 -> 46
      42 -> 47
      43 -> 63
      44 -> 248
      45 -> 50
      46 -> 85
      47 -> 254
      48 -> 213
      49 -> 152
      50 -> 252
      51 -> 77
      52 -> 190
      53 -> 67
      54 -> 154
      55 -> 4
      56 -> 159
      57 -> 39
      58 -> 30
      59 -> 235
      60 -> 146
      61 -> 88
      62 -> 174
      63 -> 214
      64 -> 20
      65 -> 149
      66 -> 84
      67 -> 140
      68 -> 150
      69 -> 95
      70 -> 201
      71 -> 133
      72 -> 151
      73 -> 98
      74 -> 38
      75 -> 69
      76 -> 87
      77 -> 76
      78 -> 188
      79 -> 31
      80 -> 110
      81 -> 247
      82 -> 71
      83 -> 36
      84 -> 29
      85 -> 134
      86 -> 81
      87 -> 164
      88 -> 181
      89 -> 138
      90 -> 161
      91 -> 61
      92 -> 43
      93 -> 168
      94 -> 241
      95 -> 215
      96 -> 83
      97 -> 28
      98 -> 94
      99 -> 211
      100 -> 246
      101 -> 155
      102 -> 132
      103 -> 14
      104 -> 24
      105 -> 156
      106 -> 78
      107 -> 221
      108 -> 64
      109 -> 113
      110 -> 117
      111 -> 177
      112 -> 197
      113 -> 53
      114 -> 230
      115 -> 25
      116 -> 32
      117 -> 127
      118 -> 195
      119 -> 92
      120 -> 108
      121 -> 176
      122 -> 42
      123 -> 10
      124 -> 202
      125 -> 51
      126 -> 131
      127 -> 112
      128 -> 191
      129 -> 12
      130 -> 118
      131 -> 225
      132 -> 167
      133 -> 75
      134 -> 136
      135 -> 158
      136 -> 116
      137 -> 91
      138 -> 72
      139 -> 178
      140 -> 122
      141 -> 141
      142 -> 179
      143 -> 57
      144 -> 185
      145 -> 7
      146 -> 199
      147 -> 58
      148 -> 40
      149 -> 231
      150 -> 102
      151 -> 170
      152 -> 65
      153 -> 119
      154 -> 89
      155 -> 198
      156 -> 163
      157 -> 173
      158 -> 35
      159 -> 183
      160 -> 44
      161 -> 128
      162 -> 129
      163 -> 0
      164 -> 206
      165 -> 115
      166 -> 130
      167 -> 189
      168 -> 107
      169 -> 220
      170 -> 234
      171 -> 243
      172 -> 194
      173 -> 171
      174 -> 19
      175 -> 59
      176 -> 26
      177 -> 203
      178 -> 55
      179 -> 216
      180 -> 172
      181 -> 6
      182 -> 242
      183 -> 79
      184 -> 212
      185 -> 82
      186 -> 169
      187 -> 8
      188 -> 145
      189 -> 255
      190 -> 219
      191 -> 143
      192 -> 165
      193 -> 236
      194 -> 96
      195 -> 126
      196 -> 74
      197 -> 186
      198 -> 142
      199 -> 3
      200 -> 109
      201 -> 52
      202 -> 99
      203 -> 253
      204 -> 90
      205 -> 249
      206 -> 5
      207 -> 16
      208 -> 125
      209 -> 103
      210 -> 123
      211 -> 48
      212 -> 37
      213 -> 187
      214 -> 218
      215 -> 193
      216 -> 204
      217 -> 2
      218 -> 147
      219 -> 208
      220 -> 106
      221 -> 162
      222 -> 70
      223 -> 1
      224 -> 166
      225 -> 104
      226 -> 111
      227 -> 238
      228 -> 233
      229 -> 192
      230 -> 182
      231 -> 86
      232 -> 228
      233 -> 124
      234 -> 239
      235 -> 229
      236 -> 180
      237 -> 101
      238 -> 60
      239 -> 54
      240 -> 250
      241 -> 245
      242 -> 34
      243 -> 66
      244 -> 227
      245 -> 160
      246 -> 237
      247 -> 11
      248 -> 157
      249 -> 49
      250 -> 73
      251 -> 17
      252 -> 210
      253 -> 62
      254 -> 56
      else -> 121
    }
    val mixed = key xor salt
    // Low byte for even positions, second byte for odd positions; for example, a low byte of 10
    // with a seed of 15 gives minus 5, which wraps to 251.
    var evenMask = (mixed and 0xff) - seed
    if (evenMask < 0) {
      evenMask += 256
    }
    var oddMask = ((mixed and 0xffff) ushr 8) - seed
    if (oddMask < 0) {
      oddMask += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenMask).toChar()
        // Each mask is rotated right by three within a byte and then XORed with the char just
        // decrypted, so every later char depends on all earlier chars of the same parity.
        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
      } else {
        chars[i] = (chars[i].code xor oddMask).toChar()
        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decrypted = String(chars).intern()
    // Writes to this array are not synchronized; two threads may decrypt the same slot at once,
    // and both produce the same interned string.
    decryptedStrings[slot] = decrypted
    return decrypted
  }
}
