// The text of a reason the host gave for declining a connection.
package com.jetbrains.thinclient.connection.reason

import com.jetbrains.thinclient.PlatformFrontendSplitBundle

class DeclinedReasonMessage(private val reason: String) {
  val text: String get() = PlatformFrontendSplitBundle.message("connection.declined.reason.$reason")
}
