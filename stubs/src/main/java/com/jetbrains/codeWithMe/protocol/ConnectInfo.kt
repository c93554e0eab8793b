// Stand-in for the lobby protocol's ConnectInfo: the report that a guest connected.
package com.jetbrains.codeWithMe.protocol

data class ConnectInfo(
  val requester: String,
  val originalHost: String,
  val protocol: Transport,
  val connectedClientId: String,
  val connectedClientMoniker: ClientIdentifier?,
  val connectedClientSubject: ClientIdentifier?,
)
