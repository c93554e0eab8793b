// Stand-in for the thin client's connection codes: why a connection ended, each with the exit code the client ends
// with. A code the host sends under a second name shares its number with the first.
package com.jetbrains.thinclient.connection

enum class ConnectionCode(val exitCode: Int) {
  NORMAL_EXIT(0),
  CLOSED_BY_GUEST(1),
  CONNECTION_DECLINED(2),
  GUEST_LIMIT_REACHED(3),
  OTHER_CONTROLLER_LAUNCHED(4),
  GUEST_LEFT(5),
  NO_RETRIES_LEFT(6),
  SESSION_NOT_FOUND(7),
  INVALID_SESSION(8),
  FREE_SESSION_ENDED(9),
  KICKED_BY_HOST(10),
  SESSION_ENDED_BY_HOST(11),
  HOST_SESSION_ENDED(11),
  HOST_EXITING(12),
  HOST_EXIT(12),
  PROTOCOL_VERSION_MISMATCH(13),
  OTHER_ERROR(14),
  UNEXPECTED_ERROR(14);

  fun id(): Int = exitCode
}
