/*
 * Prepares and launches the unattended remote-development host. premain runs first: it decides
 * whether to force a new-UI value for this session and switches the manager into unattended mode.
 * start then applies the initial configuration, parses the command line for port and listen
 * address, records restart arguments, starts unattended mode and prints and logs the direct link.
 * The two share needsToStoreNewUiInStart, so start only stores a UI change that an earlier premain
 * recorded. Every literal text comes from decodeString, which decodes an entry of encodedStrings
 * on first use and caches it in decodedStrings.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveInvoker
import com.jetbrains.rdserver.ports.FixedPortConfig
import com.jetbrains.rdserver.ports.PortConfig

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.InetAddress
import java.nio.file.Files

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {
  // encoded string table, decoded on demand by decodeString
  private val encodedStrings: Array<String?> = loadEncodedStrings()
  /**
   * Cache parallel to encodedStrings, with the same 29 slots; a null entry means that slot has not
   * been decoded yet.
   */
  private val decodedStrings = arrayOfNulls<String>(29)
  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)
  /**
   * Set only by premain when the chosen UI value differs from the current one; start reads it to
   * decide whether to run the storing closure on the EDT.
   */
  internal var needsToStoreNewUiInStart = false

  internal fun premain() {
    val key = 26010977767354L
    UnattendedHostRemoteControlHandler.controlFlags()
    // resolves a static method by id and invokes it reflectively
    val arguments = ReflectiveInvoker.packArguments(
      decodeString(-655874280 - -(-13218).toChar().code, 655874280 - (-20419).toChar().code, key.toInt())
    )
    val method: Method = ReflectiveInvoker.resolveMethod(909579667212635777L, key)
    // A null result leaves the decision to the config-directory check below; a non-null one is
    // used as the UI value as is.
    val newUiByStartupHeadlessParams: Boolean? = UnattendedHostManager.Companion.toBooleanWithNumerics(
      try {
        method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        // Rethrows the invoked method's own exception instead of the reflection wrapper, so
        // callers see the real cause.
        throw e.targetException
      }
    )
    // Three outcomes: an explicit value from the reflective call wins; otherwise true when the
    // file in the config directory is absent; otherwise null, which keeps the current UI setting.
    val newUiValue = if (newUiByStartupHeadlessParams != null) {
      logger.info(
        decodeString(-655874280 - -(-13217).toChar().code, -655874280 - -(-10653).toChar().code, key.toInt()) +
          newUiByStartupHeadlessParams +
          decodeString(-655874280 - -(-13220).toChar().code, 655874280 - (-24385).toChar().code, key.toInt())
      )
      newUiByStartupHeadlessParams
    }
    else {
      // Only whether this path exists matters here; the file is not read.
      val newUiPath = PathManager.getConfigDir().resolve(
        decodeString(-655874280 - -(-13219).toChar().code, 655874280 - 23651, key.toInt())
      )
      if (!Files.exists(newUiPath)) {
        logger.info(decodeString(-655874280 - -(-13221).toChar().code, -655874280 - -(-11263).toChar().code, key.toInt()))
        true
      }
      else {
        // null -- if we do not want to override it
        null
      }
    }

    if (newUiValue != null) {
      // Overrides only on a real change: a value of true while the old UI is active overrides it
      // and sets the flag, while true with the new UI already active does nothing.
      if (newUiValue != ExperimentalUI.isNewUI()) {
        NewUiValue.overrideNewUiForOneRemDevSession(newUiValue)
        needsToStoreNewUiInStart = true
      }
    }

    // Set on every path through premain, after the UI decision.
    UnattendedHostManager.getInstance().unattendedMode = true
  }


  /**
   * Makes up to three calls to the same resolved static method, each with two strings. The first
   * call runs only when shouldTrustAllProjects is set, and the other two always follow in fixed
   * order. Any exception thrown inside an invoked method propagates and stops start before
   * CustomInstallPathHelper.checkPath runs.
   */
  private fun setupInitialConfiguration() {
    val key = 104931140538942L
    UnattendedHostRemoteControlHandler.controlFlags()
    logger.info(decodeString(-794546340 - -16280, 794546340 - 19463, key.toInt()))
    // each block below resolves a static method by id and invokes it with two string arguments
    if (UnattendedHostManager.shouldTrustAllProjects) {
      val trustArguments = ReflectiveInvoker.packArguments(
        decodeString(-794546340 - -16281, -794546340 - 2564, key.toInt()),
        decodeString(-794546340 - -16286, 794546340 - 6347, key.toInt())
      )
      val trustMethod: Method = ReflectiveInvoker.resolveMethod(-7540722466174317100L, key)
      try {
        trustMethod.invoke(null, *trustArguments)
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    val firstArguments = ReflectiveInvoker.packArguments(
      decodeString(-794546340 - -16287, 794546340 - 3833, key.toInt()),
      decodeString(-794546340 - -16284, -794546340 - 3360, key.toInt())
    )
    // The method is resolved again for each call instead of reusing trustMethod, so this call does
    // not depend on the trust branch having run.
    val firstMethod: Method = ReflectiveInvoker.resolveMethod(-7540722466174317100L, key)
    try {
      firstMethod.invoke(null, *firstArguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    val secondArguments = ReflectiveInvoker.packArguments(
      decodeString(-794546340 - -16285, 794546340 - 11856, key.toInt()),
      decodeString(-794546340 - -16290, -794546340 - -12882, key.toInt())
    )
    val secondMethod: Method = ReflectiveInvoker.resolveMethod(-7540722466174317100L, key)
    try {
      secondMethod.invoke(null, *secondArguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }


  /**
   * Parses with stopAtNonOption set to true, so recognized remote-dev options and their values are
   * consumed. The first unrecognized token and everything after it are returned untouched. A
   * recognized option that is missing its argument still makes parse throw.
   */
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()
    val options: Options = buildCommonRemoteModeCliOptions()
    val argsWithoutRemoteDevOptions = parser
      .parse(options, args.toTypedArray(), true)
      .args
    return argsWithoutRemoteDevOptions
  }

  internal suspend fun start(
    defaultPort: PortConfig, args: List<String>,
    overrideOptionSet: Options? = null
  ) {
    val key = 65447356528876L
    UnattendedHostRemoteControlHandler.controlFlags()
    // Icons are activated here only in headless mode; otherwise this step is skipped.
    if (application.isHeadlessEnvironment()) {
      IconManager.activate(null)
    }

    setupInitialConfiguration()
    CustomInstallPathHelper.checkPath()

    // Runs the closure on the EDT with ModalityState.any(), so an open modal dialog does not hold
    // it back.
    if (needsToStoreNewUiInStart) {
      withContext(
        Dispatchers.EDT +
          ModalityState.any().asContextElement(),
        UnattendedStarterUtilStartClosure2()
      )
    }

    val parser = DefaultParser()
    val remoteDevCliOptions = overrideOptionSet ?: buildCommonRemoteModeCliOptions()

    // stopAtNonOption is true only for the default option set; with a caller-supplied
    // overrideOptionSet, an unrecognized option makes parse throw instead of ending option
    // parsing.
    val argLine = parser.parse(
      remoteDevCliOptions,
      args.toTypedArray(),
      overrideOptionSet == null
    )
    val portStr = argLine.getOptionValue(
      'p'
    )
    // A missing value falls back to defaultPort; "5990" becomes FixedPortConfig(5990), and
    // non-numeric text makes parseInt throw NumberFormatException.
    val port: PortConfig =
      portStr?.let { FixedPortConfig(Integer.parseInt(it)) } ?: defaultPort

    val listenAddress = argLine.getOptionValue('l')
    // Null when the option is absent; otherwise the text is resolved as a host name or literal
    // address, which can throw UnknownHostException.
    val listenAddressOption = listenAddress?.let { InetAddress.getByName(it) }
    // Starts with one fixed argument, then appends each of the listen-address and port options as
    // a flag text followed by the raw value the user gave, so a restart reproduces them.
    val argsForChild = mutableListOf(
      decodeString(-644864400 - 8768, 644864400 - 11911, key.toInt())
    )
    argLine.getOptionValue('l')?.let { listenAddressFixed ->
      argsForChild.addAll(
        listOf(
          decodeString(-644864400 - 8767, -644864400 - 5014, key.toInt()),
          listenAddressFixed
        )
      )
    }
    argLine.getOptionValue('p')?.let { portStrFixed ->
      argsForChild.addAll(
        listOf(
          decodeString(-644864400 - 8766, -644864400 - 9568, key.toInt()), portStrFixed
        )
      )
    }

    // Stores the child arguments before unattended mode is initialized.
    Restarter.setMainAppArgs(argsForChild)
    UnattendedHostManager
      .getInstance()
      .initUnattendedMode(
        listenAddressOption, port
      )
    // The non-null assertion throws if initUnattendedMode produced no direct link.
    val directLink = UnattendedHostManager
      .getInstance()
      .remoteDevDirectLink()!!

    // Printed to standard output as well as logged below.
    val tempUseOutput = decodeString(-644864400 - 8765, 644864400 - 683, key.toInt()) + directLink
    println(tempUseOutput)

    logger.info(
      decodeString(-644864400 - 8764, -644864400 - -10975, key.toInt()) + directLink
    )
  }

  /**
   * Returns a fresh Options instance on each call, holding two options. Each option has an empty
   * short name, a long name, a description and one required argument. Both start and
   * stripRemoteDevArguments parse against this set.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 43424164693777L
    val remoteDevCliOptions = Options()
    remoteDevCliOptions
      .addOption(
        Option
          .builder("")
          .longOpt(
            decodeString(-2045347350 - -16865, -2045347350 - -18090, key.toInt())
          )
          .desc(
            decodeString(-2045347350 - -16864, 2045347350 - 28165, key.toInt())
          )
          .hasArg()
          .argName(
            decodeString(-2045347350 - -16859, 2045347350 - 28377, key.toInt())
          )
          .build(
          )
      )
    remoteDevCliOptions
      .addOption(
        Option
          .builder("")
          .longOpt(
            decodeString(-2045347350 - -16858, 2045347350 - 25485, key.toInt())
          )
          .desc(
            decodeString(-2045347350 - -16861, 2045347350 - 11384, key.toInt())
          )
          .hasArg()
          .argName(
            decodeString(-2045347350 - -16860, -2045347350 - -9646, key.toInt())
          )
          .build(
          )
      )
    return remoteDevCliOptions
  }

  // splits the two encoded blobs into length-prefixed chunks and unmasks each chunk
  private fun loadEncodedStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(29)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    var chunkLength = 25
    var position = -1
    var seed = 28
    var secondBlob = false
    while (true) {
      // Steps over the length character; position starts at -1, so the first chunk begins at index
      // 0.
      position++
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 107
          1 -> 25
          2 -> 77
          3 -> 101
          4 -> 72
          5 -> 76
          else -> 74
        }
        chars[index] = (chars[index].code xor (seed xor mask)).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      // Moves position onto the next chunk's length character, or past the end of the blob.
      position += chunkLength
      if (position < blobLength) {
        chunkLength = blob[position].code
        continue
      }
      if (secondBlob) {
        break
      }
      // Switches to the second blob. secondBlob makes the next exhaustion end the loop instead of
      // switching again.
      blob = ""
      blobLength = blob.length
      chunkLength = 4
      position = -1
      seed = 44
      secondBlob = true
    }
    return strings
  }

  private fun decodeString(id: Int, keyBits: Int, seed: Int): String {
    // The low 16 bits of id xor seed xor the constant select the slot, so callers pick a string
    // through the arithmetic on id.
    val slot = (id xor seed xor 0xfffffccc.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character selects a shift from the 256-entry table; that
      // character is itself decoded in the loop below.
      val shift = when (chars[0].code and 0xff) {
        0 -> 70
        1 -> 126
        2 -> 243
        3 -> 199
        4 -> 61
        5 -> 68
        6 -> 237
        7 -> 234
        8 -> 32
        9 -> 173
        10 -> 5
        11 -> 216
        12 -> 174
        13 -> 33
        14 -> 24
        15 -> 141
        16 -> 165
        17 -> 158
        18 -> 75
        19 -> 130
        20 -> 180
        21 -> 201
        22 -> 129
        23 -> 22
        24 -> 215
        25 -> 146
        26 -> 45
        27 -> 109
        28 -> 218
        29 -> 123
        30 -> 162
        31 -> 233
        32 -> 133
        33 -> 30
        34 -> 203
        35 -> 225
        36 -> 155
        37 -> 191
        38 -> 190
        39 -> 177
        40 -> 3
        41 -> 223
        42 -> 53
        43 -> 51
        44 -> 239
        45 -> 117
        46 -> 81
        47 -> 14
        48 -> 106
        49 -> 154
        50 -> 229
        51 -> 138
        52 -> 94
        53 -> 18
        54 -> 7
        55 -> 143
        56 -> 49
        57 -> 16
        58 -> 39
        59 -> 128
        60 -> 176
        61 -> 96
        62 -> 114
        63 -> 210
        64 -> 89
        65 -> 122
        66 -> 246
        67 -> 208
        68 -> 6
        69 -> 157
        70 -> 181
        71 -> 137
        72 -> 0
        73 -> 242
        74 -> 144
        75 -> 113
        76 -> 2
        77 -> 139
        78 -> 43
        79 -> 232
        80 -> 179
        81 -> 206
        82 -> 92
        83 -> 25
        84 -> 160
        85 -> 11
        86 -> 76
        87 -> 8
        88 -> 9
        89 -> 238
        90 -> 120
        91 -> 192
        92 -> 86
        93 -> 62
        94 -> 29
        95 -> 15
        96 -> 83
        97 -> 34
        98 -> 95
        99 -> 251
        100 -> 108
        101 -> 28
        102 -> 153
        103 -> 169
        104 -> 217
        105 -> 156
        106 -> 77
        107 -> 78
        108 -> 125
        109 -> 244
        110 -> 193
        111 -> 112
        112 -> 245
        113 -> 254
        114 -> 38
        115 -> 88
        116 -> 57
        117 -> 99
        118 -> 20
        119 -> 54
        120 -> 91
        121 -> 219
        122 -> 90
        123 -> 50
        124 -> 250
        125 -> 187
        126 -> 48
        127 -> 235
        128 -> 188
        129 -> 132
        130 -> 212
        131 -> 97
        132 -> 167
        133 -> 67
        134 -> 214
        135 -> 134
        136 -> 221
        137 -> 159
        138 -> 183
        139 -> 118
        140 -> 171
        141 -> 21
        142 -> 55
        143 -> 23
        144 -> 59
        145 -> 131
        146 -> 145
        147 -> 249
        148 -> 222
        149 -> 147
        150 -> 230
        151 -> 161
        152 -> 184
        153 -> 119
        154 -> 220
        155 -> 79
        156 -> 27
        157 -> 101
        158 -> 200
        159 -> 80
        160 -> 74
        161 -> 164
        162 -> 152
        163 -> 227
        164 -> 85
        165 -> 10
        166 -> 148
        167 -> 224
        168 -> 150
        169 -> 37
        170 -> 102
        171 -> 197
        172 -> 170
        173 -> 166
        174 -> 189
        175 -> 104
        176 -> 247
        177 -> 172
        178 -> 115
        179 -> 100
        180 -> 121
        181 -> 253
        182 -> 66
        183 -> 226
        184 -> 65
        185 -> 205
        186 -> 110
        187 -> 98
        188 -> 252
        189 -> 42
        190 -> 82
        191 -> 127
        192 -> 71
        193 -> 248
        194 -> 36
        195 -> 19
        196 -> 211
        197 -> 236
        198 -> 204
        199 -> 213
        200 -> 142
        201 -> 202
        202 -> 26
        203 -> 103
        204 -> 47
        205 -> 151
        206 -> 1
        207 -> 182
        208 -> 56
        209 -> 136
        210 -> 44
        211 -> 185
        212 -> 84
        213 -> 240
        214 -> 186
        215 -> 12
        216 -> 194
        217 -> 73
        218 -> 13
        219 -> 40
        220 -> 124
        221 -> 60
        222 -> 207
        223 -> 209
        224 -> 149
        225 -> 58
        226 -> 231
        227 -> 46
        228 -> 163
        229 -> 72
        230 -> 255
        231 -> 241
        232 -> 228
        233 -> 178
        234 -> 198
        235 -> 140
        236 -> 135
        237 -> 64
        238 -> 195
        239 -> 111
        240 -> 31
        241 -> 168
        242 -> 41
        243 -> 4
        244 -> 52
        245 -> 175
        246 -> 93
        247 -> 196
        248 -> 116
        249 -> 35
        250 -> 63
        251 -> 107
        252 -> 105
        253 -> 87
        254 -> 69
        else -> 17
      }
      val mixed = keyBits xor seed
      // Subtracting shift can go below zero, so 256 is added to keep the key in 0..255; a low byte
      // of 10 with shift 70 gives -60 + 256 = 196.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key comes from the second byte of mixed, wrapped the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (index in chars.indices) {
        val c = chars[index]
        if (index % 2 == 0) {
          chars[index] = (c.code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and XORs in the character just decoded, so each
          // output depends on earlier characters at the same parity. For example, 196 rotates to
          // 152 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (c.code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      // Later calls for this slot skip decoding and return the cached, interned string.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
