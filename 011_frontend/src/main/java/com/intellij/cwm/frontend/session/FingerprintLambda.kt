/*
 * Formats the fingerprint bytes as text and passes that text to the session when invoked as a
 * suspending callable.
 */
package com.intellij.cwm.frontend.session

import kotlinx.coroutines.CoroutineScope

internal class FingerprintLambda(
  private val session: FrontendSession,
  private val fingerprint: ByteArray,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Each byte becomes its signed decimal, separated by single spaces: bytes 0x01 and 0xFF give
    // "1 -1".
    val fingerprintToString = fingerprint.joinToString(separator = " ") { byteToString(it) }
    session.setFingerprintString(fingerprintToString)
  }

  // Signed decimal value of the byte
  private fun byteToString(b: Byte): CharSequence {
    return b.toString()
  }
}
