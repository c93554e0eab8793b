// Stand-in for the project-model engine's InitializationWaiter: runs a block once something of a project is set up.
package com.jetbrains.cidr.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.atomic.AtomicBoolean

abstract class InitializationWaiter(val project: Project) {
  abstract fun isInitialized(): Boolean

  abstract fun subscribeToInitialization(project: Project, parentDisposable: Disposable, callBack: () -> Unit)

  /** Runs [block] once: now if set up already, else when set up, unless [parentDisposable] is disposed first. */
  fun waitForInitialization(parentDisposable: Disposable, block: () -> Unit) {
    val done = AtomicBoolean()
    val subscription = Disposer.newDisposable(parentDisposable, "initialization of $project")
    val runOnce = {
      if (done.compareAndSet(false, true)) {
        Disposer.dispose(subscription)
        block()
      }
    }
    subscribeToInitialization(project, subscription, runOnce)
    if (isInitialized()) runOnce()
  }
}
