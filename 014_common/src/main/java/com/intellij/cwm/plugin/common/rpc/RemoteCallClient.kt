/*
 * Sends remote-procedure calls over a remote connection. The calls cover connecting,
 * disconnecting, reconnecting, generic requests, queries and one-time token exchange, and each one
 * is built as a call object that carries the URI parsed from the connection's url. Connect,
 * disconnect and reconnect need a G2CConnection, and token exchange needs a
 * ClientToRelayConnection. Connect and disconnect try the newer call first and fall back to a
 * legacy call with fewer fields when that call throws an IOException. Most calls go through
 * invokeTyped, which turns an HTTP 404 into EndpointNotFoundException, while the legacy calls and
 * token exchange call invokeRequest directly.
 */
package com.intellij.cwm.plugin.common.rpc

import com.intellij.cwm.plugin.common.rpc.requests.ConnectCall
import com.intellij.cwm.plugin.common.rpc.requests.DisconnectCall
import com.intellij.cwm.plugin.common.rpc.requests.ExecuteCall
import com.intellij.cwm.plugin.common.rpc.requests.LegacyConnectCall
import com.intellij.cwm.plugin.common.rpc.requests.LegacyDisconnectCall
import com.intellij.cwm.plugin.common.rpc.requests.OneTimeTokenCall
import com.intellij.cwm.plugin.common.rpc.requests.QueryCall
import com.intellij.cwm.plugin.common.rpc.requests.ReconnectCall
import com.intellij.cwm.plugin.common.rpc.requests.RpcCall
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.protocol.ClientIdentifier
import com.jetbrains.codeWithMe.protocol.ConnectInfo
import com.jetbrains.codeWithMe.protocol.DisconnectInfo
import com.jetbrains.codeWithMe.protocol.GenericRequest
import com.jetbrains.codeWithMe.protocol.GenericResponse
import com.jetbrains.codeWithMe.protocol.LegacyConnectInfo
import com.jetbrains.codeWithMe.protocol.LegacyDisconnectInfo
import com.jetbrains.codeWithMe.protocol.QueryRequest
import com.jetbrains.codeWithMe.protocol.QueryResponse
import com.jetbrains.codeWithMe.protocol.ReconnectInfo
import com.jetbrains.codeWithMe.protocol.TokenExchangeResult
import com.jetbrains.codeWithMe.protocol.Transport
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException

/**
 * Transport is left to RpcClientBase through invokeRequest. This class only picks the call type,
 * checks the connection kind and maps failures, and it keeps the same connection as its own field
 * that it hands to the base.
 */
class RemoteCallClient(private val connection: RemoteConnection) : RpcClientBase(connection), RemoteCallApi {
    /**
     * The url is parsed again on every call rather than cached, so each call sees the connection's
     * current url. A malformed url throws URISyntaxException.
     */
    @Throws(URISyntaxException::class)
    override fun getUri(): URI = URI(connection.url)

    override fun connect(
        transport: Transport,
        connectionClientId: String,
        connectedClientMoniker: String?,
        connectedUserSubject: String?,
    ) {
        val isG2C = connection is G2CConnection
        // This check sits outside the try, so a connection of the wrong kind throws
        // IllegalArgumentException to the caller instead of being logged and swallowed below.
        require(isG2C) {
            decodeString(
                -1831178970 - -(-21840).toChar().code,
                -1831047900 + -(-2533).toChar().code,
                125286659867450L.toInt(),
            )
        }

        try {
            val uri = getUri()
            // The moniker and subject are wrapped in ClientIdentifier only when they are non-null;
            // otherwise the fields are passed as null.
            val connectionInfo = ConnectInfo(
                requester = (connection as G2CConnection).requester,
                originalHost = (connection as G2CConnection).originalHost,
                protocol = transport,
                connectedClientId = connectionClientId,
                connectedClientMoniker = connectedClientMoniker?.let { ClientIdentifier(it) },
                connectedClientSubject = connectedUserSubject?.let { ClientIdentifier(it) },
            )
            // The response is discarded, so only success or an exception matters here. A 404 is
            // raised as EndpointNotFoundException by invokeTyped.
            invokeTyped<EmptyResponse>(ConnectCall(uri, connectionInfo))
        } catch (e: IOException) {
            // An IOException from the newer call is logged at info level and then answered by
            // retrying with the legacy call form.
            RpcClientBase.logger.info(
                decodeString(
                    -1831178970 - -(-21845).toChar().code,
                    -1831178970 - -(-6148).toChar().code,
                    125286659867450L.toInt(),
                ),
                e,
            )
            // The legacy form carries only the transport and client id; requester, original host,
            // moniker and subject are dropped. Because this runs inside a catch block, a failure
            // here, including from the second getUri, is not caught by the Throwable handler below
            // and propagates to the caller.
            val args = LegacyConnectCall(
                getUri(),
                LegacyConnectInfo(
                    protocol = transport,
                    connectedClientId = connectionClientId,
                )
            )
            // This calls invokeRequest directly, so a 404 from the legacy endpoint is not turned
            // into EndpointNotFoundException.
            invokeRequest<EmptyResponse>(args)
        } catch (t: Throwable) {
            // Any other Throwable from the try block is logged at warn level, and connect then
            // returns normally. This includes a URISyntaxException from getUri, which is not an
            // IOException.
            RpcClientBase.logger.warn(
                decodeString(
                    -1831178970 - -(-21846).toChar().code,
                    -1831178970 - -(-5460).toChar().code,
                    125286659867450L.toInt(),
                ),
                t,
            )
        }
    }

    override fun disconnect(
        transport: Transport,
        connectionTimeMs: Long,
        disconnectReason: String,
        connectionClientId: String,
        disconnectedClientMoniker: String?,
        disconnectedUserSubject: String?,
    ) {
        val isG2C = connection is G2CConnection
        // As in connect, the kind check runs before the try, so its failure always reaches the
        // caller.
        require(isG2C) {
            decodeString(-499245630 - -21687, -499245630 - 5277, 112158276724383L.toInt())
        }

        try {
            val uri = getUri()
            // connectionTimeMs is sent unchanged as the disconnect time. The moniker and subject
            // become ClientIdentifier only when they are present.
            invokeTyped<EmptyResponse>(
                DisconnectCall(
                    uri,
                    DisconnectInfo(
                        requester = (connection as G2CConnection).requester,
                        originalHost = (connection as G2CConnection).originalHost,
                        protocol = transport,
                        disconnectTime = connectionTimeMs,
                        reason = disconnectReason,
                        disconnectedClientId = connectionClientId,
                        disconnectedClientMoniker = disconnectedClientMoniker?.let { ClientIdentifier(it) },
                        disconnectedClientSubject = disconnectedUserSubject?.let { ClientIdentifier(it) },
                    )
                )
            )
        } catch (e: IOException) {
            // An IOException triggers the legacy fallback, mirroring connect.
            RpcClientBase.logger.info(
                decodeString(-499245630 - -21688, -499245630 - -17060, 112158276724383L.toInt()),
                e,
            )
            // LegacyDisconnectInfo takes positional arguments, so this order has to match its
            // constructor. The fallback sends no requester, host, moniker or subject, and its
            // failures escape this catch block.
            val args = LegacyDisconnectCall(
                getUri(),
                LegacyDisconnectInfo(transport, connectionTimeMs, disconnectReason, connectionClientId)
            )
            invokeRequest<EmptyResponse>(args)
        } catch (t: Throwable) {
            // Other failures of the newer call are logged and swallowed, and disconnect returns
            // without error.
            RpcClientBase.logger.warn(
                decodeString(-499245630 - -21689, -499245630 - -1364, 112158276724383L.toInt()),
                t,
            )
        }
    }

    /**
     * There is no connection-kind check here, so any RemoteConnection can send generic requests. A
     * 404 surfaces as EndpointNotFoundException.
     */
    override fun sendRequest(request: GenericRequest): GenericResponse {
        val args = ExecuteCall(getUri(), request)
        return invokeTyped<GenericResponse>(args)
    }

    /**
     * This works the same way as sendRequest but wraps the request in a QueryCall and returns the
     * decoded QueryResponse.
     */
    override fun sendQuery(request: QueryRequest): QueryResponse {
        val args = QueryCall(getUri(), request)
        return invokeTyped<QueryResponse>(args)
    }

    /**
     * Reconnect has no try block and no legacy fallback. Every failure, including IOException and
     * EndpointNotFoundException, goes to the caller.
     */
    override fun reconnect() {
        val isG2C = connection is G2CConnection
        require(isG2C) {
            decodeString(
                182449440 + (-946).toChar().code,
                182449440 + (-27374).toChar().code,
                34699223278984L.toInt(),
            )
        }

        // Only the requester and original host are sent.
        val args = ReconnectCall(
            getUri(),
            ReconnectInfo(
                requester = (connection as G2CConnection).requester,
                originalHost = (connection as G2CConnection).originalHost,
            )
        )
        invokeTyped<EmptyResponse>(args)
    }

    override fun exchangeOneTimeToken(oneTimeToken: String): TokenExchangeResult {
        val isClientToRelay = connection is ClientToRelayConnection
        // This is the only method that requires a ClientToRelayConnection rather than a
        // G2CConnection.
        require(isClientToRelay) {
            decodeString(
                -341306280 - -(-861).toChar().code,
                341306280 - (-2312).toChar().code,
                75414989521947L.toInt(),
            )
        }

        val args = OneTimeTokenCall(
            getUri(),
            oneTimeToken,
        )
        // Calling invokeRequest directly means a 404 stays an ErrorHttpResponseException. Only the
        // first component of the returned pair is kept.
        return invokeRequest<TokenExchangeResult>(args).first
    }

    // A 404 from the remote side is reported as a missing endpoint.
    private inline fun <reified TResp> invokeTyped(request: RpcCall): TResp {
        // Being reified lets TResp pass through to invokeRequest at each call site.
        try {
            return invokeRequest<TResp>(request).first
        } catch (e: ErrorHttpResponseException) {
            // Only HTTP_NOT_FOUND is translated, keeping the presentable message and the original
            // exception as the cause.
            if (e.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                throw EndpointNotFoundException(message = e.presentableMessage, cause = e)
            }
            // Every other HTTP error code is rethrown unchanged.
            throw e
        }
    }

    companion object {
        /**
         * Filled once by the init block with up to 17 entries. decodeString reads from it by slot
         * index.
         */
        private val encodedStrings: Array<String?>
        /**
         * Holds the cache of decoded results, indexed the same way as encodedStrings and empty
         * until decodeString fills a slot.
         */
        private val decodedStrings: Array<String?>

        // Unpacks the encrypted string table.
        init {
            // Any slot that no chunk reaches stays null. Producing more than 17 chunks would
            // overflow this array.
            val strings = arrayOfNulls<String>(17)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            // Each chunk's length comes from a character code. The first is fixed here, and every
            // later one is read from the character just before that chunk.
            var chunkLength = '\r'.code
            var position = -1
            var key = 74
            var firstPass = true
            while (true) {
                // position sits on the length character, or at -1 at the start, so this increment
                // moves it to the first character of the chunk.
                position++
                val chars = packed.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles every 7 characters, and index 6 reuses the same value as
                    // index 3.
                    val mask = when (index % 7) {
                        0 -> 61
                        1 -> 99
                        2 -> 113
                        3 -> 27
                        4 -> 98
                        5 -> 124
                        else -> 27
                    }
                    // Each character is XORed with key xor mask. For example, with key 74 at index
                    // 0, 74 xor 61 gives 119.
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                // After this step position points at the next length character, which becomes the
                // following chunk's length.
                position += chunkLength
                if (position < packedLength) {
                    chunkLength = packed[position].code
                    continue
                }
                // The loop makes exactly two passes, and the second ends the loop once its input
                // runs out.
                if (!firstPass) {
                    break
                }
                firstPass = false
                packed = ""
                packedLength = packed.length
                // The second pass starts with a first chunk length of 54 and key 96, and it keeps
                // appending to the same strings array.
                chunkLength = '6'.code
                position = -1
                key = 96
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(17)
        }

        // Decodes the string table entry selected by the arguments and caches it.
        private fun decodeString(slotKey: Int, cipherKey: Int, seed: Int): String {
            // The three arguments together select a slot. The result must fall within 0 to 16, or
            // the array access throws.
            val slot = (slotKey xor seed xor 0x54EF) and 0xFFFF
            // A cached entry is returned straight away, so each slot is decoded at most once per
            // cache fill.
            decodedStrings[slot]?.let { return it }
            // The !! throws if the init block never filled this slot.
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first character picks an offset from a fixed 256-entry
            // permutation. That first character is also decoded by the loop below.
            val offset = when (chars[0].code and 0xFF) {
                0 -> 181
                1 -> 208
                2 -> 154
                3 -> 35
                4 -> 148
                5 -> 9
                6 -> 226
                7 -> 201
                8 -> 172
                9 -> 220
                10 -> 120
                11 -> 236
                12 -> 34
                13 -> 18
                14 -> 202
                15 -> 80
                16 -> 52
                17 -> 191
                18 -> 118
                19 -> 89
                20 -> 126
                21 -> 195
                22 -> 109
                23 -> 92
                24 -> 211
                25 -> 94
                26 -> 81
                27 -> 45
                28 -> 39
                29 -> 244
                30 -> 110
                31 -> 175
                32 -> 186
                33 -> 223
                34 -> 98
                35 -> 59
                36 -> 207
                37 -> 189
                38 -> 234
                39 -> 169
                40 -> 62
                41 -> 254
                42 -> 40
                43 -> 7
                44 -> 239
                45 -> 60
                46 -> 49
                47 -> 70
                48 -> 121
                49 -> 30
                50 -> 165
                51 -> 197
                52 -> 143
                53 -> 250
                54 -> 182
                55 -> 77
                56 -> 140
                57 -> 134
                58 -> 84
                59 -> 21
                60 -> 247
                61 -> 184
                62 -> 38
                63 -> 100
                64 -> 27
                65 -> 74
                66 -> 170
                67 -> 139
                68 -> 219
                69 -> 141
                70 -> 26
                71 -> 86
                72 -> 56
                73 -> 14
                74 -> 163
                75 -> 146
                76 -> 157
                77 -> 212
                78 -> 16
                79 -> 1
                80 -> 206
                81 -> 213
                82 -> 3
                83 -> 50
                84 -> 232
                85 -> 166
                86 -> 144
                87 -> 113
                88 -> 196
                89 -> 20
                90 -> 246
                91 -> 177
                92 -> 93
                93 -> 32
                94 -> 43
                95 -> 101
                96 -> 130
                97 -> 251
                98 -> 237
                99 -> 97
                100 -> 241
                101 -> 4
                102 -> 37
                103 -> 127
                104 -> 190
                105 -> 25
                106 -> 72
                107 -> 68
                108 -> 36
                109 -> 15
                110 -> 192
                111 -> 2
                112 -> 6
                113 -> 87
                114 -> 216
                115 -> 218
                116 -> 67
                117 -> 132
                118 -> 64
                119 -> 47
                120 -> 137
                121 -> 230
                122 -> 95
                123 -> 225
                124 -> 198
                125 -> 99
                126 -> 71
                127 -> 57
                128 -> 209
                129 -> 240
                130 -> 188
                131 -> 180
                132 -> 33
                133 -> 159
                134 -> 83
                135 -> 200
                136 -> 227
                137 -> 150
                138 -> 152
                139 -> 58
                140 -> 46
                141 -> 41
                142 -> 24
                143 -> 42
                144 -> 145
                145 -> 162
                146 -> 11
                147 -> 176
                148 -> 138
                149 -> 78
                150 -> 185
                151 -> 96
                152 -> 221
                153 -> 248
                154 -> 199
                155 -> 242
                156 -> 112
                157 -> 204
                158 -> 51
                159 -> 133
                160 -> 129
                161 -> 217
                162 -> 229
                163 -> 128
                164 -> 108
                165 -> 82
                166 -> 104
                167 -> 5
                168 -> 224
                169 -> 187
                170 -> 194
                171 -> 17
                172 -> 161
                173 -> 183
                174 -> 119
                175 -> 255
                176 -> 123
                177 -> 193
                178 -> 23
                179 -> 102
                180 -> 171
                181 -> 0
                182 -> 12
                183 -> 174
                184 -> 153
                185 -> 114
                186 -> 245
                187 -> 238
                188 -> 75
                189 -> 111
                190 -> 228
                191 -> 61
                192 -> 69
                193 -> 22
                194 -> 44
                195 -> 179
                196 -> 167
                197 -> 10
                198 -> 231
                199 -> 106
                200 -> 91
                201 -> 147
                202 -> 19
                203 -> 168
                204 -> 65
                205 -> 142
                206 -> 88
                207 -> 107
                208 -> 63
                209 -> 203
                210 -> 136
                211 -> 215
                212 -> 210
                213 -> 103
                214 -> 105
                215 -> 53
                216 -> 156
                217 -> 115
                218 -> 55
                219 -> 31
                220 -> 205
                221 -> 178
                222 -> 79
                223 -> 233
                224 -> 48
                225 -> 158
                226 -> 122
                227 -> 253
                228 -> 90
                229 -> 124
                230 -> 243
                231 -> 222
                232 -> 117
                233 -> 235
                234 -> 164
                235 -> 8
                236 -> 252
                237 -> 66
                238 -> 155
                239 -> 249
                240 -> 116
                241 -> 173
                242 -> 160
                243 -> 28
                244 -> 76
                245 -> 54
                246 -> 149
                247 -> 73
                248 -> 13
                249 -> 125
                250 -> 135
                251 -> 85
                252 -> 151
                253 -> 29
                254 -> 214
                else -> 131
            }
            // The low byte of cipherKey xor seed seeds the even-position key, and the next byte
            // seeds the odd-position key.
            val mixedKey = cipherKey xor seed
            var evenKey = (mixedKey and 0xFF) - offset
            // Subtracting the offset is wrapped into 0 to 255. For example, a low byte of 16 with
            // offset 181 gives -165, which becomes 91.
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixedKey and 0xFFFF) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Characters at even and odd positions use separate running keys, which alternate.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and then XORed with the
                    // just-decoded character. For example, 91 rotates to 107. Since each key
                    // depends on the previous output, characters must be decoded in order.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
                }
            }
            // The result is interned and cached, so later calls with the same slot return this
            // same instance.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
