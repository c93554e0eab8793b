/*
 * Runs a periodic keep-alive loop for a TURN client as a suspending block that can be launched in
 * a coroutine. Each pass waits refreshDelay and reads the client's active allocation. It refreshes
 * the allocation when the allocation reports that a refresh is needed, then rebinds every channel
 * in the socket's peer map whose binding needs renewing. Errors inside one pass are logged and the
 * loop moves on, while cancellation or interruption ends it with a log entry. Log messages come
 * from a companion table of 14 strings that the class initializer unpacks and that decryptString
 * decodes entry by entry on first use, keyed by the numbers given at each call.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

/**
 * Holds the client, the lifetime that bounds the loop and the wait between passes. Because it
 * implements the suspend function type, an instance can be passed directly as a coroutine body.
 */
internal class TurnClientStartKeepAliveThreadClosure2(
    private val turnClient: TurnClient,
    private val lifetime: Lifetime,
    private val refreshDelay: Duration
) : suspend (CoroutineScope) -> Unit {

    /**
     * Returns when the lifetime check fails or when cancellation, interruption or an error escapes
     * a pass. Each of these is caught and logged here, so none of them is rethrown from this
     * block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Narrowed to Int because every decryptString call below mixes this value into both the
        // table slot and the character keys.
        val stringKey = 87289428909378L.toInt()
        turnClient.isKeepAliveThreadRunning.set(true)
        TurnClient.logger.info(decryptString(-1486393068, 1486398738, stringKey))

        try {
            // Liveness is checked only at the top of a pass, so if the lifetime ends during the
            // delay, that pass still goes on to the allocation checks.
            while (lifetime.isAlive) {
                // The wait comes first, so the first refresh check happens one refreshDelay after
                // start. Cancellation while waiting throws CancellationException here, outside the
                // inner try, so the outer catch handles it.
                delay(refreshDelay)
                TurnClient.logger.debug { decryptString(-1486393067, 1486393773, stringKey) }
                // Read once per pass, and the null and lifetime checks below use this snapshot.
                val allocationInfo = turnClient.activeAllocationOrNull
                // The lambda form defers building the message, including the relayed address,
                // until debug logging is enabled.
                TurnClient.logger.debug {
                    decryptString(-1486393066, -1486420650, stringKey) + allocationInfo?.relayedAddress
                }
                // Having no allocation yet is not treated as an error: the pass is skipped and the
                // loop keeps polling until one appears or the lifetime ends.
                if (allocationInfo == null) {
                    TurnClient.logger.info(decryptString(-1486393065, 1486416688, stringKey))
                    continue
                }
                // An allocation whose own lifetime has ended is skipped the same way, so channel
                // rebinding also waits for a live allocation.
                if (allocationInfo.lifetime.isNotAlive) {
                    TurnClient.logger.info(decryptString(-1486393072, -1486405345, stringKey))
                    continue
                }
                try {
                    // The allocation decides when a refresh is due, so passes between refresh
                    // points make no refresh request but still check the channels.
                    if (allocationInfo.isRefreshRequired) {
                        turnClient.refreshAllocation()
                    }
                    TurnClient.logger.debug { decryptString(-1486393071, -1486417319, stringKey) }
                    // Walks the socket's peer map values and rebinds each peer whose binding needs
                    // renewing to its existing channel number.
                    turnClient.socket.peersByChannel.values.forEach { channelInfo ->
                        if (channelInfo.isRefreshRequired) {
                            val channelNumber = channelInfo.channelNumber
                            // Peer addresses are wrapped as UDP transport addresses for the bind
                            // request.
                            val address = TransportAddress(channelInfo.peerAddress, Transport.UDP)
                            turnClient.channelBind(channelNumber, address)
                        }
                    }
                } catch (error: TurnError) {
                    // Reached when the refresh or a bind fails with a TurnError. The channels not
                    // yet visited in this pass are skipped, and the next pass tries again.
                    TurnClient.logger.error(decryptString(-1486393069, -1486418684, stringKey) + error.message, error)
                } catch (error: Throwable) {
                    // Any other failure inside the pass is logged the same way without ending the
                    // loop.
                    TurnClient.logger.error(decryptString(-1486393060, -1486397305, stringKey) + error.message, error)
                }
            }
            // Reached when the lifetime check at the top of the loop fails, which is the normal
            // way the loop stops.
            TurnClient.logger.info(decryptString(-1486393059, -1486408090, stringKey))
        } catch (error: InterruptedException) {
            // Interruption of the running thread ends the loop with an info entry instead of an
            // error.
            TurnClient.logger.info(decryptString(-1486393058, -1486409314, stringKey))
        } catch (error: CancellationException) {
            // Coroutine cancellation, such as from the delay, is logged as a normal stop and not
            // rethrown from this block.
            TurnClient.logger.info(decryptString(-1486393057, -1486418156, stringKey))
        } catch (error: Throwable) {
            // Anything else escaping the loop, such as a failure in the allocation checks, is
            // logged as an error and ends the loop.
            TurnClient.logger.error(decryptString(-1486393064, -1486417060, stringKey) + error.message, error)
        }
    }

    companion object {
        /**
         * Raw entries produced by the initializer, indexed by slot.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache of decoded entries with the same 14 slots, where null means the slot is not
         * decoded yet.
         */
        private val decryptedStrings: Array<String?>

        // Unpacks the string table from its length-prefixed, xor-masked chunks
        init {
            // The table has a fixed size of 14, and the chunks from both passes together must not
            // exceed it or the store below goes out of bounds.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk's length comes from this character code (56), not from the data.
            // Each later length is read from the character just before its chunk.
            var chunkLength = '8'.code
            var position = -1
            var chunkKey = 58
            var secondPart = false
            while (true) {
                // Steps past the length character that precedes each chunk. Starting at -1 makes
                // the first chunk begin at index 0.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // Masks repeat every seven characters and are xored with the pass key. For
                    // example, index 0 in the first pass uses 58 xor 28 = 38.
                    val mask = when (index % 7) {
                        0 -> 28
                        1 -> 30
                        2 -> 30
                        3 -> 18
                        4 -> 125
                        5 -> 99
                        else -> 65
                    }
                    chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Entries are stored in unpacking order, so slot numbers follow chunk order across
                // both passes.
                strings[count++] = String(chars).intern()
                position += chunkLength
                // While data remains, the character at the new position gives the next chunk's
                // length.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // The second pass ends the loop. Otherwise the state is reset for that pass with
                // its own start length (61) and key (78).
                if (secondPart) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = '='.code
                position = -1
                chunkKey = 78
                secondPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(14)
        }

        // Decodes a table entry on first use and caches it
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot comes from the index argument mixed with the call-site key and a constant,
            // kept to 16 bits. It must land in 0..13 on a populated entry, or the lookup throws.
            val slot = (index xor key xor 0x6c56) and 0xffff
            // Each slot is decoded once, and later calls return the cached string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the stored entry's first character picks a per-entry offset from
                // a fixed 256-way table.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 136
                    1 -> 251
                    2 -> 115
                    3 -> 223
                    4 -> 13
                    5 -> 149
                    6 -> 103
                    7 -> 95
                    8 -> 55
                    9 -> 243
                    10 -> 236
                    11 -> 250
                    12 -> 237
                    13 -> 49
                    14 -> 64
                    15 -> 124
                    16 -> 33
                    17 -> 34
                    18 -> 132
                    19 -> 46
                    20 -> 234
                    21 -> 240
                    22 -> 114
                    23 -> 128
                    24 -> 18
                    25 -> 87
                    26 -> 63
                    27 -> 199
                    28 -> 16
                    29 -> 160
                    30 -> 188
                    31 -> 156
                    32 -> 25
                    33 -> 169
                    34 -> 138
                    35 -> 194
                    36 -> 253
                    37 -> 231
                    38 -> 40
                    39 -> 146
                    40 -> 102
                    41 -> 57
                    42 -> 142
                    43 -> 80
                    44 -> 32
                    45 -> 109
                    46 -> 224
                    47 -> 24
                    48 -> 20
                    49 -> 89
                    50 -> 7
                    51 -> 242
                    52 -> 246
                    53 -> 77
                    54 -> 110
                    55 -> 229
                    56 -> 193
                    57 -> 85
                    58 -> 177
                    59 -> 186
                    60 -> 90
                    61 -> 3
                    62 -> 119
                    63 -> 36
                    64 -> 9
                    65 -> 228
                    66 -> 58
                    67 -> 26
                    68 -> 121
                    69 -> 104
                    70 -> 51
                    71 -> 143
                    72 -> 66
                    73 -> 96
                    74 -> 208
                    75 -> 68
                    76 -> 247
                    77 -> 205
                    78 -> 43
                    79 -> 38
                    80 -> 131
                    81 -> 192
                    82 -> 172
                    83 -> 207
                    84 -> 206
                    85 -> 210
                    86 -> 8
                    87 -> 181
                    88 -> 5
                    89 -> 135
                    90 -> 61
                    91 -> 151
                    92 -> 31
                    93 -> 4
                    94 -> 244
                    95 -> 22
                    96 -> 12
                    97 -> 196
                    98 -> 108
                    99 -> 59
                    100 -> 235
                    101 -> 15
                    102 -> 150
                    103 -> 42
                    104 -> 107
                    105 -> 86
                    106 -> 0
                    107 -> 126
                    108 -> 44
                    109 -> 134
                    110 -> 14
                    111 -> 116
                    112 -> 202
                    113 -> 239
                    114 -> 148
                    115 -> 249
                    116 -> 97
                    117 -> 69
                    118 -> 105
                    119 -> 67
                    120 -> 88
                    121 -> 153
                    122 -> 147
                    123 -> 76
                    124 -> 170
                    125 -> 179
                    126 -> 232
                    127 -> 27
                    128 -> 10
                    129 -> 187
                    130 -> 113
                    131 -> 93
                    132 -> 162
                    133 -> 221
                    134 -> 230
                    135 -> 1
                    136 -> 91
                    137 -> 178
                    138 -> 122
                    139 -> 157
                    140 -> 73
                    141 -> 37
                    142 -> 152
                    143 -> 161
                    144 -> 94
                    145 -> 191
                    146 -> 117
                    147 -> 78
                    148 -> 83
                    149 -> 123
                    150 -> 39
                    151 -> 222
                    152 -> 176
                    153 -> 174
                    154 -> 79
                    155 -> 100
                    156 -> 62
                    157 -> 216
                    158 -> 127
                    159 -> 133
                    160 -> 101
                    161 -> 214
                    162 -> 226
                    163 -> 2
                    164 -> 212
                    165 -> 171
                    166 -> 6
                    167 -> 21
                    168 -> 98
                    169 -> 23
                    170 -> 65
                    171 -> 164
                    172 -> 141
                    173 -> 35
                    174 -> 159
                    175 -> 29
                    176 -> 175
                    177 -> 213
                    178 -> 203
                    179 -> 217
                    180 -> 106
                    181 -> 41
                    182 -> 163
                    183 -> 245
                    184 -> 50
                    185 -> 56
                    186 -> 52
                    187 -> 168
                    188 -> 248
                    189 -> 28
                    190 -> 190
                    191 -> 145
                    192 -> 71
                    193 -> 209
                    194 -> 129
                    195 -> 17
                    196 -> 72
                    197 -> 189
                    198 -> 45
                    199 -> 99
                    200 -> 204
                    201 -> 70
                    202 -> 173
                    203 -> 215
                    204 -> 82
                    205 -> 167
                    206 -> 118
                    207 -> 219
                    208 -> 137
                    209 -> 183
                    210 -> 238
                    211 -> 195
                    212 -> 154
                    213 -> 201
                    214 -> 227
                    215 -> 255
                    216 -> 81
                    217 -> 252
                    218 -> 19
                    219 -> 54
                    220 -> 130
                    221 -> 92
                    222 -> 30
                    223 -> 125
                    224 -> 166
                    225 -> 111
                    226 -> 225
                    227 -> 53
                    228 -> 180
                    229 -> 184
                    230 -> 254
                    231 -> 158
                    232 -> 120
                    233 -> 11
                    234 -> 220
                    235 -> 84
                    236 -> 140
                    237 -> 75
                    238 -> 198
                    239 -> 139
                    240 -> 241
                    241 -> 74
                    242 -> 48
                    243 -> 233
                    244 -> 47
                    245 -> 155
                    246 -> 211
                    247 -> 185
                    248 -> 197
                    249 -> 60
                    250 -> 218
                    251 -> 144
                    252 -> 112
                    253 -> 165
                    254 -> 182
                    else -> 200
                }
                // The two key bytes come from seed xor key: the low byte feeds even positions and
                // the next byte feeds odd ones. Each is reduced by the offset and wrapped into
                // 0..255; for example, a byte of 10 with offset 20 gives -10 + 256 = 246.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate running keys, so each decoded character
                // changes the key for the next character of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte, then xored with
                        // the decoded character. For a key of 1, 1 ushr 3 is 0 and 1 shl 5 is 32,
                        // giving 32 before the xor.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Stored interned, so the cached value is the JVM's shared instance for that text.
                decryptedStrings[slot] = String(chars).intern()
            }
            // Non-null here because the slot was filled just above or on an earlier call.
            return decryptedStrings[slot]!!
        }
    }
}
