/*
 * Routes browser queries that arrive through the Rd model to registered CefMessageRouterHandler
 * instances and suspends until a handler answers. handleQuery offers each query to the handlers in
 * list order. The first handler that accepts it gets a CompletableCefQueryCallback, which is
 * recorded in pendingQueries until the await ends. removeHandler and cancelPending look up entries
 * in that shared map under its lock and cancel them. Debug text and cancellation reasons come from
 * an encoded string table that the companion decodes on first use.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Handlers sit in a CopyOnWriteArrayList, so handleQuery can iterate while handlers are added or
 * removed. pendingQueries is a plain MultiMap, so every access to it is wrapped in synchronized on
 * the map itself.
 */
class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
  private val handlers = CopyOnWriteArrayList<CefMessageRouterHandler>()
  private val pendingQueries = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

  override fun dispose() {}

  /**
   * With first = true the handler goes to index 0, so it is offered queries before all others.
   * Duplicates are not checked, so adding the same handler twice lists it twice. The method always
   * reports success.
   */
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    if (first) {
      handlers.add(0, handler)
    } else {
      handlers.add(handler)
    }
    return true
  }

  /**
   * Pending callbacks are cancelled only when the handler was really in the list. An unknown
   * handler returns false and leaves pendingQueries untouched.
   */
  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    val result = handlers.remove(handler)
    if (result) {
      synchronized(pendingQueries) {
        pendingQueries.get(handler).forEach { callback ->
          callback.cancel(decryptString(1007010810 + 54898, -1007010810 - 60361, 64635969915839L.toInt()))
        }
      }
    }
    return result
  }

  /**
   * A null browser or handler matches everything. For example, cancelPending(b, null) cancels
   * every pending query of browser b, whatever its handler.
   */
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    synchronized(pendingQueries) {
      for ((current, queries) in pendingQueries.entrySet()) {
        if (handler != null && handler != current) continue
        for (pendingQuery in queries) {
          if (browser != null && browser != pendingQuery.browser) continue
          pendingQuery.cancel(decryptString(-191755410 - 60712, -191755410 - 56568, 117510113415056L.toInt()));
        }
      }
    }
  }

  /**
   * A fresh callback is built for each handler tried. The first handler whose onQuery returns true
   * owns the query, and later handlers are never asked.
   */
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse {
    log(browser, query) {
      "${decryptString(-1840353870 - 26506, -1840353870 - 3519, 127447019182067L.toInt())}${query.persistent}" +
      "${decryptString(-1840353870 - 26499, 1840353870 + 5116, 127447019182067L.toInt())}${query.request}"
    }
    val frame = query.frame.fromModel()
    for (handler in handlers) {
      val callback = CompletableCefQueryCallback(browser)
      if (handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, callback)) {
        log(browser, query) { decryptString(-511435140 + 18209, 511435140 - 7887, 26134364566592L.toInt()) + handler }
        // Registering the callback lets removeHandler and cancelPending reach it while await is
        // suspended.
        synchronized(pendingQueries) {
          pendingQueries.putValue(handler, callback)
        }
        val r = try {
          callback.await()
        } catch (e: CancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { decryptString(-1514644920 - 48378, 1514644920 + 44194, 83501239487632L.toInt()) }
          throw e
        } catch (e: OurCancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { decryptString(1693293330 - 55409, 1693162260 + 64250, 61668833661822L.toInt()) + e.message }
          return RdCefQueryFailure(-1, e.message)
        } finally {
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, callback)
          }
        }
        log(browser, query) { decryptString(1137032250 + 62830, 1137163320 - 55396, 80192471490664L.toInt()) + r }
        return r
      }
    }
    // Reached only when no handler accepted the query. The result is a failure with code -1 and a
    // null message.
    log(browser, query) { decryptString(-319286520 - 53941, -319286520 - 41154, 65046960345490L.toInt()) }
    return RdCefQueryFailure(-1, null)
  }

  /**
   * messageProvider is called only when debug logging is enabled, so building the message costs
   * nothing otherwise.
   */
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug("${decryptString(74972040 + 7513, 74972040 + 31331, 29665414105401L.toInt())}${browser.identifier}" +
                "${decryptString(74972040 + 7512, -74972040 - 5371, 29665414105401L.toInt())}${query.queryId}" +
                "${decryptString(74972040 + 7515, -74972040 - 8382, 29665414105401L.toInt())}${messageProvider()}")
    }
  }

  companion object {
    private val CHUNK_MASK = intArrayOf(72, 21, 34, 51, 114, 71, 6)

    private val KEY_TABLE = intArrayOf(
      164, 201, 22, 133, 238, 234, 203, 29, 37, 229,
      93, 134, 163, 160, 3, 136, 105, 120, 126, 32,
      197, 237, 119, 150, 246, 104, 247, 86, 51, 223,
      101, 6, 99, 31, 5, 108, 7, 19, 217, 252,
      66, 180, 139, 72, 75, 95, 69, 90, 244, 110,
      123, 209, 24, 137, 125, 188, 56, 18, 57, 11,
      195, 213, 30, 127, 43, 130, 2, 207, 147, 14,
      73, 242, 98, 249, 53, 41, 1, 167, 166, 141,
      26, 76, 129, 94, 169, 74, 8, 157, 219, 218,
      214, 55, 107, 13, 189, 152, 187, 78, 196, 212,
      205, 158, 28, 27, 255, 0, 227, 71, 215, 50,
      176, 121, 140, 17, 68, 84, 116, 62, 114, 135,
      216, 21, 151, 240, 198, 241, 88, 42, 103, 87,
      222, 102, 138, 179, 202, 146, 63, 33, 131, 231,
      9, 142, 193, 186, 58, 177, 192, 20, 226, 170,
      235, 70, 156, 155, 113, 254, 79, 149, 36, 185,
      115, 200, 199, 40, 144, 253, 184, 35, 221, 91,
      59, 89, 10, 143, 230, 109, 111, 245, 191, 46,
      81, 16, 182, 165, 161, 4, 224, 61, 233, 15,
      172, 173, 97, 210, 124, 85, 174, 132, 220, 117,
      159, 39, 47, 65, 83, 208, 251, 190, 106, 211,
      168, 122, 34, 118, 183, 228, 64, 77, 60, 204,
      145, 54, 243, 92, 100, 162, 171, 128, 153, 12,
      82, 250, 206, 38, 239, 225, 23, 154, 175, 194,
      49, 232, 248, 181, 67, 148, 44, 96, 45, 25,
      52, 48, 178, 112, 80, 236
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Two packed segments of length-prefixed chunks, each unmasked with its own key
      val strings = arrayOfNulls<String>(18)
      var count = 0
      val segments = arrayOf("", "")
      val firstChunkLengths = intArrayOf(7, 17)
      val segmentKeys = intArrayOf(109, 25)
      // Each character is XORed with the segment key combined with CHUNK_MASK[index % 7], so the
      // mask repeats every seven characters. Decoded chunks fill strings in order.
      for (segment in segments.indices) {
        val data = segments[segment]
        var chunkLength = firstChunkLengths[segment]
        var position = -1
        while (true) {
          position++
          val chars = data.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            chars[index] = (chars[index].code xor (segmentKeys[segment] xor CHUNK_MASK[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= data.length) break
          // The next chunk's length is the code of the character that follows the previous chunk.
          // The position++ at the top of the loop then skips over that length character.
          chunkLength = data[position].code
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(18)
    }

    // Decodes an entry of the packed string table on first use and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of index xor key xor 0x51d0 pick the slot. Once an entry is decoded,
      // later calls return the cached string from decodedStrings.
      val slot = (index xor key xor 0x51d0) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first character picks an offset from KEY_TABLE. That offset is
      // subtracted from the low byte and the second byte of seed xor key, and each result is
      // wrapped back into 0..255.
      val offset = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits (0x01 becomes 0x20) and XORed with the decoded character, so
      // every output depends on earlier ones of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}

/**
 * This file-level logger serves the log helper, which writes only at debug level.
 */
private val LOG: Logger = logger<BackendCefMessageRouter>()
