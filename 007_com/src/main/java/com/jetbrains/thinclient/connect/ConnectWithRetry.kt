/*
 * Runs a connect-and-run loop for a thin client. Each pass marks the state as Connecting, builds a
 * ThinClientConnector2 under a fresh nested lifetime and connects with the owner's settings.
 * Failures are either rethrown at once or retried after a delay, within a budget from the owner's
 * config unless retries are unlimited. On success the elapsed time is logged and the supplied
 * action runs with the resulting ClientContext inside a child coroutine scope, and then the loop
 * starts over.
 */
package com.jetbrains.thinclient.connect

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connection.attempts.ConnectionAttemptTracker
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connect.errors.DownloadFailedException
import com.jetbrains.thinclient.connect.errors.HttpConnectionException
import com.jetbrains.thinclient.connect.errors.NonRetriableConnectionException
import com.jetbrains.thinclient.connect.errors.RetriesExhaustedException
import com.jetbrains.thinclient.connect.errors.ServerMessageException
import com.jetbrains.thinclient.reconnect.session.ReconnectSettings
import com.jetbrains.thinclient.pageload.ClientServiceHolder
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * The action runs once per successful connection, as an extension on the ClientContext that the
 * connector returns.
 */
class ConnectWithRetry(
  private val owner: ConnectionSettings,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler,
  private val action: suspend ClientContext.() -> Unit
) {
  private companion object {
    private val STRING_SALT = 60000865972553L.toInt()

    // Per-position keys applied to the packed string table
    private val BLOB_KEYS = intArrayOf(35, 63, 93, 71, 63, 57, 32)

    // Byte substitution used to derive the per-string key offset
    private val PERMUTATION = intArrayOf(
      222, 255, 159, 238, 252, 244, 199, 36, 43, 155, 20, 127, 59, 12, 133, 21,
      129, 126, 150, 64, 18, 117, 189, 145, 203, 57, 106, 241, 1, 128, 29, 93,
      181, 88, 108, 116, 67, 177, 183, 24, 166, 136, 162, 69, 0, 95, 180, 97,
      5, 233, 228, 83, 225, 13, 204, 223, 200, 45, 89, 163, 173, 178, 35, 215,
      14, 28, 8, 11, 73, 137, 34, 44, 3, 229, 195, 139, 79, 33, 91, 232,
      10, 201, 119, 32, 72, 153, 149, 254, 40, 138, 62, 7, 41, 227, 169, 53,
      213, 134, 190, 26, 31, 15, 122, 160, 171, 141, 186, 120, 210, 151, 2, 30,
      92, 96, 27, 198, 125, 148, 216, 37, 99, 17, 66, 179, 51, 194, 221, 130,
      123, 132, 226, 52, 214, 114, 212, 142, 63, 50, 239, 71, 167, 47, 39, 49,
      170, 184, 135, 242, 113, 224, 175, 121, 208, 193, 182, 25, 185, 98, 245, 206,
      77, 235, 247, 78, 75, 61, 6, 234, 219, 158, 82, 191, 112, 251, 176, 124,
      152, 54, 253, 172, 140, 237, 243, 94, 70, 146, 156, 118, 81, 60, 147, 174,
      111, 143, 56, 192, 209, 86, 102, 248, 76, 100, 42, 196, 65, 22, 249, 187,
      161, 157, 220, 90, 101, 80, 236, 107, 58, 9, 197, 230, 103, 144, 110, 16,
      115, 207, 240, 85, 250, 48, 104, 19, 23, 4, 38, 231, 246, 217, 68, 218,
      164, 165, 84, 205, 131, 188, 154, 211, 46, 87, 55, 74, 105, 168, 109, 202
    )

    /**
     * Each entry is filled by init, which sizes both arrays to seven slots.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Holds each entry after decodeString first processes it, so later lookups skip the work.
     */
    private val decodedStrings: Array<String?>

    /**
     * Walks two packed tables chunk by chunk. Each chunk after the first takes its length from the
     * char just before it, and every char is xored with the table key combined with BLOB_KEYS by
     * position modulo 7. After the first table, the second is read with its own key and starting
     * length, and then the loop stops.
     */
    init {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var chunkLength = '2'.code
      var offset = -1
      var key = 68
      var lastBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor BLOB_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        if (lastBlob) break
        // switch to the second packed table
        blob = ""
        blobLength = "".length
        chunkLength = 3
        offset = -1
        key = 67
        lastBlob = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(7)
    }

    /**
     * Maps id through salt to a slot and processes that slot only once. The first char's code
     * selects a shift from PERMUTATION. The low byte of seed xor salt seeds the key for even
     * positions, and its second byte seeds the key for odd ones. After each char, that parity's
     * key becomes the old key rotated right three bits within a byte, xored with the new char.
     */
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      val slot = (id xor salt xor 0x5758) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = PERMUTATION[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        // Keeps the key in 0..255. For example, a low byte of 10 and a shift of 20 give -10, which
        // becomes 246.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  suspend operator fun invoke(scope: CoroutineScope, lifetime: Lifetime) {
    val config = owner.config
    // The budget is not reset after a successful connection, so later reconnect passes draw on
    // what remains.
    var retries = config.maxRetries
    // This mark is taken once, so every logged connect time counts from the first call, including
    // earlier attempts and earlier sessions.
    val monotonicClock = TimeSource.Monotonic.markNow()
    while (true) {
      // Stops the loop as soon as the caller's scope is cancelled, before any new attempt starts.
      scope.coroutineContext.ensureActive()
      ClientServiceHolder.connectionController.updateState(ConnectionStateKind.Connecting)

      // Each attempt gets its own child lifetime, which is terminated when that attempt fails.
      val nested = lifetime.createNested()

      val produced = try {
        val connector = ThinClientConnector2(nested, progressWindow, pinHandler, null)
        connector to connector.connect(owner)
      } catch (e: NonRetriableConnectionException) {
        throw e
      } catch (e: ErrorHttpResponseException) {
        throw HttpConnectionException(e.presentableMessage)
      } catch (cause: Throwable) {
        // Cancellation is thrown from here, so it is not counted as a failed attempt.
        scope.coroutineContext.ensureActive()
        if (cause is IOException && cause.cause is FileNotFoundException) {
          throw DownloadFailedException()
        }

        // With maxRetries 3, the first two failures leave 2 and then 1 retries and are retried,
        // and the third failure reaches 0 and throws.
        if (!config.unlimitedRetries) {
          retries--
          ThinClientConnector2.logger.info(
            decodeString(172881330 - (-12383).toChar().code, -172881330 - -(-27887).toChar().code, STRING_SALT) + retries
          )
          if (retries <= 0) {
            throw RetriesExhaustedException(owner.label, config.maxRetries)
          }
        }

        if (cause is ServerMessageException) {
          ThinClientConnector2.logger.warn(
            decodeString(172881330 - (-12382).toChar().code, -172881330 - -(-14979).toChar().code, STRING_SALT) +
              cause.message +
              decodeString(172881330 - (-12385).toChar().code, -172881330 - -(-7388).toChar().code, STRING_SALT)
          )
        } else {
          ThinClientConnector2.logger.warn(
            decodeString(172881330 - (-12384).toChar().code, 172881330 - 32767, STRING_SALT),
            cause
          )
        }

        // Ends the failed attempt's lifetime before waiting, so its resources do not outlive it.
        nested.terminate()
        // The wait length comes from ReconnectSettings.retryDelay at each retry.
        delay(ReconnectSettings.retryDelay.current())
        continue
      }

      // The connector is kept together with its context so that runConnectedAction receives both.
      val activeConnector = produced.component1()
      val clientContext = produced.component2()

      val connectTime = monotonicClock.elapsedNow()
      ThinClientConnector2.logger.info(
        decodeString(172881330 - (-12387).toChar().code, -172881330 - -(-17309).toChar().code, STRING_SALT) +
          connectTime.inWholeMilliseconds +
          decodeString(172881330 - (-12386).toChar().code, 172881330 - (-30038).toChar().code, STRING_SALT)
      )

      // Clears the in-progress flag only after a connection has succeeded.
      ConnectionAttemptTracker.getInstance().setInProgress(false)
      // The action runs in a child scope, so this call returns only after its children finish. The
      // loop then reconnects.
      coroutineScope {
        runConnectedAction(activeConnector, clientContext, connectTime, action)
      }
    }
  }
}
