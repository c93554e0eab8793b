/*
 * Supplies the editor's quick documentation for one text control and offset by asking the backend
 * host for a quick-doc session over the frontend project protocol. The session is started lazily
 * on an IO coroutine scope under a lifetime, and the same session answers both the documentation
 * body and link clicks. A link click builds a new target that reuses the session and lifetime and
 * carries the fetched element info, so no second session is started. A companion object unpacks
 * and caches packed strings, one of which serves as the bundle key for the presentation title.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.getQuickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Acts as its own pointer; the optional constructor values are filled only when a target is built
 * from a link.
 */
internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  initialSession: QuickDocSession? = null,
  initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Lazy start means no host request goes out until the first await, and every later await on this
   * instance shares that one session request.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val quickDocSession = getQuickDocHostModel(provider.project.getFrontendProjectSession().getProtocolModel())
      .startQuickDocSession
      .startSuspending(
        lifetime,
        SessionRequest(editorId, offset)
      )
    quickDocSession
  }

  /**
   * Reads the provider's next lifetime once, on first access, so every later read of lifetime in
   * this instance returns the same one.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }

  /**
   * An inherited lifetime takes precedence, so link targets stay bound to the lifetime of the
   * target that created them.
   */
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * When these are set, the lazy session request is never awaited.
   */
  private val initialSession: QuickDocSession? = initialSession
  private val initialElementInfo: QuickDocElementInfo? = initialElementInfo


  /**
   * Returning this means dereference never yields null, even after the session's lifetime has
   * ended.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  override fun dereference(): ThinClientDocumentationTarget = this


  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // An ended lifetime yields null before any await, so no session is requested under a dead
    // lifetime.
    if (lifetime.isNotAlive) return null
    val result = initialSession ?: quickDocSessionAsync.await()
    return result
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Link-derived info wins; otherwise the session's initial info is used, and it is null if
    // there is no session.
    val result = initialElementInfo
      ?: tryGetOrCreateQuickDocSession()?.initialInfo
    return result
  }

  override fun computePresentation(): TargetPresentation {
    // The bundle key comes from the cached decoder below, so the key is unpacked only on the first
    // call.
    return TargetPresentation.builder(
      PlatformFrontendSplitBundle.message(decryptString(1111473600 + 1976, 1111473600 - 3657, 41058775870594L.toInt()))
    ).presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    // Any null along the chain (no session, no description, nothing highlighted) ends the async
    // block with a null result, so nothing is rendered.
    val result = DocumentationResult.asyncDocumentation {
      val elementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val descriptionHtml = elementInfo.descriptionHtml ?: return@asyncDocumentation null
      val text = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
      DocumentationResult.documentation(text)
    }
    return result
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    // The fetch runs under this target's lifetime, so the call is bound to the same lifetime as
    // the session start.
    val linkInfo = session.fetchInfoByLink.startSuspending(lifetime, url)
    // The new target receives the session and the fetched info, so calls on it go straight to them
    // without a new host request.
    val result = LinkResolveResult.resolvedTarget(
      ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, linkInfo)
    )
    return result
  }

  companion object {
    /**
     * Holds six slots for chunks unpacked at class load; decodedStrings is a cache with the same
     * indexes, filled on demand.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      // Two packed blocks: the first chunk of each has a fixed length, every later chunk is preceded by its length
      for ((data, firstLength, key) in listOf(Triple("", 8, 68), Triple("", 17, 103))) {
        // The first chunk uses the fixed length; every later length is read from the character
        // just after the previous chunk.
        var length = firstLength
        var pos = -1
        while (true) {
          // Moves pos past the length character. With a first length of 8, the chunk is characters
          // 0 to 7, pos becomes 8, and the next length is data[8], so the next chunk starts at 9.
          pos++
          val chunk = data.substring(pos, pos + length).toCharArray()
          var j = 0
          do {
            // Each character is XORed with the block key combined with a pad that repeats every
            // seven positions.
            chunk[j] = (chunk[j].code xor (key xor chunkPad(j % 7))).toChar()
            j++
          } while (j < chunk.size)
          // count runs across both blocks, so together they must yield no more than six chunks.
          strings[count++] = String(chunk).intern()
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(6)
    }

    /**
     * Only positions 0 to 6 occur, because callers pass j % 7; position 6 takes the else branch.
     */
    private fun chunkPad(position: Int): Int = when (position) {
      0 -> 95
      1 -> 30
      2 -> 92
      3 -> 91
      4 -> 48
      5 -> 12
      else -> 119
    }

    // Decodes a packed string on first use and caches the result
    private fun decryptString(selector: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must land in 0 to 5 or the array access
      // fails.
      val index = (selector xor seed xor 0xffffe9f9.toInt()) and 0xffff
      // A cached string is returned at once, so each slot is decoded at most once.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first character picks a start value from the 256-entry table.
      val start = cipherOffset(chars[0].code and 0xff)
      val mixed = mask xor seed
      // Even and odd positions use separate keys, taken from the low and second bytes of mask xor
      // seed. A negative result wraps into 0 to 255; for example 10 minus 30 gives -20, which
      // becomes 236.
      var evenKey = (mixed and 0xff) - start
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - start
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          // After each character is decoded, its key is rotated right by three bits within a byte
          // and XORed with that decoded character, so each key depends on every earlier character
          // at its parity. For example, key 1 rotates to 32.
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The decoded form replaces the cache entry, but encodedStrings keeps the packed form.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * Maps every byte value to a start value; 255 falls to the else branch.
     */
    private fun cipherOffset(value: Int): Int = when (value) {
      0 -> 146
      1 -> 220
      2 -> 92
      3 -> 100
      4 -> 31
      5 -> 43
      6 -> 235
      7 -> 244
      8 -> 39
      9 -> 185
      10 -> 8
      11 -> 127
      12 -> 19
      13 -> 114
      14 -> 248
      15 -> 197
      16 -> 128
      17 -> 210
      18 -> 59
      19 -> 165
      20 -> 187
      21 -> 96
      22 -> 171
      23 -> 84
      24 -> 212
      25 -> 238
      26 -> 213
      27 -> 18
      28 -> 23
      29 -> 28
      30 -> 208
      31 -> 200
      32 -> 219
      33 -> 250
      34 -> 88
      35 -> 112
      36 -> 147
      37 -> 76
      38 -> 236
      39 -> 45
      40 -> 154
      41 -> 50
      42 -> 24
      43 -> 170
      44 -> 194
      45 -> 51
      46 -> 199
      47 -> 174
      48 -> 227
      49 -> 58
      50 -> 153
      51 -> 113
      52 -> 249
      53 -> 2
      54 -> 140
      55 -> 251
      56 -> 68
      57 -> 143
      58 -> 38
      59 -> 139
      60 -> 95
      61 -> 142
      62 -> 110
      63 -> 14
      64 -> 168
      65 -> 202
      66 -> 99
      67 -> 205
      68 -> 166
      69 -> 232
      70 -> 101
      71 -> 26
      72 -> 74
      73 -> 150
      74 -> 52
      75 -> 108
      76 -> 161
      77 -> 111
      78 -> 223
      79 -> 62
      80 -> 138
      81 -> 36
      82 -> 72
      83 -> 69
      84 -> 93
      85 -> 178
      86 -> 230
      87 -> 159
      88 -> 34
      89 -> 207
      90 -> 22
      91 -> 217
      92 -> 115
      93 -> 239
      94 -> 70
      95 -> 85
      96 -> 49
      97 -> 6
      98 -> 119
      99 -> 55
      100 -> 243
      101 -> 157
      102 -> 176
      103 -> 245
      104 -> 177
      105 -> 228
      106 -> 48
      107 -> 224
      108 -> 120
      109 -> 134
      110 -> 79
      111 -> 162
      112 -> 82
      113 -> 60
      114 -> 130
      115 -> 192
      116 -> 44
      117 -> 86
      118 -> 7
      119 -> 198
      120 -> 133
      121 -> 13
      122 -> 247
      123 -> 90
      124 -> 152
      125 -> 169
      126 -> 71
      127 -> 81
      128 -> 1
      129 -> 182
      130 -> 80
      131 -> 209
      132 -> 54
      133 -> 89
      134 -> 9
      135 -> 148
      136 -> 204
      137 -> 103
      138 -> 172
      139 -> 218
      140 -> 4
      141 -> 11
      142 -> 180
      143 -> 186
      144 -> 229
      145 -> 156
      146 -> 65
      147 -> 129
      148 -> 175
      149 -> 141
      150 -> 3
      151 -> 15
      152 -> 125
      153 -> 135
      154 -> 222
      155 -> 116
      156 -> 77
      157 -> 145
      158 -> 183
      159 -> 237
      160 -> 17
      161 -> 5
      162 -> 66
      163 -> 0
      164 -> 242
      165 -> 21
      166 -> 91
      167 -> 136
      168 -> 29
      169 -> 151
      170 -> 73
      171 -> 33
      172 -> 63
      173 -> 206
      174 -> 104
      175 -> 196
      176 -> 160
      177 -> 57
      178 -> 117
      179 -> 158
      180 -> 253
      181 -> 179
      182 -> 214
      183 -> 173
      184 -> 144
      185 -> 87
      186 -> 246
      187 -> 124
      188 -> 191
      189 -> 255
      190 -> 188
      191 -> 53
      192 -> 123
      193 -> 56
      194 -> 98
      195 -> 94
      196 -> 121
      197 -> 203
      198 -> 221
      199 -> 102
      200 -> 240
      201 -> 149
      202 -> 226
      203 -> 105
      204 -> 30
      205 -> 233
      206 -> 155
      207 -> 181
      208 -> 225
      209 -> 234
      210 -> 216
      211 -> 201
      212 -> 78
      213 -> 10
      214 -> 164
      215 -> 41
      216 -> 193
      217 -> 12
      218 -> 83
      219 -> 32
      220 -> 16
      221 -> 189
      222 -> 195
      223 -> 190
      224 -> 40
      225 -> 75
      226 -> 252
      227 -> 184
      228 -> 118
      229 -> 163
      230 -> 109
      231 -> 241
      232 -> 137
      233 -> 20
      234 -> 46
      235 -> 254
      236 -> 122
      237 -> 25
      238 -> 107
      239 -> 106
      240 -> 126
      241 -> 47
      242 -> 131
      243 -> 37
      244 -> 67
      245 -> 167
      246 -> 61
      247 -> 231
      248 -> 27
      249 -> 64
      250 -> 211
      251 -> 42
      252 -> 35
      253 -> 132
      254 -> 97
      else -> 215
    }
  }

}
