/*
 * Runs a caller-supplied coroutine action, either directly or inside a licensed session chosen by
 * the connection's state. The licensed path in runSession first gets a product descriptor and a
 * session host through reflective calls. It then builds plugin entries with loadPlugins and
 * registers a session on the host inside a lifetime bracket. Each session that registration asks
 * for is built by createLicenseSession. The action runs on the IO dispatcher, and the method then
 * suspends until cancelled, so the registration lasts as long as the calling coroutine. Debug
 * messages come from a string table filled once in the object initializer and decoded lazily by
 * decryptString.
 */
package com.jetbrains.thinclient.connect

import com.intellij.ide.Z.T.k
import com.intellij.ide.Z.Y
import com.intellij.ide.Z.l.f
import com.intellij.ide.Z.l.n
import com.intellij.ide.Z.l.s
import com.intellij.ide.Z.l.w
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.i
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.T.Q
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connect.errors.MissingProductException
import com.jetbrains.thinclient.connect.license.FlsUrlResolver

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Offers method to run Code With Me actions from Client.
 */
object ThinClientBootstrap {
  /**
   * Filled in order by the initializer. decodedStrings caches the decoded text at the same index,
   * so each slot is decoded at most once.
   */
  private val encryptedStrings: Array<String?> = arrayOfNulls(12)
  private val decodedStrings: Array<String?> = arrayOfNulls(12)

  // Splits the length-prefixed blocks into the encoded string table
  init {
    var data = ""
    // The first block's length is fixed at '/'.code, which is 47. Every later block takes its
    // length from the single char that follows the previous block.
    var chunkLength = '/'.code
    var xorKey = 64
    var position = 0
    var count = 0
    var lastBlock = false
    // Runs over two segments. When the first runs out, lastBlock is still false, so the second
    // segment is loaded with length 11 and key 24. When that one runs out with lastBlock set, the
    // loop ends. count is not checked, so both segments together must yield at most 12 blocks.
    while (true) {
      val chars = data.substring(position, position + chunkLength).toCharArray()
      for (j in chars.indices) {
        // The mask cycles with the char's index modulo 7. For example, j = 8 gives 8 % 7 = 1, so
        // mask 72 is combined with xorKey.
        val mask = when (j % 7) {
          0 -> 60
          1 -> 72
          2 -> 46
          3 -> 26
          4 -> 13
          5 -> 34
          else -> 97
        }
        chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
      }
      // Interning makes equal decoded strings share one instance.
      encryptedStrings[count++] = String(chars).intern()
      position += chunkLength
      // Reads the next length prefix and steps over it, so the prefix char never becomes part of a
      // block.
      if (position < data.length) {
        chunkLength = data[position].code
        position++
      }
      else if (lastBlock) {
        break
      }
      else {
        data = ""
        chunkLength = 11
        xorKey = 24
        position = 0
        lastBlock = true
      }
    }
  }

  /**
   * Logger instance.
   */
  private val logger: Logger = Logger.getInstance(ThinClientBootstrap::class.java)

  /**
   * Runs [action] inside a licensed thin-client session when the connection state allows it,
   * otherwise runs it directly in a new coroutine scope.
   */
  suspend fun startSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
    // If state.T() is true, runSession takes over; it only ends by throwing, including
    // cancellation. Otherwise coroutineScope returns once the action and its children complete.
    val state = connection.state

    if (state.T()) {
      runSession(connection, action)
    }
    else {
      coroutineScope(action)
    }
  }

  /**
   * Order matters here. The descriptor is resolved first, so a null result throws
   * MissingProductException before any plugin is built or anything is registered.
   */
  private suspend fun runSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
    val seed = 115094813332517L
    val state = connection.state
    val cwmServerInfo = connection.productInfo
    // The target members are resolved reflectively through encoded handles
    val descriptorArgs = i.a(cwmServerInfo.T(), seed xor 0x2bbdb2d6752dL)
    // The object returned by i.d is invoked as a static method with the array from i.a as its
    // arguments.
    val descriptorMethod = i.d(-2893318078837129827L, seed)
    val cwmServerDescriptor = (try {
      descriptorMethod.invoke(null, *descriptorArgs) as Y?
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflection wrapper so callers see the exception the invoked method actually
      // threw. Every reflective call below does the same.
      throw e.targetException
    }) ?: throw MissingProductException(cwmServerInfo)
    val protocol = connection.protocol

    val plugins = loadPlugins(protocol, cwmServerInfo)
    val hostArgs = i.a(seed xor 0x6e5b22d9333aL)
    val hostMethod = i.d(-2895019766169395495L, seed)
    val sessionHost = try {
      hostMethod.invoke(null, *hostArgs) as n
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Read once here. The closing half of the bracket then passes this captured value rather than
    // reading the state again.
    val flsUrl = connection.state.p()

    // Application user data key read from a static field
    @Suppress("UNCHECKED_CAST")
    val userDataKey = i.c(-2895205342945030457L, seed).get(null) as Key<String>?
    val bracket = LifetimeDefinition()
    try {
      // The session is registered on the host while the lifetime is alive and unregistered on its termination
      bracket.lifetime
        .bracketOrThrow(
          {
            val registerSeed = 58930391069893L
            val hostKey = registerSeed xor 0x55919a0a3013L
            logger.debug { decryptString(855193901, -855180439, registerSeed.toInt()) }
            // The user-data entry is set before the register call. It is removed only after the
            // dispose call returns in the closing half.
            application.putUserData(userDataKey!!, connection.state.p())
            val sessionId = state.p()
            // The factory ignores its String argument. On each call it invokes a method on the
            // identifier to get an oid, resolves an FLS URL from the certificate and that oid, and
            // builds a fresh license session.
            val sessionFactory: (String) -> s = { _ ->
              val factorySeed = 129460001486284L
              val certificate = connection.certificate
              val identifier = com.jetbrains.rd.platform.codeWithMe.T.i.p.T()
              val idArgs = i.d()
              val idMethod = i.d(-5318067602921357485L, factorySeed)
              val oid = try {
                idMethod.invoke(identifier, *idArgs) as String
              }
              catch (e: InvocationTargetException) {
                throw e.targetException
              }
              createLicenseSession(protocol, cwmServerInfo, cwmServerDescriptor, plugins, FlsUrlResolver.resolve(certificate, oid))
            }
            // Packs hostKey into three parts: the top 8 bits as a byte, the next 32 bits via shl 8
            // ushr 32, and the low 24 bits via shl 40 ushr 40. For example, 0xAABBCCDDEEFF1122
            // gives 0xAA, 0xBBCCDDEE and 0xFF1122. A top byte above 127 becomes negative after
            // toByte.
            val registerArgs = i.a((hostKey ushr 56).toInt().toByte(), (hostKey shl 8 ushr 32).toInt(),
                                   (hostKey shl 40 ushr 40).toInt(), sessionId, Function<String, s>(sessionFactory))
            val registerMethod = i.d(-5243496297058785050L, registerSeed)
            try {
              registerMethod.invoke(sessionHost, *registerArgs) as s
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
          },
          {
            val disposeSeed = 95722858813299L
            val disposeArgs = i.a(disposeSeed xor 0x108b108797c4L, flsUrl)
            val disposeMethod = i.d(1481114562921418887L, disposeSeed)
            try {
              disposeMethod.invoke(sessionHost, *disposeArgs)
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
            // Runs only if the dispose call returned without throwing.
            application.removeUserData(userDataKey!!)
          }
        )

      // Any exception from the action propagates to the catch below, which terminates the bracket
      // before rethrowing.
      withContext(Dispatchers.IO) {
        action()
      }
      // Holds the session open until the caller's coroutine is cancelled. The resulting
      // CancellationException reaches the catch, which runs the bracket's closing half.
      awaitCancellation()
    }
    catch (e: Throwable) {
      // Terminating the lifetime runs the closing lambda, which disposes the session and clears
      // the user-data entry.
      bracket.terminate()
      throw e
    }
  }

  /**
   * Picks one of two constructors. w is used when productInfo.T() is true and some entry of
   * productInfo.Z() matches a reflectively obtained key. In every other case, including an empty
   * list, f receives the fallback key parts.
   */
  private fun createLicenseSession(protocol: IProtocol, productInfo: Q, platformProductDescriptor: Y, plugins: List<k>, flsUrl: String): s {
    val seed = 136358359165580L
    val lookupSeed = seed xor 0x16c468c499beL
    val sessionSeed = seed xor 0x41dfa7dbddc0L
    val fallbackSeed = seed xor 0x79d2aa366d4fL
    // The same three-way split as hostKey in runSession: top byte, middle 32 bits and low 24 bits
    // of fallbackSeed.
    val fallbackKeyByte = (fallbackSeed ushr 56).toInt()
    val fallbackKeyHigh = (fallbackSeed shl 8 ushr 32).toInt()
    val fallbackKeyLow = (fallbackSeed shl 40 ushr 40).toInt()
    // When isLicensed is false, the || short-circuits and rejects without contacting the host.
    // Otherwise it blocks the calling thread on isLicenseAccepted over the protocol and rejects if
    // that returns false.
    val onLicenseChecked: (Project, Boolean) -> Unit = { _, isLicensed ->
      if (!isLicensed || !runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.isLicenseAccepted.startSuspending(Unit) }) {
        LicenseFailureHandler.onLicenseRejected()
      }
    }
    // Converts the facade to a string through a reflective call and stores it in the model's
    // licensingFacadeJson property.
    val onLicensingFacade: (Project, LicensingFacade) -> Unit = { _, facade ->
      val facadeSeed = 92794529884235L
      val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
      val facadeArgs = i.d()
      val facadeMethod = i.d(-6073790414726359999L, facadeSeed)
      val json = try {
        facadeMethod.invoke(facade, *facadeArgs) as String
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      licensingFacadeJson.set(json)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    // The default project is looked up on every call and handed over as an already-completed
    // future.
    val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
    if (productInfo.T()) {
      // The static holder is read and the reflective lookup repeated for each entry until the
      // first one whose p() equals the returned string. firstOrNull stops at that match.
      val matchingPlugin = productInfo.Z().firstOrNull { plugin ->
        val pluginKey = plugin.p()
        val holder = i.c(7597857941312887786L, seed).get(null)
        val lookupArgs = i.a(lookupSeed)
        val lookupMethod = i.d(7712640519892096728L, seed)
        val expectedKey = try {
          lookupMethod.invoke(holder, *lookupArgs) as String
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        pluginKey == expectedKey
      }
      if (matchingPlugin != null) {
        return w(platformProductDescriptor, sessionSeed, productInfo.Z(), productInfo.Z(), plugins, flsUrl, defaultProject,
                 onLicenseChecked, onLicensingFacade, configDir)
      }
    }
    return f(platformProductDescriptor, productInfo.T(), productInfo.Z(), productInfo.Z(), productInfo.k(), plugins,
             fallbackKeyByte.toByte(), flsUrl, fallbackKeyHigh, defaultProject, onLicenseChecked, onLicensingFacade,
             fallbackKeyLow, configDir)
  }

  /**
   * Builds one entry per element of productInfo.Z() through a static reflective call and keeps the
   * source order. Each entry gets a Producer that asks the host over the protocol whether the
   * plugin is enabled. That query blocks and happens every time the Producer is called, not while
   * the list is built.
   */
  private fun loadPlugins(protocol: IProtocol, productInfo: Q): List<k> {
    val seed = 125165780471346L
    val plugins = productInfo.Z().map { plugin ->
      logger.debug { decryptString(-1843559459, 1843545872, seed.toInt()) + plugin.l() + "" }
      val pluginId = PluginId.getId(plugin.o())
      val pluginArgs = i.a(plugin.l(), pluginId, plugin.p(), plugin.Z(), plugin.g(), plugin.T(), Producer {
        runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.startSuspending(pluginId.idString) }
      })
      val pluginMethod = i.d(995221367927316318L, seed)
      try {
        pluginMethod.invoke(null, *pluginArgs) as k
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }
    // Logs how many plugin entries were built.
    logger.debug { decryptString(-1843559457, -1843559583, seed.toInt()) + plugins.size }
    return plugins
  }

  /**
   * Decodes a table entry on first request and returns the cached string after that.
   */
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // The slot is the low 16 bits of id xor key xor 0xffff8dee. It must land in 0..11, or the
    // array access throws.
    val slot = ((id xor key) xor 0xffff8dee.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first char's low byte selects an offset from a 256-entry table. That char is itself
      // decoded as well, since index 0 is even.
      val offset = when (chars[0].code and 0xff) {
        0 -> 158
        1 -> 106
        2 -> 120
        3 -> 21
        4 -> 225
        5 -> 98
        6 -> 79
        7 -> 113
        8 -> 52
        9 -> 229
        10 -> 222
        11 -> 30
        12 -> 76
        13 -> 161
        14 -> 203
        15 -> 210
        16 -> 99
        17 -> 234
        18 -> 174
        19 -> 208
        20 -> 151
        21 -> 112
        22 -> 118
        23 -> 23
        24 -> 46
        25 -> 39
        26 -> 244
        27 -> 89
        28 -> 235
        29 -> 200
        30 -> 54
        31 -> 28
        32 -> 44
        33 -> 194
        34 -> 141
        35 -> 63
        36 -> 230
        37 -> 69
        38 -> 246
        39 -> 198
        40 -> 94
        41 -> 109
        42 -> 133
        43 -> 59
        44 -> 185
        45 -> 105
        46 -> 67
        47 -> 170
        48 -> 231
        49 -> 172
        50 -> 36
        51 -> 178
        52 -> 127
        53 -> 18
        54 -> 181
        55 -> 40
        56 -> 187
        57 -> 168
        58 -> 107
        59 -> 2
        60 -> 72
        61 -> 228
        62 -> 10
        63 -> 247
        64 -> 175
        65 -> 96
        66 -> 61
        67 -> 179
        68 -> 182
        69 -> 193
        70 -> 251
        71 -> 5
        72 -> 43
        73 -> 184
        74 -> 216
        75 -> 74
        76 -> 156
        77 -> 51
        78 -> 14
        79 -> 142
        80 -> 218
        81 -> 1
        82 -> 233
        83 -> 126
        84 -> 153
        85 -> 87
        86 -> 138
        87 -> 223
        88 -> 38
        89 -> 8
        90 -> 65
        91 -> 201
        92 -> 11
        93 -> 238
        94 -> 224
        95 -> 25
        96 -> 108
        97 -> 202
        98 -> 88
        99 -> 232
        100 -> 70
        101 -> 241
        102 -> 214
        103 -> 116
        104 -> 71
        105 -> 157
        106 -> 22
        107 -> 91
        108 -> 254
        109 -> 101
        110 -> 237
        111 -> 49
        112 -> 56
        113 -> 50
        114 -> 149
        115 -> 130
        116 -> 136
        117 -> 104
        118 -> 80
        119 -> 166
        120 -> 249
        121 -> 191
        122 -> 139
        123 -> 55
        124 -> 13
        125 -> 73
        126 -> 84
        127 -> 12
        128 -> 103
        129 -> 195
        130 -> 86
        131 -> 211
        132 -> 35
        133 -> 169
        134 -> 154
        135 -> 124
        136 -> 100
        137 -> 190
        138 -> 29
        139 -> 137
        140 -> 209
        141 -> 6
        142 -> 27
        143 -> 128
        144 -> 221
        145 -> 110
        146 -> 150
        147 -> 183
        148 -> 220
        149 -> 143
        150 -> 7
        151 -> 171
        152 -> 48
        153 -> 47
        154 -> 33
        155 -> 176
        156 -> 165
        157 -> 159
        158 -> 167
        159 -> 53
        160 -> 148
        161 -> 0
        162 -> 204
        163 -> 64
        164 -> 62
        165 -> 145
        166 -> 188
        167 -> 115
        168 -> 68
        169 -> 217
        170 -> 152
        171 -> 177
        172 -> 15
        173 -> 75
        174 -> 252
        175 -> 163
        176 -> 114
        177 -> 239
        178 -> 226
        179 -> 207
        180 -> 4
        181 -> 245
        182 -> 236
        183 -> 186
        184 -> 42
        185 -> 253
        186 -> 81
        187 -> 125
        188 -> 122
        189 -> 123
        190 -> 37
        191 -> 196
        192 -> 213
        193 -> 129
        194 -> 66
        195 -> 121
        196 -> 90
        197 -> 45
        198 -> 132
        199 -> 147
        200 -> 16
        201 -> 3
        202 -> 17
        203 -> 248
        204 -> 41
        205 -> 19
        206 -> 199
        207 -> 24
        208 -> 146
        209 -> 206
        210 -> 135
        211 -> 180
        212 -> 197
        213 -> 162
        214 -> 192
        215 -> 97
        216 -> 160
        217 -> 85
        218 -> 242
        219 -> 119
        220 -> 58
        221 -> 111
        222 -> 32
        223 -> 250
        224 -> 117
        225 -> 155
        226 -> 219
        227 -> 78
        228 -> 60
        229 -> 95
        230 -> 255
        231 -> 34
        232 -> 83
        233 -> 173
        234 -> 31
        235 -> 144
        236 -> 131
        237 -> 134
        238 -> 9
        239 -> 57
        240 -> 140
        241 -> 212
        242 -> 26
        243 -> 215
        244 -> 240
        245 -> 102
        246 -> 82
        247 -> 205
        248 -> 227
        249 -> 92
        250 -> 93
        251 -> 164
        252 -> 243
        253 -> 20
        254 -> 189
        else -> 77
      }
      // The even key starts from the low byte of seed xor key minus offset, and the odd key from
      // the second byte. Negatives wrap into 0..255; for example, 16 - 30 = -14 becomes 242.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Chars at even and odd positions use separate keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each key depends on the
      // earlier decoded chars of the same parity. For example, a key of 1 rotates to 32 before
      // that XOR.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
