package com.jetbrains.thinclient.connect.license

import java.security.cert.X509Certificate

/** Finds the address of the licence server a host names in an extension of its certificate. */
object FlsUrlResolver {
  fun resolve(certificate: X509Certificate?, oid: String): String {
    val value = certificate?.getExtensionValue(oid)
      ?: throw IllegalStateException("the host's certificate names no licence server")
    // The extension value is a DER OCTET STRING that wraps the address's own DER string.
    return String(derContent(derContent(value)), Charsets.UTF_8)
  }

  private fun derContent(der: ByteArray): ByteArray {
    var index = 1
    var length = der[index++].toInt() and 0xff
    if (length and 0x80 != 0) {
      val bytes = length and 0x7f
      length = 0
      repeat(bytes) { length = (length shl 8) or (der[index++].toInt() and 0xff) }
    }
    return der.copyOfRange(index, index + length)
  }
}
