// Stand-in for the reasons a host gives for declining a connection; ConnectionStateKind.Declined carries one.
package com.jetbrains.rd.platform.codeWithMe.connection

object ConnectionStateDeclinedReason {
  const val UserDeclined: String = "UserDeclined"
  const val GuestLimitReached: String = "GuestLimitReached"
  const val OtherControllerLaunched: String = "OtherControllerLaunched"
}
