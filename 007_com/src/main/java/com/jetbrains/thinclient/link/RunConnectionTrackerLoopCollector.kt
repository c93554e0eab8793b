/*
 * Processes a stream of link requests for a thin client connection loop, one emit call at a time.
 * A disconnect request cancels the tracked connection job, waits for it to finish, then clears it.
 * A connect request records the link in the shared lastLink reference. It then either redirects a
 * still-active tracked process by writing new settings into its state flow, or opens a fresh
 * connection and reacts to the resulting status. Only a managed connection result starts a
 * long-lived coroutine in the supplied scope and stores it in lastConnection; every other result
 * logs and terminates the loop.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.rd.platform.codeWithMe.client.ClientState
import com.jetbrains.thinclient.connect.ConnectionFlow
import com.jetbrains.thinclient.connect.ConnectionSettings
import com.jetbrains.thinclient.connection.ConnectedStatus
import com.jetbrains.thinclient.connection.ConnectionErrorStatus
import com.jetbrains.thinclient.connection.LinkConnection
import com.jetbrains.thinclient.connection.ManagedConnection
import com.jetbrains.thinclient.pageload.ClientServiceHolder
import java.net.URI
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A flow of [LinkRequest] is collected to be processed
 */
internal class RunConnectionTrackerLoopCollector(
  private val lastConnection: AtomicReference<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: AtomicReference<URI?>,
  private val linkConnectionLoop: LinkConnectionLoop,
  private val scope: CoroutineScope
)
  : FlowCollector<LinkRequest> {
  companion object {
    private val CHUNK_MASK = intArrayOf(44, 21, 61, 6, 112, 54, 69)

    private val SUBSTITUTION = intArrayOf(
      82, 49, 164, 186, 203, 125, 134, 116, 136, 139, 211, 6, 77, 231, 177, 115,
      144, 146, 30, 193, 99, 236, 35, 62, 194, 9, 45, 5, 87, 111, 230, 29,
      40, 161, 51, 150, 128, 174, 179, 124, 187, 185, 100, 215, 121, 34, 229, 212,
      204, 93, 81, 184, 37, 113, 135, 173, 171, 73, 43, 200, 217, 207, 155, 36,
      249, 0, 52, 153, 218, 117, 118, 225, 67, 147, 154, 59, 57, 192, 175, 182,
      110, 131, 22, 132, 166, 141, 50, 24, 253, 243, 178, 32, 106, 88, 21, 140,
      16, 56, 180, 152, 102, 176, 255, 196, 58, 246, 8, 47, 201, 26, 84, 198,
      170, 216, 23, 78, 208, 181, 151, 39, 199, 223, 13, 97, 191, 228, 205, 237,
      69, 221, 94, 148, 89, 92, 143, 226, 31, 241, 238, 248, 120, 126, 214, 245,
      160, 70, 17, 190, 123, 188, 103, 19, 197, 25, 44, 213, 91, 105, 18, 169,
      168, 254, 222, 104, 1, 159, 122, 4, 239, 86, 240, 158, 233, 195, 11, 251,
      38, 109, 183, 101, 10, 145, 98, 15, 72, 112, 252, 95, 220, 137, 227, 149,
      114, 129, 210, 133, 108, 28, 80, 20, 127, 2, 27, 165, 202, 206, 96, 224,
      107, 250, 85, 3, 41, 83, 75, 247, 7, 53, 65, 172, 156, 167, 60, 68,
      42, 64, 209, 130, 46, 66, 79, 55, 76, 189, 138, 12, 234, 244, 33, 157,
      54, 219, 90, 232, 14, 163, 242, 119, 142, 48, 74, 235, 61, 71, 162, 63
    )

    /**
     * Raw entries filled once by the init block; decode reads them by slot.
     */
    private val encrypted: Array<String?>
    /**
     * Per-slot cache of decoded texts, so each entry is decoded at most once and afterwards
     * returned from here.
     */
    private val decoded: Array<String?>

    // Unpacks the encoded string table: two length-prefixed segments, each chunk xor-masked by position
    init {
      val table = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var length = "".length
      var chunk = '6'.code
      var pos = -1
      var key = 47
      var secondPart = false
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunk).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
          j++
        } while (j < chars.size)
        table[count++] = String(chars).intern()
        pos += chunk
        if (pos < length) {
          chunk = data[pos].code
          continue
        }
        if (secondPart) {
          break
        }
        secondPart = true
        data = ""
        length = "".length
        chunk = '\u000f'.code
        pos = -1
        key = 76
      }
      encrypted = table
      decoded = arrayOfNulls(10)
    }

    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot is derived from the caller's index and key and truncated to 16 bits; it must land
      // within the ten-entry tables or the array access throws.
      val slot = (index xor key xor 0x1a04) and 0xffff
      if (decoded[slot] == null) {
        val chars = encrypted[slot]!!.toCharArray()
        // The first raw character, mapped through the substitution table, gives an offset that is
        // subtracted from each of the two low bytes of seed xor key; adding 256 on underflow keeps
        // both starting keys in 0..255.
        val start = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        var even = (mixed and 0xff) - start
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - start
        if (odd < 0) {
          odd += 256
        }
        // Even and odd positions use separate running keys; after each character its key is
        // rotated right by three bits within a byte and mixed with the decoded character, so each
        // output depends on all earlier ones in its lane.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning lets repeated lookups share one String instance.
        decoded[slot] = String(chars).intern()
      }
      return decoded[slot]!!
    }
  }

  /**
   * Accepts the [LinkRequest] and decides what to do next:
   * * Cancel the task
   * * Start new connection
   * * Change the link for the existing connection
   */
  override suspend fun emit(value: LinkRequest) {
    // Only the low 32 bits of this value reach decode, through toInt.
    val stringKey = 45805557489059L
    val link = when (value) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decode(-268693500 - 34909, 268693500 + 14853, stringKey.toInt()))
        // cancelAndJoin suspends until the old job has finished, so the reference is cleared only
        // after the previous connection has fully stopped; when there is no process, the safe
        // calls skip the cancel.
        lastConnection.get()?.job?.cancelAndJoin()
        lastConnection.set(null)
        return
      }
      is LinkConnectionLoop.NewConnection -> value.url
    }
    // A repeated link skips the state reset but still falls through to the liveness check below,
    // so a process that has died gets a new connection.
    if (lastLink.get() == link) {
      // do nothing, but check that the process is still alive
    } else {
      // A new link marks the client state inactive before the link is recorded.
      ClientState.getInstance().setActive(false)
      lastLink.set(link)
    }
    val process = lastConnection.get()
    // A live process is redirected rather than restarted: its loop observes the new
    // ConnectionSettings through the state flow.
    if (process != null && process.job.isActive) {
      val urlFlow = process.urlFlow
      val oldURL = urlFlow.value.url
      LinkConnectionLoop.logger.info(
        decode(-268693500 - 34910, 268693500 + 10064, stringKey.toInt()) + oldURL +
          decode(-268693500 - 34911, -268693500 - 23645, stringKey.toInt()) + link
      )
      urlFlow.value = ConnectionSettings(link)
    } else {
      // No live process exists, so a connection is opened for the current user name and link, and
      // the code then branches on the kind of result.
      val connection = ConnectionFlow.connect(
        ConnectionFlowArguments(
          linkConnectionLoop.userName,
          link
        )
      )
      val content = connection
      when (content) {
        is ConnectedStatus -> {
          // Suspends until the session ends and logs its termination result, then terminates the
          // whole loop.
          val watchConnection = ClientServiceHolder.getInstance().session
          LinkConnectionLoop.logger.info(
            decode(-268693500 - 34912, 268693500 + 26977, stringKey.toInt()) + watchConnection.awaitTermination()
          )
          linkConnectionLoop.terminate()
        }
        is LinkConnection -> {
          LinkConnectionLoop.logger.error(decode(-268693500 - 34913, 268693500 + 35250, stringKey.toInt()) + link)
          linkConnectionLoop.terminate()
        }
        is ConnectionErrorStatus -> {
          LinkConnectionLoop.logger.error(
            decode(-268693500 - 34914, -268693500 - 30052, stringKey.toInt()) + content.clientBuild +
              decode(-268693500 - 34915, -268693500 - 27097, stringKey.toInt()) + content.hostBuild
          )
          linkConnectionLoop.terminate()
        }
        is ManagedConnection -> {
          LinkConnectionLoop.logger.info(decode(-268693500 - 34916, 268693500 + 34703, stringKey.toInt()))

          // The new flow is shared with the launched coroutine and stored in ConnectionProcess, so
          // later requests with another link can retarget it by writing to urlFlow.
          val urlFlow = MutableStateFlow(ConnectionSettings(link))
          this.lastConnection.set(LinkConnectionLoop.ConnectionProcess(
            urlFlow,
            scope.launch(
              CoroutineName(decode(-268693500 - 34901, -268693500 - 5852, stringKey.toInt())),
              block = LinkConnectionLoopRunConnectionTrackerLoopClosure2x1(linkConnectionLoop, urlFlow, content)
            )
          ))
        }
      }
    }
  }
}
