// Stand-in for the thin client's handler of a session's end: the text to show, and what to do once it has ended.
package com.jetbrains.thinclient.connection.termination

interface TerminationHandler {
  fun getMessage(): String

  suspend fun runAfterTermination()
}
