/*
 * Makes one connection attempt for a client session. It opens a nested lifetime under the parent,
 * asks the endpoint to connect, gives the session its port, registers it with the registry and
 * waits for its transport, then completes the shared future with the session. Each failure (no
 * session, transport not connected, future already completed, or any thrown error) goes to
 * attempts.onTransportTerminated with the same arguments, including the nested lifetime. Log text
 * comes from a companion table of encoded strings that are decoded on first use and cached.
 */
package com.jetbrains.rd.platform.codeWithMe.connect

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

internal class GuestConnectJob(
  private val parentLifetime: LifetimeDefinition,
  private val endpoint: ConnectionEndpoint,
  private val logPrefix: String,
  private val port: Int,
  private val registry: CreatorRegistry,
  private val future: CompletableFuture<ClientSession>,
  private val attempts: AtomicInteger,
  private val sessionKey: String,
) {
  /**
   * Returns normally on every path, because errors thrown while connecting, registering or
   * awaiting are caught and passed to the termination handler instead of being rethrown.
   */
  suspend fun run() {
    LOG.debug { logPrefix + decode(1426828020 - 7320, 1426828020 - 4202, KEY_SEED) }

    // Created before the try so that every termination call can receive it; this method passes it
    // on and never terminates it itself.
    val endpointLifetime = parentLifetime.createNested()

    // The exit for a missing session logs its own closing line instead of the common one
    var sessionMissing = false
    try {
      LOG.debug { logPrefix + decode(1426828020 - 7319, 1426828020 + 7940, KEY_SEED) + endpoint.name }
      val clientSession = endpoint.connect(endpointLifetime)
      LOG.info("$logPrefix${decode(1426828020 - 7318, -1426828020 - -894, KEY_SEED)}${clientSession?.name}")

      // A null session means the endpoint produced nothing, and the flag set below makes the
      // finally block log its other closing line.
      if (clientSession == null) {
        LOG.debug { logPrefix + decode(1426828020 - 7317, 1426828020 + 2511, KEY_SEED) }
        attempts.onTransportTerminated(registry, future, sessionKey, port, logPrefix, endpoint, endpointLifetime)
        sessionMissing = true
        return
      }

      // The port is set before the session is registered and awaited.
      clientSession.assignPort(port)
      registry.registerTransportStatic(logPrefix, clientSession)

      // A false result is treated like every other failure and goes to the same termination
      // handler.
      val transportConnected = registry.awaitTransport(logPrefix, clientSession)
      if (!transportConnected) {
        LOG.info("$logPrefix${decode(1426828020 - 7323, -1426828020 - -7456, KEY_SEED)}${clientSession.name}${decode(1426828020 - 7322, -1426828020 - -8877, KEY_SEED)}")
        attempts.onTransportTerminated(registry, future, sessionKey, port, logPrefix, endpoint, endpointLifetime)
        return
      }

      LOG.info("$logPrefix${decode(1426828020 - 7328, 1426828020 + 16029, KEY_SEED)}${clientSession.name}${decode(1426828020 - 7327, -1426828020 - 5190, KEY_SEED)}")

      // complete returns false if the future already holds a result, so only the first completion
      // is kept.
      val requestSet = future.complete(clientSession)
      LOG.debug {
        logPrefix + decode(1426828020 - 7326, 1426828020 + 4026, KEY_SEED) + clientSession.name + decode(1426828020 - 7325, 1426828020 + 17086, KEY_SEED) + requestSet
      }

      // A session that was not stored in the future has its connection closed before the
      // termination handler runs.
      if (!requestSet) {
        LOG.warn(logPrefix + decode(1426828020 - 7332, 1426828020 + 8261, KEY_SEED) + clientSession.name + decode(1426828020 - 7331, 1426828020 - 4815, KEY_SEED))
        clientSession.connection().close()
        attempts.onTransportTerminated(registry, future, sessionKey, port, logPrefix, endpoint, endpointLifetime)
        return
      }
      LOG.info("$logPrefix${decode(1426828020 - 7330, -1426828020 - -3120, KEY_SEED)}${clientSession.name}")
    } catch (ex: Throwable) {
      // The exception itself is passed to the debug log as well as its message.
      LOG.debug(logPrefix + decode(1426828020 - 7329, -1426828020 - 13731, KEY_SEED) + endpoint.name + decode(1426828020 - 7336, 1426828020 + 20614, KEY_SEED) + ex.message, ex)
      attempts.onTransportTerminated(registry, future, sessionKey, port, logPrefix, endpoint, endpointLifetime)
    } finally {
      // Runs on every exit, including the early returns and the catch path.
      if (sessionMissing) {
        LOG.debug { logPrefix + decode(1426828020 - 7324, 1426828020 + 10623, KEY_SEED) }
      } else {
        LOG.debug { logPrefix + decode(1426828020 - 7321, -1426828020 - 16928, KEY_SEED) }
      }
    }
  }

  companion object {
    /**
     * Keeps only the low 32 bits of the long; every decode call mixes this seed with its own id
     * and salt.
     */
    private val KEY_SEED = 64490360778949L.toInt()

    private val BYTE_KEYS = intArrayOf(
      159, 228, 208, 243, 106, 226, 170, 81, 18, 154, 83, 32, 222, 150, 164, 255,
      229, 179, 26, 58, 214, 146, 188, 117, 28, 176, 86, 126, 78, 7, 65, 98,
      68, 253, 171, 178, 149, 254, 190, 177, 79, 40, 132, 11, 87, 249, 121, 128,
      251, 141, 215, 136, 216, 162, 252, 41, 148, 231, 56, 84, 13, 82, 158, 21,
      174, 20, 90, 201, 30, 108, 2, 103, 45, 88, 140, 127, 66, 60, 250, 185,
      145, 239, 95, 189, 152, 17, 1, 89, 43, 204, 156, 94, 183, 116, 143, 160,
      181, 224, 112, 115, 135, 233, 234, 76, 25, 91, 55, 24, 52, 240, 227, 54,
      27, 51, 99, 113, 139, 73, 67, 16, 3, 242, 34, 12, 22, 167, 166, 191,
      137, 44, 209, 184, 72, 202, 238, 155, 14, 8, 245, 100, 200, 218, 57, 70,
      63, 144, 122, 36, 29, 173, 0, 42, 237, 119, 225, 133, 37, 105, 151, 172,
      107, 223, 124, 61, 102, 219, 198, 203, 123, 110, 180, 165, 195, 157, 197, 93,
      104, 236, 130, 221, 31, 196, 9, 85, 220, 246, 192, 69, 168, 207, 35, 134,
      169, 101, 49, 4, 187, 23, 53, 212, 6, 186, 33, 147, 129, 15, 211, 182,
      163, 235, 138, 248, 71, 74, 5, 38, 97, 19, 241, 92, 75, 131, 109, 161,
      96, 80, 64, 232, 199, 153, 142, 175, 10, 230, 47, 114, 217, 247, 193, 62,
      39, 111, 213, 244, 125, 205, 48, 120, 206, 210, 46, 194, 50, 118, 77, 59,
    )

    private val CHUNK_KEYS = intArrayOf(18, 57, 55, 44, 31, 47, 53)

    /**
     * Filled once when the class is initialised; the second unpack starts at the count returned by
     * the first, so its entries follow directly after.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(18).also { table ->
      val count = unpack("", 21, 30, table, 0)
      unpack("", 25, 11, table, count)
    }

    private val decodedStrings = arrayOfNulls<String>(18)

    // Splits a packed blob (each entry is a length char followed by its chars, the first length given) into the table
    private fun unpack(blob: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        pos += length
        // Stops once the position reaches the end of the blob; otherwise the next character gives
        // the following entry's length.
        if (pos >= blob.length) return count
        length = blob[pos].code
        pos++
      }
    }

    // Lazily decodes and caches a table entry selected by the id and seed
    private fun decode(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the 18-slot tables.
      val index = (id xor seed xor 0x3e99) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val offset = BYTE_KEYS[chars[0].code and 0xff]
        val mixed = salt xor seed
        var evenKey = (mixed and 0xff) - offset
        // Keeps the key inside 0..255. For example, a byte of 5 minus an offset of 9 gives -4,
        // which becomes 252.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the key right by 3 within one byte, then XORs in the decoded character. For
            // example, 16 rotates to 2 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
