// Stand-in for the host platform's background-progress helpers: the work runs in the caller's coroutine, its title printed.
package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> withBackgroundProgress(project: Project, title: String, action: suspend CoroutineScope.() -> T): T {
  println("[host] background progress: $title")
  return coroutineScope { action() }
}

/** Runs [action] and waits for it, with [title] printed as the progress dialog would show it. */
fun <T> runWithModalProgressBlocking(project: Project, title: String, action: suspend CoroutineScope.() -> T): T {
  println("[host] modal progress: $title")
  return kotlinx.coroutines.runBlocking { action() }
}

/** Runs [action] in the caller's coroutine, with [title] printed as the modal progress would show it. */
suspend fun <T> withModalProgress(owner: ModalTaskOwner, title: String, cancellation: TaskCancellation,
                                  action: suspend CoroutineScope.() -> T): T {
  println("[host] modal progress: $title")
  return coroutineScope { action() }
}
