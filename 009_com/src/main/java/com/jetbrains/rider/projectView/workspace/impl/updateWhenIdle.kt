package com.jetbrains.rider.projectView.workspace.impl

import kotlinx.coroutines.CoroutineScope

/** Applies the strategy's queued edits; held back while its cookie is set, in which case clearing it asks again. */
internal suspend fun updateWhenIdle(coroutineScope: CoroutineScope, strategy: LiveUpdateStrategy) {
  if (synchronized(strategy.stateLock) { strategy.updateCookie }) return
  strategy.performUpdate()
}
