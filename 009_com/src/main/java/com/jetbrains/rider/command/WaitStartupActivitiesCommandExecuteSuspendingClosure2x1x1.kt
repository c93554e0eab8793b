package com.jetbrains.rider.command

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the waiting command once the project's startup activities have run. */
internal class WaitStartupActivitiesCommandExecuteSuspendingClosure2x1x1(private val cont: Continuation<Unit>) : Runnable {
  override fun run() {
    cont.resume(Unit)
  }
}
