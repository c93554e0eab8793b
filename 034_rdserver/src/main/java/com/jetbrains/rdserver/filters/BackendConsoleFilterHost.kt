/*
 * Serves console-text filtering for one client project session over the protocol's filter provider
 * model. An applyFilter request runs filters over the sent text and returns highlighter and
 * hyperlink models. A navigate request runs the same filters again and opens the matching link.
 * Filtering wraps the text in a read-only document, passes each line through a composite of
 * stack-trace and/or console filter extensions chosen by FilterKind, then runs the heavy filter.
 * Model ids come from a counter that every built model consumes. The companion decodes string
 * constants on demand for log messages.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.ApplyFilterContext
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
  companion object {
    // Per-first-character shift used when decoding string constants
    private val CHAR_KEYS = intArrayOf(
      207, 143, 190, 68, 180, 122, 151, 191, 79, 142,
      29, 74, 168, 136, 181, 52, 4, 198, 216, 227,
      59, 182, 208, 44, 164, 185, 126, 16, 3, 22,
      46, 154, 5, 123, 220, 159, 249, 128, 53, 67,
      49, 165, 1, 71, 33, 24, 113, 84, 232, 20,
      252, 115, 230, 197, 130, 50, 155, 117, 134, 11,
      144, 81, 55, 255, 210, 94, 161, 206, 217, 234,
      72, 211, 236, 0, 107, 192, 2, 156, 228, 129,
      83, 145, 118, 163, 152, 194, 248, 64, 101, 35,
      23, 90, 247, 160, 85, 15, 110, 229, 13, 14,
      91, 188, 224, 169, 31, 183, 141, 176, 125, 170,
      114, 222, 65, 121, 66, 93, 150, 89, 38, 172,
      212, 127, 86, 186, 37, 171, 184, 102, 98, 133,
      253, 34, 237, 124, 12, 106, 209, 239, 174, 87,
      131, 203, 58, 88, 205, 39, 254, 40, 6, 17,
      148, 36, 140, 175, 233, 18, 99, 225, 219, 45,
      25, 70, 119, 43, 243, 41, 147, 242, 167, 137,
      135, 250, 21, 48, 60, 199, 47, 95, 218, 28,
      80, 77, 204, 196, 173, 195, 32, 104, 246, 238,
      177, 240, 166, 7, 214, 132, 221, 103, 9, 96,
      158, 189, 61, 82, 78, 54, 97, 8, 108, 215,
      245, 116, 56, 57, 178, 241, 251, 187, 146, 157,
      75, 105, 19, 111, 153, 223, 138, 27, 92, 201,
      69, 100, 202, 42, 200, 139, 149, 73, 26, 10,
      235, 112, 51, 109, 76, 120, 162, 30, 63, 213,
      226, 62, 193, 231, 244, 179
    )

    // Cyclic mask applied to every packed segment
    private val SEGMENT_MASK = intArrayOf(38, 116, 67, 109, 83, 20, 82)

    /**
     * Filled once when the companion initialises. decryptedStrings has the same 11 slots and fills
     * lazily, one decoded string per index.
     */
    private val encryptedStrings: Array<String?> = loadStrings()
    private val decryptedStrings = arrayOfNulls<String>(11)

    private val LOG = logger<BackendConsoleFilterHost>()

    // Unpacks the length-prefixed segments of both packed chunks
    private fun loadStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var chunk = ""
      // The first chunk uses key 96, and its first segment is 7 characters long. Every later
      // segment is preceded by one character whose code is that segment's length, which the
      // offset++ at the loop top skips.
      var key = 96
      var length = 7
      var offset = -1
      var lastChunk = false
      while (true) {
        offset++
        strings[count++] = decodeSegment(chunk.substring(offset, offset + length), key)
        offset += length
        if (offset < chunk.length) {
          length = chunk[offset].code
          continue
        }
        // Returns after the second chunk runs out. The second chunk starts again with key 47 and a
        // first length of 0x13. The total segment count must stay within the 11 slots.
        if (lastChunk) return strings
        chunk = ""
        key = 47
        length = 0x13
        offset = -1
        lastChunk = true
      }
    }

    private fun decodeSegment(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      var position = 0
      do {
        // Each character is XORed with the chunk key combined with the mask entry at position mod
        // 7. The mask repeats every 7 characters.
        chars[position] = (chars[position].code xor (key xor SEGMENT_MASK[position % 7])).toChar()
        position++
      } while (position < chars.size)
      return String(chars).intern()
    }

    // Decodes a string constant on first use and caches it
    private fun decryptString(selector: Int, key: Int, seed: Int): String {
      // The low 16 bits of selector xor seed xor the constant form the cache index. That index
      // must land in 0..10.
      val index = (selector xor seed xor 0xffffe5fa.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The shift is looked up from the low byte of the still-encoded first character.
        // Subtracting it can go negative, so each key wraps back into 0..255.
        val shift = CHAR_KEYS[chars[0].code and 0xff]
        val mixed = key xor seed
        // Even positions use the low byte of key xor seed, and odd positions use its second byte.
        // For example, mixed 0x1234 with shift 0x40 gives even 0x34-0x40 = -12, which becomes 244,
        // and odd 0x12-0x40 = -46, which becomes 210.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 (0x01 becomes 0x20), then mixes in the just-decoded
            // character. Because of this, each key depends on earlier output, and positions must
            // be processed in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning plus the cache means each index is decoded once per class load.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Incremented once for every item passed to createModel in applyFilter, including items that
   * come back null.
   */
  private var idCounter = 0L

  init {
    // The closure runs on the UI thread inside serviceLifetime and is cancelled when the service's
    // lifetime ends.
    serviceLifetime.launchOnUi(action = BackendConsoleFilterHostClosure(this))
  }

  internal fun bindWithModel() {
    val model = session.protocolModel.filterProviderModel
    // Navigation rebuilds the items from the same text and kind, then picks the item whose model,
    // built with the received id, equals the received hyperlink. This only matches if the filters
    // return the same items for the same text. With no match, the result is null and nothing
    // opens.
    model.navigate.advise(serviceLifetime) { navigationContext ->
      ReadAction.nonBlocking<Filter.ResultItem?> {
        val filterKind = navigationContext.filterKind
        val text = navigationContext.text
        val allItems = calculateItems(text, filterKind)

        allItems.find { createModel(it, navigationContext.hyperlink.id) == navigationContext.hyperlink }
      }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .finishOnUiThread(ModalityState.any()) {
          // Runs on the UI thread with any modality, so navigation also happens while a modal
          // dialog is open.
          it?.hyperlinkInfo?.navigate(session.project)
        }
        .submit(AppExecutorUtil.getAppExecutorService())
    }

    // Returns the RdTask at once; the background read action fills it later. Any exception is
    // logged and answered with an empty list.
    model.applyFilter.set { _: Lifetime, filterContext: ApplyFilterContext ->
      val result = RdTask<List<FilterHighlighterModelBase>>()
      ReadAction.nonBlocking(Runnable {
        val items = runCatching {
          val filterKind = filterContext.filterKind
          val text = filterContext.text
          val allItems = calculateItems(text, filterKind)

          // mapNotNull drops items for which createModel finds neither a hyperlink nor an
          // attributes key.
          allItems.mapNotNull { createModel(it, idCounter++) }
        }.getOrLogException(LOG) ?: emptyList()
        result.set(items)
      })
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .submit(AppExecutorUtil.getAppExecutorService())

      result
    }
  }


  private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
    // The document is only a carrier for line offsets; it is read-only so filters cannot edit it.
    val doc = DocumentImpl(text, true)
    doc.setReadOnly(true)

    val filter = createFilter(filterKind)
    val allItems = mutableListOf<Filter.ResultItem>()

    for (lineNum in 0 until doc.lineCount) {
      val startOffset = doc.getLineStartOffset(lineNum)
      val lineText = EditorHyperlinkSupport.getLineText(doc, lineNum, true)
      val result = filter.applyFilter(lineText, startOffset + lineText.length)

      result?.let { items -> allItems.addAll(items.resultItems) }
    }

    // Heavy filters scan the whole document once from offset 0, and each callback batch is
    // appended after the per-line results.
    if (filter.shouldRunHeavy()) {
      filter.applyHeavyFilter(doc, 0, 0) {
        allItems.addAll(it.resultItems)
      }
    }
    return allItems
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project
    // All turns on both groups. Any other kind enables at most one group, and a kind matching
    // neither yields an empty composite.
    val includeStack = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
    val includeConsole = filterKind == FilterKind.Console || filterKind == FilterKind.All
    val stackTraceFilters = when {
      includeStack -> AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
      else -> emptyList()
    }
    val consoleFilters = when {
      includeConsole -> ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { it.getDefaultFilters(project).toList() }
      else -> emptyList()
    }

    return CompositeFilter(project, stackTraceFilters + consoleFilters)
  }

  private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
    val scheme = EditorColorsManager.getInstance().globalScheme
    // Followed-hyperlink attributes select FOLLOWED_HYPERLINK_ATTRIBUTES. Otherwise the key is
    // whatever tryRecoverKey gives for the global scheme and the item's highlight attributes, and
    // it may be null.
    val followedHyperlinkKey = when {
      item.followedHyperlinkAttributes != null -> CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
      else -> tryRecoverKey(scheme, item.highlightAttributes)
    }

    // An item without hyperlink info becomes a plain highlighter if a key exists. Otherwise a
    // warning with the item's attributes is logged and null is returned.
    val hyperlinkInfo = item.hyperlinkInfo ?: return if (followedHyperlinkKey == null) {
      LOG.warn(decryptString(1237169730 - 24321, 1237169730 - 30102, 53703033926334L.toInt()) + item.highlightAttributes)
      null
    }
    else {
      // the item is a highlighted text, not a navigational link
      FilterHighlighterModel(
        followedHyperlinkKey.toModel(),
        id,
        BackendHighlighterRegistrationsHost.createDefaultProperties(followedHyperlinkKey),
        item.highlightStartOffset,
        item.highlightEndOffset
      )
    }

    // A link with no key falls back to HYPERLINK_ATTRIBUTES for both the key model and the default
    // properties, and keeps the hyperlink's occurrence-navigation flag.
    return FilterHyperlinkModel(
      hyperlinkInfo.includeInOccurenceNavigation(),
      (followedHyperlinkKey ?: CodeInsightColors.HYPERLINK_ATTRIBUTES).toModel(),
      id,
      BackendHighlighterRegistrationsHost.createDefaultProperties(followedHyperlinkKey ?: CodeInsightColors.HYPERLINK_ATTRIBUTES),
      item.highlightStartOffset,
      item.highlightEndOffset
    )
  }
}
