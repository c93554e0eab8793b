// Stand-in for the host platform's coroutine helpers of com.intellij.util.
package com.intellij.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/** Runs [action] once the scope is cancelled. */
fun CoroutineScope.awaitCancellationAndInvoke(action: suspend () -> Unit) {
  launch {
    try { awaitCancellation() } finally { action() }
  }
}
