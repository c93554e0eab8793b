// Stand-in for the host's QUIC binding helpers: conversions to the C types and quiche's error codes.
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.ochafik.lang.jnaerator.runtime.NativeSize
import java.io.IOException

object QuicheCommon {
  /** quiche's error codes, by value. */
  private val errorNames = mapOf(
    -1 to "QUICHE_ERR_DONE", -2 to "QUICHE_ERR_BUFFER_TOO_SHORT", -3 to "QUICHE_ERR_UNKNOWN_VERSION",
    -4 to "QUICHE_ERR_INVALID_FRAME", -5 to "QUICHE_ERR_INVALID_PACKET", -6 to "QUICHE_ERR_INVALID_STATE",
    -7 to "QUICHE_ERR_INVALID_STREAM_STATE", -8 to "QUICHE_ERR_INVALID_TRANSPORT_PARAM", -9 to "QUICHE_ERR_CRYPTO_FAIL",
    -10 to "QUICHE_ERR_TLS_FAIL", -11 to "QUICHE_ERR_FLOW_CONTROL", -12 to "QUICHE_ERR_STREAM_LIMIT",
    -13 to "QUICHE_ERR_FINAL_SIZE", -14 to "QUICHE_ERR_CONGESTION_CONTROL", -15 to "QUICHE_ERR_STREAM_STOPPED",
    -16 to "QUICHE_ERR_STREAM_RESET", -17 to "QUICHE_ERR_ID_LIMIT", -18 to "QUICHE_ERR_OUT_OF_IDENTIFIERS",
    -19 to "QUICHE_ERR_KEY_UPDATE",
  )

  @JvmStatic fun toNativeSize(value: Int): NativeSize = NativeSize(value.toLong())

  @JvmStatic fun toBoolean(value: Byte): Boolean = value.toInt() != 0

  @JvmStatic fun toByte(value: Boolean): Byte = if (value) 1 else 0

  @JvmStatic fun isQuicheErrDone(result: Long): Boolean = result == -1L

  @JvmStatic fun getQuicheErrorName(code: Int): String = errorNames[code] ?: "QUICHE_ERR($code)"

  /** Throws when [result] is one of quiche's errors. */
  @JvmStatic fun assertQuicheError(operation: String, result: Long) {
    if (result < 0) throw IOException("$operation failed: ${getQuicheErrorName(result.toInt())}")
  }
}
