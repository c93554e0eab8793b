// Stand-in for the rd library's coroutine launch on a lifetime: the job is cancelled when the lifetime ends.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch as scopeLaunch
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async as scopeAsync

fun Lifetime.launch(
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  action: suspend CoroutineScope.() -> Unit,
): Job = coroutineScope.scopeLaunch(context, start, action)

fun <T> Lifetime.async(
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  action: suspend CoroutineScope.() -> T,
): Deferred<T> = coroutineScope.scopeAsync(context, start, action)
