// Stand-in for the lobby protocol's DisconnectInfo: the report that a guest disconnected.
package com.jetbrains.codeWithMe.protocol

data class DisconnectInfo(
  val requester: String,
  val originalHost: String,
  val protocol: Transport,
  val disconnectTime: Long,
  val reason: String,
  val disconnectedClientId: String,
  val disconnectedClientMoniker: ClientIdentifier?,
  val disconnectedClientSubject: ClientIdentifier?,
)
