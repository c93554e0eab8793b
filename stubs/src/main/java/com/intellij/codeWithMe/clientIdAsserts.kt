// Stand-in for the host platform's check that code runs under the client id it was made for.
package com.intellij.codeWithMe

import com.intellij.openapi.diagnostic.Logger

fun assertClientIdConsistency(expected: ClientId?, debugName: String) {
  val current = ClientId.currentOrNull
  if (expected != null && current != null && current != expected)
    Logger.getInstance("#com.intellij.codeWithMe").warn("$debugName: expected client $expected, current $current")
}

@JvmName("assertClientIdConsistencyOf")
fun ClientId?.assertClientIdConsistency(debugName: String) = assertClientIdConsistency(this, debugName)
