/*
 * Rebuilds a directory tree under an output path from a remote description, reusing local block
 * data where it can. `merge` starts three downloads on a shared pool and builds local block maps
 * meanwhile. It then checks sizes and a hash from the first download, decompresses and decodes the
 * directory map and the chunk list, and checks that every output path stays inside the output
 * directory. Writing happens in three joined phases: create files, write chunks fetched over the
 * network, then copy chunks from local files. Each phase's duration is printed. Message texts and
 * reflective method names come from a lazily filled, index-keyed string cache in the companion
 * object.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.rd.platform.codeWithMe.blockmap.misc.decompress
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.nio.file.Paths
import java.util.Base64
import java.util.concurrent.ForkJoinPool
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * `NET_PARALLELISM` sizes the pool shared by the downloads and the network write tasks.
 * `WRITE_PARALLELISM` sizes the local copy pool and, doubled, the file-creation pool.
 */
class DirMerger(
  private val localDirs: Map<String, DirBlockMap>,
  private val desiredVersion: DesiredVersion,
  private val outputPath: String,
  private val NET_PARALLELISM: Int = 3,
  private val WRITE_PARALLELISM: Int = 5,
) {
  /**
   * Each phase is joined before the next starts. Every file is created before any chunk write, and
   * network writes finish before local copies begin.
   */
  fun merge() {
    // The same key feeds every `timestamp` and `decode` call in this method. `decode` uses only
    // its low 32 bits, via `toInt()`.
    val lookupKey = 5363170602778L
    val startTime = timestamp(lookupKey)
    // This pool is used again later for the network write tasks, so those never run more than
    // `NET_PARALLELISM` at once.
    val pool = ForkJoinPool(NET_PARALLELISM)
    val getter = ReleaseGetter(desiredVersion)
    // The three downloads are submitted here and only awaited later, through `get()`. Building the
    // local block maps therefore overlaps with the network transfer.
    val infoFile = DownloadFile(decode(-1243592160 + 24153, -1243592160 + 22440, lookupKey.toInt())!!, getter)
    pool.submit(infoFile)
    val dirContentFile = DownloadFile(decode(-1243592160 + 24158, -1243592160 + 27320, lookupKey.toInt())!!, getter)
    pool.submit(dirContentFile)
    val chunkFile = DownloadFile(decode(-1243592160 + 24159, -1243592160 + 15996, lookupKey.toInt())!!, getter)
    pool.submit(chunkFile)
    val localBlockMaps = createLocalBlockMaps(localDirs)
    // The first pair of sizes governs the directory-content download below. The second pair
    // governs the chunk download.
    val sizes = getSizes(infoFile)
    val infoSizes = sizes.first
    val dirContentSizes = sizes.second
    val dirContentBytes = dirContentFile.get()
    // The received length must equal the expected compressed size exactly, or the merge stops
    // before decompressing.
    if (dirContentBytes.size != infoSizes.second) {
      throw RuntimeException(decode(-1243592160 + 24156, 1243592160 - 42024, lookupKey.toInt()))
    }
    // The output buffer is sized to the declared uncompressed length. For sizes "10;4;…", 4 bytes
    // are read and inflated into a 10-byte array.
    val decompressedDirContent = ByteArray(infoSizes.first)
    decompress(dirContentBytes, decompressedDirContent)
    val remoteDirMap = ProtoBuf.decodeFromByteArray(DirBlockMap.serializer(), decompressedDirContent)
    val fileInfoToChunks = mutableMapOf<FileInfo, List<Chunk>>()
    // The base is absolute and normalized so that the prefix test below compares like with like.
    val outputBase = Paths.get(outputPath).toAbsolutePath().normalize()
    remoteDirMap.fileInfos.forEach { fi ->
      val filePath = Paths.get(outputPath, fi.name)
      // Normalizing resolves ".." segments. A name such as "../x" therefore resolves outside
      // `outputBase` and aborts the whole merge before anything is written.
      if (!filePath.toAbsolutePath().normalize().startsWith(outputBase)) {
        throw RuntimeException("File name outside of output directory: ${fi.name}")
      }
      val file = filePath.toFile()
      // create all files and folders
      if (!file.exists()) {
        // Parent directories are created first, because `createNewFile` does not create them. An
        // existing file is left as it is.
        file.parentFile?.mkdirs()
        file.createNewFile()
      }
      // Only chunks returned here are later fetched over the network. Files whose list is empty
      // are skipped in the network phase.
      val chunks = findRemoteChunks(remoteDirMap, fi, localBlockMaps)
      fileInfoToChunks[fi] = chunks
    }

    val chunkBytes = chunkFile.get()
    // This size check works like the one above but uses the second pair from `getSizes`.
    if (chunkBytes.size != dirContentSizes.second) {
      throw RuntimeException(decode(-1243592160 + 24157, 1243592160 - 20935, lookupKey.toInt()))
    }
    val decompressedChunks = ByteArray(dirContentSizes.first)
    decompress(chunkBytes, decompressedChunks)
    // Chunks are keyed by hash. If two entries share a hash, `associateBy` keeps the last one.
    val allChunks = ProtoBuf.decodeFromByteArray<List<Chunk>>(decompressedChunks)
      .associateBy { it.hash }

    // Prints a decoded label followed by the elapsed time divided by 1000.
    println("${decode(-1243592160 + 24146, -1243592160 + 23060, lookupKey.toInt())}${(timestamp(lookupKey) - startTime) / 1000.0f}")
    var c = timestamp(lookupKey)

    // write files and empty directories
    val createFilePool = ForkJoinPool(WRITE_PARALLELISM * 2)

    // One creation task per file info is submitted, and all of them are joined before any chunk
    // data is written.
    remoteDirMap.fileInfos.map { info ->
      createFilePool.submit(CreateFileTask(info, outputPath))
    }.forEach { it.join() }
    println("${decode(-1243592160 + 24147, -1243592160 + 25627, lookupKey.toInt())}${(timestamp(lookupKey) - c) / 1000.0f}")
    // Next comes the network phase. Each file with remote chunks gets a task that looks up chunk
    // data in `allChunks`, and the tasks run on the download pool.
    c = timestamp(lookupKey)

    // write chunks from network
    fileInfoToChunks.filterValues { it.isNotEmpty() }
      .map { (i, chunks) -> NetFileTask(i, chunks, allChunks, getter, outputPath) }
      .map { pool.submit(it) }
      .forEach { it.join() }

    println("${decode(-1243592160 + 24144, -1243592160 + 34728, lookupKey.toInt())}${(timestamp(lookupKey) - c) / 1000.0f}")
    c = timestamp(lookupKey)

    // write chunks from local
    val copyPool = ForkJoinPool(WRITE_PARALLELISM)
    // One copy task per file info is created, including files that had remote chunks. Each task
    // receives the local dirs, the remote map and the local block maps.
    remoteDirMap.fileInfos
      .map { CopyChunksFromFileTask(localDirs, remoteDirMap, localBlockMaps, it, outputPath) }
      .map { copyPool.submit(it) }
      .forEach { it.join() }

    println("${decode(-1243592160 + 24145, -1243592160 + 26876, lookupKey.toInt())}${(timestamp(lookupKey) - c) / 1000.0f}")
  }

  // decode sizes of both files
  // first pair - uncompressed and compressed size of dir infos file
  // second pair - uncompressed and compressed size of chunks file
  private fun getSizes(bytesFileTask: DownloadFile): Pair<Pair<Int, Int>, Pair<Int, Int>> {
    val lookupKey = 48050260485886L
    // The download is read as UTF-8 text and split on ';'.
    val s = bytesFileTask.get().toString(StandardCharsets.UTF_8).split(';')
    // Exactly five fields are required: four sizes and a hash.
    if (s.size != 5) {
      throw RuntimeException(decode(-1833669300 + 62532, -1833669300 + 47535, lookupKey.toInt()))
    }
    // The four size fields are joined with no separator before hashing. For "10;4;20;8;h" the
    // hashed text is "104208".
    val all = s[0] + s[1] + s[2] + s[3]
    // The encoder comes from a static no-argument method found by id, hence the null target.
    val encoder = invokeLookedUp(MethodLookup.emptyArgs(), MethodLookup.find(2727691800441329873L, lookupKey), null) as Base64.Encoder
    // A digest object is obtained from a static method called with a decoded string argument.
    val digest = invokeLookedUp(
      MethodLookup.args(decode(-1833669300 + 62533, -1833538230 - 60899, lookupKey.toInt())),
      MethodLookup.find(2727753370607015710L, lookupKey),
      null
    )
    // The digest is invoked on the joined bytes, and the result is Base64-encoded to compare with
    // the fifth field.
    val hash = encoder.encodeToString(
      invokeLookedUp(MethodLookup.args(all.toByteArray()), MethodLookup.find(2727817688651354503L, lookupKey), digest) as ByteArray
    )
    if (hash != s[4]) {
      throw RuntimeException(decode(-1833669300 + 62531, 1833669300 - 61472, lookupKey.toInt()))
    }
    // `toInt()` throws on a non-numeric field. For "10;4;20;8;h" the result is ((10, 4), (20, 8)).
    return Pair(Pair(s[0].toInt(), s[1].toInt()), Pair(s[2].toInt(), s[3].toInt()))
  }

  // elapsed-time reference for the phase timings
  private fun timestamp(lookupKey: Long): Long =
    invokeLookedUp(MethodLookup.emptyArgs(), MethodLookup.find(-1237496276077233915L, lookupKey), null) as Long

  // invokes a looked-up method, rethrowing what the target itself threw
  private fun invokeLookedUp(args: Array<out Any?>, method: Method, target: Any?): Any? =
    try {
      // The target is null for the static methods looked up in this class.
      method.invoke(target, *args)
    } catch (e: InvocationTargetException) {
      // Unwrapping means callers see the invoked method's own exception rather than the reflection
      // wrapper.
      throw e.targetException
    }

  companion object {
    /**
     * Holds masked strings indexed by slot, filled once in `init`.
     */
    private val encodedStrings: Array<String?>
    /**
     * Caches decoded results per slot and is filled on first use by `decode`.
     */
    private val decodedStrings: Array<String?>

    init {
      // unpacks two blobs of length-prefixed segments, each char XOR-masked with the blob's key
      val strings = arrayOfNulls<String>(18)
      // `count` runs across both blobs, so the second blob's strings follow the first's in the
      // same 18-slot array.
      var count = 0
      // Each triple holds a blob, the length of its first segment and its XOR key.
      for ((blob, firstLength, key) in listOf(Triple("", 9, 8), Triple("", 13, 95))) {
        var length = firstLength
        var pos = -1
        do {
          // Steps past the length character. On the first pass it moves from -1 to 0, because the
          // first segment has no prefix.
          pos++
          val chars = blob.substring(pos, pos + length).toCharArray()
          var j = 0
          do {
            // The mask cycles with period 7 and is combined with the blob key.
            val mask = when (j % 7) {
              0 -> 88
              1 -> 32
              2 -> 17
              3 -> 68
              4 -> 18
              5 -> 27
              else -> 124
            }
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
            j++
          } while (j < chars.size)
          // Interning lets equal decoded strings share one instance.
          strings[count++] = String(chars).intern()
          // After this step, `pos` points at the next segment's length character, whose code is
          // the next segment's length.
          pos += length
          if (pos < blob.length) {
            length = blob[pos].code
          }
        } while (pos < blob.length)
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(18)
    }
  }

  private fun decode(index: Int, length: Int, seed: Int): String? {
    // The slot is the low 16 bits of index XOR seed XOR a fixed constant. It must fall within
    // 0..17, since both arrays hold 18 entries.
    var string = (index xor seed xor 18240) and 0xffff
    // Decoding runs once per slot, and later calls return the cached value.
    if (decodedStrings[string] == null) {
      val chars = encodedStrings[string]!!.toCharArray()
      // The first stored character's low byte selects the starting offset `k1` from the table.
      var k1 = when (chars[0].toInt() and 255 and 255) {
        0 -> 72
        1 -> 45
        2 -> 84
        3 -> 130
        4 -> 245
        5 -> 44
        6 -> 117
        7 -> 250
        8 -> 10
        9 -> 20
        10 -> 222
        11 -> 31
        12 -> 70
        13 -> 103
        14 -> 77
        15 -> 6
        16 -> 8
        17 -> 180
        18 -> 190
        19 -> 241
        20 -> 62
        21 -> 122
        22 -> 56
        23 -> 120
        24 -> 43
        25 -> 145
        26 -> 236
        27 -> 115
        28 -> 229
        29 -> 127
        30 -> 157
        31 -> 112
        32 -> 166
        33 -> 33
        34 -> 34
        35 -> 221
        36 -> 73
        37 -> 24
        38 -> 121
        39 -> 110
        40 -> 254
        41 -> 86
        42 -> 59
        43 -> 63
        44 -> 214
        45 -> 202
        46 -> 102
        47 -> 154
        48 -> 69
        49 -> 23
        50 -> 2
        51 -> 0
        52 -> 49
        53 -> 182
        54 -> 177
        55 -> 74
        56 -> 237
        57 -> 139
        58 -> 60
        59 -> 19
        60 -> 76
        61 -> 39
        62 -> 213
        63 -> 119
        64 -> 234
        65 -> 197
        66 -> 111
        67 -> 143
        68 -> 113
        69 -> 176
        70 -> 148
        71 -> 124
        72 -> 149
        73 -> 135
        74 -> 219
        75 -> 144
        76 -> 215
        77 -> 3
        78 -> 16
        79 -> 66
        80 -> 57
        81 -> 116
        82 -> 80
        83 -> 193
        84 -> 152
        85 -> 7
        86 -> 223
        87 -> 212
        88 -> 142
        89 -> 114
        90 -> 161
        91 -> 47
        92 -> 189
        93 -> 37
        94 -> 133
        95 -> 224
        96 -> 55
        97 -> 211
        98 -> 65
        99 -> 173
        100 -> 171
        101 -> 67
        102 -> 29
        103 -> 93
        104 -> 125
        105 -> 208
        106 -> 109
        107 -> 71
        108 -> 5
        109 -> 101
        110 -> 58
        111 -> 75
        112 -> 248
        113 -> 253
        114 -> 78
        115 -> 26
        116 -> 167
        117 -> 158
        118 -> 209
        119 -> 249
        120 -> 206
        121 -> 46
        122 -> 96
        123 -> 146
        124 -> 243
        125 -> 94
        126 -> 4
        127 -> 13
        128 -> 246
        129 -> 106
        130 -> 123
        131 -> 239
        132 -> 252
        133 -> 82
        134 -> 251
        135 -> 205
        136 -> 204
        137 -> 178
        138 -> 38
        139 -> 89
        140 -> 88
        141 -> 138
        142 -> 18
        143 -> 195
        144 -> 41
        145 -> 48
        146 -> 172
        147 -> 192
        148 -> 97
        149 -> 165
        150 -> 240
        151 -> 30
        152 -> 187
        153 -> 100
        154 -> 198
        155 -> 15
        156 -> 147
        157 -> 155
        158 -> 126
        159 -> 231
        160 -> 186
        161 -> 191
        162 -> 90
        163 -> 54
        164 -> 175
        165 -> 99
        166 -> 11
        167 -> 207
        168 -> 160
        169 -> 79
        170 -> 68
        171 -> 1
        172 -> 188
        173 -> 200
        174 -> 108
        175 -> 235
        176 -> 92
        177 -> 35
        178 -> 14
        179 -> 27
        180 -> 21
        181 -> 255
        182 -> 128
        183 -> 61
        184 -> 25
        185 -> 118
        186 -> 153
        187 -> 132
        188 -> 98
        189 -> 163
        190 -> 104
        191 -> 9
        192 -> 64
        193 -> 233
        194 -> 105
        195 -> 51
        196 -> 136
        197 -> 174
        198 -> 28
        199 -> 216
        200 -> 151
        201 -> 225
        202 -> 22
        203 -> 201
        204 -> 83
        205 -> 183
        206 -> 199
        207 -> 140
        208 -> 217
        209 -> 40
        210 -> 247
        211 -> 185
        212 -> 244
        213 -> 17
        214 -> 42
        215 -> 181
        216 -> 150
        217 -> 50
        218 -> 179
        219 -> 95
        220 -> 159
        221 -> 184
        222 -> 210
        223 -> 53
        224 -> 32
        225 -> 36
        226 -> 238
        227 -> 228
        228 -> 226
        229 -> 218
        230 -> 242
        231 -> 168
        232 -> 85
        233 -> 232
        234 -> 52
        235 -> 203
        236 -> 194
        237 -> 137
        238 -> 134
        239 -> 87
        240 -> 156
        241 -> 230
        242 -> 141
        243 -> 220
        244 -> 196
        245 -> 131
        246 -> 81
        247 -> 227
        248 -> 169
        249 -> 12
        250 -> 164
        251 -> 129
        252 -> 162
        253 -> 107
        254 -> 170
        else -> 91
      }
      var k2 = seed xor length
      // Subtracting modulo 256, for example (k2 low byte 10) − 72 = −62, becomes 194.
      var m2 = (k2 and 255) - k1
      if (m2 < 0) {
        m2 += 256
      }
      // `m` is derived the same way from the second byte of `k2`'s low 16 bits.
      val u = (k2 and 0xffff) ushr 8
      var m = (u and 255) - k1
      if (m < 0) {
        m += 256
      }
      // Even positions use `m2` and odd positions use `m`, so the two key streams alternate.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].toInt() xor m2).toChar()
          // Each key rotates right by 3 within 8 bits and is then XORed with the decoded
          // character. For example, m2 = 1 with 'A' (65) gives 32 XOR 65 = 97.
          m2 = m2 ushr 3 or (m2 shl 5) xor (chars[i].toInt() and 255) and 255
        }
        else {
          chars[i] = (chars[i].toInt() xor m).toChar()
          m = m ushr 3 or (m shl 5) xor (chars[i].toInt() and 255) and 255
        }
      }
      // The decoded string is cached and interned, so repeated lookups of a slot return the same
      // instance.
      decodedStrings[string] = String(chars).intern()
    }
    return decodedStrings[string]
  }

}
