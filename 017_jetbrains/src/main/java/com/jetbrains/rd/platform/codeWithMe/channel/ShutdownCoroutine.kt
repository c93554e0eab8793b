/*
 * Runs the receive loop for one frame channel and then shuts it down. The invoke operator reads
 * frames one at a time through FrameChannel and passes each to FrameChannel.handleFrame. It stops
 * when the scope is cancelled, the channel closes, a read yields null, or an exception is caught.
 * Every one of these exits falls through to the same close sequence. Log text comes from
 * decodeString, which fills a cache on first use from the table that the companion init builds
 * when the class loads.
 */
package com.jetbrains.rd.platform.codeWithMe.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.isActive
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import tlschannel.NeedsReadException

/**
 * Reads frames from [outer] while the scope is active and its channel is open,
 * then closes the channel and both outgoing channels.
 */
internal class ShutdownCoroutine(private val outer: FrameChannel) {

  /**
   * No catch block rethrows, so every caught exception, cancellation included, ends in a normal
   * return after the close steps. Callers waiting on this call therefore see completion, not a
   * CancellationException.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    // Only the low 32 bits survive the toInt() conversion, and that Int is the key argument for
    // every decodeString call in this method.
    val stringKey = 100562491060182L
    FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14401).toChar().code), 126744690 + (-29605).toChar().code, stringKey.toInt()))
    try {
      // Both conditions are checked before each read, so the loop notices cancellation or an
      // outside close only between frames.
      while (scope.isActive && FrameChannel.getChannel(outer).isOpen) {
        val frame = FrameChannel.readFrame(outer)
        // A null frame counts as end of input: it is logged and the loop stops without calling
        // handleFailure.
        if (frame == null) {
          FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14400).toChar().code), -126744690 + -((-22669).toChar().code), stringKey.toInt()))
          break
        }
        // Frames are handled on this coroutine in the order they were read. An exception from
        // handleFrame leaves the loop through the same catch blocks as a read failure.
        FrameChannel.handleFrame(outer, frame)
      }
    } catch (e: CancellationException) {
      // On the JVM, kotlinx coroutine cancellation uses this exception type, so cancelling the
      // scope lands here. It is only logged, and the close steps below still run.
      FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14399).toChar().code), 126744690 + (-4268).toChar().code, stringKey.toInt()))
    } catch (e: ClosedByInterruptException) {
      // This is thrown when the thread blocked in a channel read is interrupted. The channel is
      // already closed by then, and the case is only logged.
      FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14398).toChar().code), 126744690 + (-14805).toChar().code, stringKey.toInt()))
    } catch (e: InterruptedException) {
      FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14397).toChar().code), -126744690 + -((-23136).toChar().code), stringKey.toInt()))
    } catch (e: ClosedChannelException) {
      // Reading from a channel that is already closed is treated as an expected way to stop and is
      // only logged.
      FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14396).toChar().code), -126744690 + -((-4053).toChar().code), stringKey.toInt()))
    } catch (e: NeedsReadException) {
      // tlschannel raises this when the TLS layer needs more input than is available. Here it ends
      // the loop instead of retrying the read.
      FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14395).toChar().code), -126744690 + -((-19108).toChar().code), stringKey.toInt()))
    } catch (e: Throwable) {
      // Any other failure is first logged at info level with its message, whatever happens next.
      FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14394).toChar().code), 126744690 + (-25164).toChar().code, stringKey.toInt()) + e.message)
      // Failures without a message, or with the expected one, are only logged
      if (e.message?.contains(decodeString(-126744690 + -((-14393).toChar().code), 126744690 + (-4952).toChar().code, stringKey.toInt())) == false) {
        // IOExceptions skip the error-level log, which is the one that records the stack trace,
        // but they still reach handleFailure.
        if (e !is IOException)
          FrameChannel.getLogger().error(outer.name + decodeString(-126744690 + -((-14392).toChar().code), 126744690 + (-21006).toChar().code, stringKey.toInt()) + e.message, e)
        FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14391).toChar().code), -126744690 + -((-15631).toChar().code), stringKey.toInt()) + e.message)
        // handleFailure receives the original exception. It runs only when the message is present
        // and lacks the expected text.
        FrameChannel.handleFailure(outer, e)
      }
    }
    // Each close step has its own try with an empty catch, so a failure in one never skips the
    // next. The order is the underlying channel, then the session channel's source, then the error
    // queue's source.
    try {
      // The log records the channel's hashCode and whether it is still open, both read before
      // close() runs.
      FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14390).toChar().code), -126744690 + -((-15358).toChar().code), stringKey.toInt()) + FrameChannel.getChannel(outer).hashCode() + decodeString(-126744690 + -((-14389).toChar().code), 126744690 + (-10752).toChar().code, stringKey.toInt()) + FrameChannel.getChannel(outer).isOpen + "")
      FrameChannel.getChannel(outer).close()
    } catch (e: Throwable) {}
    try {
      // Closing the source as a SendChannel ends it for senders. Any exception here, including one
      // from the cast, is discarded.
      FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14388).toChar().code), 126744690 + (-15668).toChar().code, stringKey.toInt()))
      (FrameChannel.getSessionChannel(outer).source() as SendChannel<*>).close()
    } catch (e: Throwable) {}
    try {
      // The error queue is closed last, so both outgoing channels are ended only after reading has
      // stopped.
      FrameChannel.getLogger().info(outer.name + decodeString(-126744690 + -((-14387).toChar().code), -126744690 + -((-28965).toChar().code), stringKey.toInt()))
      (FrameChannel.getErrorQueue(outer).source() as SendChannel<*>).close()
    } catch (e: Throwable) {}
  }

  companion object {
    /**
     * Holds the masked strings, filled once by init. decodeString reads it by slot and never
     * writes to it.
     */
    private val encodedStrings: Array<String?>

    /**
     * Cache of decoded text with the same 16 slots. A null entry means that slot has not been
     * decoded yet.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the string table: two sources of length-prefixed chunks, each chunk xor-masked
    init {
      // The array has room for 16 entries, so unpacking must produce no more than 16 chunks.
      val strings = arrayOfNulls<String>(16)
      var count = 0
      var source = ""
      var length = source.length
      // The first chunk's length comes from this constant. Each later length is read from the
      // character that follows the previous chunk.
      var chunkLength = '+'.code
      var index = -1
      var key = 61
      var secondPart = false
      while (true) {
        index++
        val chars = source.substring(index, index + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask repeats every 7 positions and is combined with the source's key, so the same
          // character value unmasks differently at different positions.
          val mask = when (j % 7) {
            0 -> 44
            1 -> 103
            2 -> 62
            3 -> 112
            4 -> 74
            5 -> 112
            else -> 21
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        index += chunkLength
        // If characters remain, the one at index is the next length prefix. The next substring
        // starts just after it because index is incremented at the top of the loop.
        if (index < length) {
          chunkLength = source[index].code
          continue
        }
        // Exhausting the second source ends unpacking. Exhausting the first switches to the second
        // source with a new key and starting length.
        if (secondPart)
          break
        source = ""
        length = source.length
        chunkLength = '3'.code
        index = -1
        key = 22
        secondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(16)
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the caller's index xored with key and a fixed constant, keeping the low 16
      // bits. It must fall within the 16 table entries, or the array access throws.
      val slot = (index xor key xor 0xffff9019.toInt()) and 0xffff
      // Each slot is decoded only once. Later calls for the same slot return the cached string and
      // ignore seed.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first masked character picks one of 256 offsets: 0 to 254 are listed
        // explicitly and 255 goes to else.
        val offset = when (chars[0].code and 0xff) {
          0 -> 213
          1 -> 129
          2 -> 159
          3 -> 127
          4 -> 43
          5 -> 59
          6 -> 142
          7 -> 110
          8 -> 148
          9 -> 222
          10 -> 223
          11 -> 122
          12 -> 161
          13 -> 140
          14 -> 135
          15 -> 111
          16 -> 212
          17 -> 52
          18 -> 61
          19 -> 132
          20 -> 235
          21 -> 232
          22 -> 193
          23 -> 56
          24 -> 141
          25 -> 189
          26 -> 214
          27 -> 37
          28 -> 26
          29 -> 120
          30 -> 12
          31 -> 167
          32 -> 117
          33 -> 74
          34 -> 217
          35 -> 15
          36 -> 28
          37 -> 67
          38 -> 72
          39 -> 199
          40 -> 247
          41 -> 133
          42 -> 48
          43 -> 82
          44 -> 92
          45 -> 182
          46 -> 119
          47 -> 134
          48 -> 211
          49 -> 55
          50 -> 60
          51 -> 89
          52 -> 158
          53 -> 35
          54 -> 105
          55 -> 236
          56 -> 76
          57 -> 172
          58 -> 128
          59 -> 18
          60 -> 218
          61 -> 65
          62 -> 255
          63 -> 150
          64 -> 40
          65 -> 169
          66 -> 143
          67 -> 195
          68 -> 146
          69 -> 216
          70 -> 147
          71 -> 205
          72 -> 243
          73 -> 86
          74 -> 45
          75 -> 0
          76 -> 156
          77 -> 94
          78 -> 5
          79 -> 22
          80 -> 63
          81 -> 194
          82 -> 251
          83 -> 104
          84 -> 70
          85 -> 115
          86 -> 152
          87 -> 145
          88 -> 113
          89 -> 138
          90 -> 32
          91 -> 177
          92 -> 253
          93 -> 54
          94 -> 144
          95 -> 215
          96 -> 160
          97 -> 239
          98 -> 38
          99 -> 44
          100 -> 244
          101 -> 224
          102 -> 149
          103 -> 220
          104 -> 250
          105 -> 27
          106 -> 69
          107 -> 121
          108 -> 241
          109 -> 3
          110 -> 31
          111 -> 75
          112 -> 53
          113 -> 226
          114 -> 181
          115 -> 20
          116 -> 125
          117 -> 62
          118 -> 30
          119 -> 180
          120 -> 97
          121 -> 34
          122 -> 174
          123 -> 88
          124 -> 64
          125 -> 103
          126 -> 2
          127 -> 252
          128 -> 186
          129 -> 58
          130 -> 170
          131 -> 139
          132 -> 33
          133 -> 240
          134 -> 90
          135 -> 246
          136 -> 4
          137 -> 175
          138 -> 163
          139 -> 196
          140 -> 204
          141 -> 190
          142 -> 198
          143 -> 123
          144 -> 248
          145 -> 68
          146 -> 188
          147 -> 157
          148 -> 249
          149 -> 10
          150 -> 178
          151 -> 168
          152 -> 11
          153 -> 21
          154 -> 93
          155 -> 42
          156 -> 95
          157 -> 6
          158 -> 154
          159 -> 173
          160 -> 78
          161 -> 99
          162 -> 221
          163 -> 230
          164 -> 49
          165 -> 107
          166 -> 187
          167 -> 171
          168 -> 242
          169 -> 229
          170 -> 207
          171 -> 66
          172 -> 84
          173 -> 83
          174 -> 208
          175 -> 98
          176 -> 23
          177 -> 183
          178 -> 91
          179 -> 165
          180 -> 227
          181 -> 101
          182 -> 50
          183 -> 57
          184 -> 80
          185 -> 9
          186 -> 71
          187 -> 112
          188 -> 200
          189 -> 8
          190 -> 81
          191 -> 19
          192 -> 73
          193 -> 225
          194 -> 102
          195 -> 126
          196 -> 192
          197 -> 47
          198 -> 209
          199 -> 185
          200 -> 14
          201 -> 46
          202 -> 153
          203 -> 136
          204 -> 151
          205 -> 197
          206 -> 87
          207 -> 245
          208 -> 162
          209 -> 210
          210 -> 184
          211 -> 109
          212 -> 100
          213 -> 130
          214 -> 237
          215 -> 124
          216 -> 203
          217 -> 118
          218 -> 77
          219 -> 202
          220 -> 164
          221 -> 179
          222 -> 1
          223 -> 238
          224 -> 206
          225 -> 234
          226 -> 29
          227 -> 131
          228 -> 85
          229 -> 36
          230 -> 96
          231 -> 219
          232 -> 16
          233 -> 231
          234 -> 166
          235 -> 176
          236 -> 41
          237 -> 51
          238 -> 155
          239 -> 39
          240 -> 254
          241 -> 106
          242 -> 108
          243 -> 201
          244 -> 17
          245 -> 13
          246 -> 116
          247 -> 233
          248 -> 228
          249 -> 79
          250 -> 137
          251 -> 24
          252 -> 7
          253 -> 114
          254 -> 191
          else -> 25
        }
        // Both starting keys come from seed xor key. The low byte feeds even positions and the
        // next byte feeds odd positions, each reduced by offset modulo 256.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        // Example: a low byte of 10 with an offset of 43 gives 10 - 43 = -33, and adding 256
        // yields 223.
        if (evenKey < 0)
          evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0)
          oddKey += 256
        // Even and odd positions run two independent key streams, so each stream sees every second
        // character.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte (0x01 becomes 0x20) and then
            // xored with the character just decoded. Each output therefore depends on every
            // earlier character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded text is cached under its slot, so later calls skip the xor work.
        decodedStrings[slot] = String(chars).intern()
      }
      // The non-null assertion holds because the branch above filled the slot whenever it was
      // empty.
      return decodedStrings[slot]!!
    }
  }
}
