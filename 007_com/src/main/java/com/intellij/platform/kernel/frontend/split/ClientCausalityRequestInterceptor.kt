/*
 * Adds causality metadata to outgoing RPC call requests and waits on the causality clock carried
 * back in call results. On the way out, interceptCallRequest runs withClock and then
 * withPatchEngine; each returns the request unchanged or a copy with one more meta entry, a JSON
 * value written with a nullable serializer. On the way back, interceptCallResult reads a clock
 * from the result meta and suspends until it is reached, turning a clock timeout into
 * RpcCausalityTimeout. Meta keys and log texts come from decryptString, which decodes entries of
 * the table built once by loadStringTable and caches them in decryptedStrings at the same index.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.clientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.coroutineContext

object ClientCausalityRequestInterceptor : RpcInterceptor {
  /**
   * Built once when the object initializes, before any lookup; its size of 10 matches
   * decryptedStrings and the table made in loadStringTable, so one index serves both arrays.
   */
  private val encryptedStrings: Array<String?> = loadStringTable()
  /**
   * A null slot means that entry has not been decoded yet; decryptString fills it on first use.
   */
  private val decryptedStrings = arrayOfNulls<String>(10)

  private val log: KLogger = KLoggers.logger(loggerNameFromSource {})

  /**
   * Nullable serializers let decoding yield null, which interceptCallResult treats as "no clock"
   * and returns early.
   */
  private val clockSerializer: KSerializer<CompressedVectorClock?> = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> = PatchEngineSynchronizationData.serializer().nullable

  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // The clock entry is added first and the patch-engine entry is added to that copy, so a
    // request can carry both, one, or neither.
    var modifiedRequest = withClock(request)
    modifiedRequest = withPatchEngine(modifiedRequest)
    return modifiedRequest
  }

  private suspend fun withClock(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // The request is left as is when the coroutine is marked with WithoutCausalityContextElement
    // or no DbContext is bound, so db() below is reached only with a bound context.
    return if (coroutineContext[WithoutCausalityContextElement] != null || !DbContext.isBound()) {
      request
    }
    else {
      // With no client clock there is nothing to send and the request passes through unchanged.
      val clientClock = db().clientClock ?: return request
      val clockElement = Json.encodeToJsonElement(clockSerializer, clientClock.compressed())
      // Map plus returns a new map, and a key already present in meta is replaced by the new clock
      // value.
      request.copy(meta = request.meta + (decryptString(528343170 + 14091, -528343170 - 14534, 75934493418596L.toInt()) to clockElement))
    }
  }

  private fun withPatchEngine(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    val application = ApplicationManager.getApplication()
    // Without a live frontend session there is no request executor to query, so nothing is added.
    val frontendSession = application.getFrontendSessionOrNull() ?: return request
    if (frontendSession.isDisposed) return request

    val lastQueuedRequestId = FrontendAsyncRequestExecutor.getInstance(frontendSession).lastQueuedRequest
    // By this check, -1 means no request has been queued, so no synchronization data is sent.
    if (lastQueuedRequestId == -1L) return request

    val data = PatchEngineSynchronizationData(lastQueuedRequestId)
    val dataElement = Json.encodeToJsonElement(patchEngineSerializer, data)
    // Stored under its own decoded key, separate from the clock key, so both entries can coexist.
    return request.copy(meta = request.meta + (decryptString(571596270 - 45207, -571596270 + 39339, 34518080593595L.toInt()) to dataElement))
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    try {
      // A missing key or a value that is not a JsonElement ends interception without waiting.
      val clockJson = result.meta[decryptString(650107200 - 10721, 650107200 + 8927, 50873237511346L.toInt())] as? JsonElement ?: return
      val clock = Json.decodeFromJsonElement(clockSerializer, clockJson) ?: return
      // The level check skips building the message; the text includes the current Transactor
      // element, which may be null.
      if (log.isTraceEnabled) {
        log.trace {
          decryptString(650107200 - 10724, 650107200 + 6729, 50873237511346L.toInt()) + coroutineContext[Transactor] +
          decryptString(650107200 - 10723, 650107200 + 4405, 50873237511346L.toInt()) + clock
        }
      }
      // Suspends the caller until the clock is reached; a timeout surfaces as
      // TimedOutWaitingForClockException.
      clock.await()
    }
    catch (e: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(e) { "$displayName${decryptString(650107200 - 10734, -650107200 - 7617, 50873237511346L.toInt())}" }
      }
      // Rethrown as RpcCausalityTimeout with the original as cause, so callers see an RPC-level
      // failure.
      throw RpcCausalityTimeout(decryptString(650107200 - 10733, 650107200 + 6247, 50873237511346L.toInt()), e)
    }
  }

  // Builds the encoded string table from length-prefixed segments of two packed literals.
  private fun loadStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(10)
    var count = 0
    // Each triple holds a packed literal, the length of its first segment, and a mask applied to
    // every character of that literal.
    for ((data, firstLength, mask) in listOf(Triple("", 47, 1), Triple("", 29, 10))) {
      var position = 0
      var segmentLength = firstLength
      while (true) {
        val chars = data.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // The key cycles with period 7 over the character's position within its segment; for
          // example, j = 3 and j = 10 both take 101, which with mask 1 gives 101 xor 1 = 100.
          val segmentKey = when (j % 7) {
            0 -> 34; 1 -> 28; 2 -> 48; 3 -> 101; 4 -> 71; 5 -> 100
            else -> 78
          }
          chars[j] = (chars[j].code xor (mask xor segmentKey)).toChar()
        }
        // count is shared across both literals, so entries from the second literal follow those of
        // the first.
        table[count++] = String(chars).intern()
        position += segmentLength
        if (position >= data.length) break
        // After each segment, the next character holds the length of the following segment and is
        // skipped; the loop ends once position reaches the literal's end.
        segmentLength = data[position].code
        position++
      }
    }
    return table
  }

  // Decodes an entry of the string table on first use and caches the result.
  private fun decryptString(id: Int, seed: Int, salt: Int): String {
    // Only the low 16 bits are kept, so the result must name a filled slot of encryptedStrings for
    // the !! below to pass.
    val index = (id xor salt xor 0xffffb3e8L.toInt()) and 0xffff
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    // The shift is chosen by the low byte of the first encoded character.
    val shift = shiftFor(chars[0].code and 0xff)
    val mixed = seed xor salt
    var evenKey = (mixed and 0xff) - shift
    // Negative results wrap into 0..255; for example, mixed 0x1234 with shift 0x40 gives evenKey
    // 0x34 - 0x40 = -12 → 244 and oddKey 0x12 - 0x40 = -46 → 210.
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    // Even and odd positions use separate keys; after each use, the key is rotated right by 3
    // within a byte and xored with the decoded character, so key 0x01 followed by 'A' (0x41)
    // becomes 0x20 xor 0x41 = 0x61.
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
    val decoded = String(chars).intern()
    // Interned and cached, so later calls with the same index return this instance without
    // decoding again.
    decryptedStrings[index] = decoded
    return decoded
  }

  /**
   * The caller passes a value in 0..255; any code without an explicit case, including 255, yields
   * 82.
   */
  private fun shiftFor(code: Int): Int = when (code) {
    0 -> 210; 1 -> 33; 2 -> 100; 3 -> 77; 4 -> 239; 5 -> 178; 6 -> 176; 7 -> 96; 8 -> 121; 9 -> 134
    10 -> 188; 11 -> 139; 12 -> 57; 13 -> 245; 14 -> 1; 15 -> 9; 16 -> 144; 17 -> 108; 18 -> 129; 19 -> 41
    20 -> 61; 21 -> 122; 22 -> 184; 23 -> 229; 24 -> 69; 25 -> 193; 26 -> 87; 27 -> 167; 28 -> 19; 29 -> 155
    30 -> 140; 31 -> 161; 32 -> 199; 33 -> 131; 34 -> 14; 35 -> 8; 36 -> 137; 37 -> 55; 38 -> 141; 39 -> 225
    40 -> 254; 41 -> 23; 42 -> 93; 43 -> 212; 44 -> 39; 45 -> 222; 46 -> 219; 47 -> 47; 48 -> 207; 49 -> 213
    50 -> 37; 51 -> 48; 52 -> 31; 53 -> 171; 54 -> 136; 55 -> 126; 56 -> 186; 57 -> 117; 58 -> 59; 59 -> 98
    60 -> 27; 61 -> 209; 62 -> 159; 63 -> 32; 64 -> 203; 65 -> 174; 66 -> 76; 67 -> 89; 68 -> 81; 69 -> 179
    70 -> 249; 71 -> 177; 72 -> 237; 73 -> 247; 74 -> 204; 75 -> 215; 76 -> 148; 77 -> 241; 78 -> 28; 79 -> 150
    80 -> 42; 81 -> 92; 82 -> 226; 83 -> 154; 84 -> 43; 85 -> 111; 86 -> 173; 87 -> 21; 88 -> 146; 89 -> 253
    90 -> 201; 91 -> 214; 92 -> 157; 93 -> 151; 94 -> 29; 95 -> 221; 96 -> 52; 97 -> 175; 98 -> 106; 99 -> 17
    100 -> 84; 101 -> 152; 102 -> 124; 103 -> 206; 104 -> 105; 105 -> 35; 106 -> 181; 107 -> 44; 108 -> 251; 109 -> 22
    110 -> 110; 111 -> 4; 112 -> 169; 113 -> 58; 114 -> 160; 115 -> 74; 116 -> 7; 117 -> 192; 118 -> 182; 119 -> 189
    120 -> 236; 121 -> 36; 122 -> 147; 123 -> 255; 124 -> 170; 125 -> 103; 126 -> 231; 127 -> 235; 128 -> 56; 129 -> 162
    130 -> 166; 131 -> 228; 132 -> 68; 133 -> 202; 134 -> 244; 135 -> 172; 136 -> 232; 137 -> 16; 138 -> 223; 139 -> 104
    140 -> 217; 141 -> 158; 142 -> 123; 143 -> 205; 144 -> 51; 145 -> 80; 146 -> 132; 147 -> 250; 148 -> 26; 149 -> 191
    150 -> 102; 151 -> 2; 152 -> 99; 153 -> 233; 154 -> 143; 155 -> 46; 156 -> 116; 157 -> 156; 158 -> 3; 159 -> 238
    160 -> 15; 161 -> 165; 162 -> 91; 163 -> 34; 164 -> 88; 165 -> 145; 166 -> 194; 167 -> 40; 168 -> 79; 169 -> 13
    170 -> 185; 171 -> 60; 172 -> 153; 173 -> 11; 174 -> 67; 175 -> 10; 176 -> 85; 177 -> 234; 178 -> 109; 179 -> 72
    180 -> 120; 181 -> 18; 182 -> 224; 183 -> 62; 184 -> 216; 185 -> 149; 186 -> 114; 187 -> 97; 188 -> 168; 189 -> 197
    190 -> 49; 191 -> 218; 192 -> 142; 193 -> 246; 194 -> 71; 195 -> 127; 196 -> 25; 197 -> 70; 198 -> 101; 199 -> 230
    200 -> 66; 201 -> 0; 202 -> 130; 203 -> 90; 204 -> 50; 205 -> 135; 206 -> 128; 207 -> 138; 208 -> 118; 209 -> 196
    210 -> 164; 211 -> 107; 212 -> 115; 213 -> 78; 214 -> 211; 215 -> 6; 216 -> 183; 217 -> 94; 218 -> 5; 219 -> 20
    220 -> 200; 221 -> 187; 222 -> 65; 223 -> 248; 224 -> 24; 225 -> 180; 226 -> 63; 227 -> 83; 228 -> 163; 229 -> 54
    230 -> 220; 231 -> 86; 232 -> 112; 233 -> 75; 234 -> 95; 235 -> 12; 236 -> 38; 237 -> 30; 238 -> 119; 239 -> 195
    240 -> 64; 241 -> 242; 242 -> 208; 243 -> 198; 244 -> 252; 245 -> 243; 246 -> 227; 247 -> 53; 248 -> 190; 249 -> 240
    250 -> 125; 251 -> 133; 252 -> 113; 253 -> 73; 254 -> 45
    else -> 82
  }
}
