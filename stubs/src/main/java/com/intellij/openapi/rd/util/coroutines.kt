// Stand-in for the host platform's coroutine helpers on lifetimes: coroutines cancelled when the lifetime ends.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.EDT
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun Lifetime.coroutineScope(context: CoroutineContext): CoroutineScope {
  val scope = CoroutineScope(SupervisorJob() + context)
  onTermination { scope.cancel() }
  return scope
}

/** Runs [block] on the UI thread, cancelled when this lifetime ends. */
fun Lifetime.launchOnUi(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
  coroutineScope(Dispatchers.EDT).launch(context, block = block)

/** Runs [block] on a pooled thread, cancelled when this lifetime ends. */
fun Lifetime.launchBackground(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
  coroutineScope(Dispatchers.Default).launch(context, block = block)

/** [launchOnUi] for callers that name the coroutine body `action`. */
fun Lifetime.launchOnUi(action: suspend CoroutineScope.() -> Unit, context: CoroutineContext = EmptyCoroutineContext): Job =
  launchOnUi(context, action)

/** [launchOnUi] started as [start] says. */
fun Lifetime.launchOnUi(context: CoroutineContext = EmptyCoroutineContext, start: kotlinx.coroutines.CoroutineStart, block: suspend CoroutineScope.() -> Unit): Job =
  coroutineScope(Dispatchers.EDT).launch(context, start, block)

/** Runs [block] on the UI thread as a deferred result, cancelled when this lifetime ends. */
fun <T> Lifetime.startOnUiAsync(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): kotlinx.coroutines.Deferred<T> =
  coroutineScope(Dispatchers.EDT).async(context, block = block)
