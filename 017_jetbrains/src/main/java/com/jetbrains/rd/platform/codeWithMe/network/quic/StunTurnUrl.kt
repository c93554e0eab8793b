package com.jetbrains.rd.platform.codeWithMe.network.quic

/** The kind of a NAT traversal server, with its usual port. */
enum class StunTurnProtocol(val defaultPort: Int) { STUN(3478), TURN(3478) }

/** A STUN or TURN server, written `stun:host[:port]` or `turn:host[:port]`. */
data class StunTurnUrl(val protocol: StunTurnProtocol, val host: String, val port: Int? = null) {
  val portNotNull: Int get() = port ?: protocol.defaultPort

  override fun toString(): String = "${protocol.name.lowercase()}:$host" + (port?.let { ":$it" } ?: "")

  companion object {
    fun parse(text: String): StunTurnUrl {
      val scheme = text.substringBefore(':', "")
      val protocol = StunTurnProtocol.entries.firstOrNull { it.name.equals(scheme, ignoreCase = true) }
                     ?: throw IllegalArgumentException("not a STUN or TURN address: $text")
      val rest = text.substringAfter(':')
      val port = rest.substringAfterLast(':', "").takeIf { it.isNotEmpty() }
      return StunTurnUrl(protocol, if (port == null) rest else rest.substringBeforeLast(':'),
                         port?.let { requireNotNull(it.toIntOrNull()) { "not a port: $it" } })
    }
  }
}
