// Stand-in for the host platform's modal-progress coroutine launch: the stand-in host shows no dialog, it prints the
// title and runs the body on a pooled thread, cancelled when the lifetime ends.
package com.intellij.openapi.rd.util

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun Lifetime.launchWithModalProgress(project: Project, title: String, action: suspend CoroutineScope.() -> Unit): Job {
  println("[host] progress: $title")
  return coroutineScope(Dispatchers.Default).launch(block = action)
}
