/*
 * A test variant of the compiler-info view manager that discards every build event instead of
 * showing it. Its public concurrent events list starts empty, and reset clears it.
 */
package com.jetbrains.cidr.external.system.ui

import com.intellij.build.events.BuildEvent
import com.intellij.openapi.project.Project
import com.intellij.util.containers.ContainerUtil
import org.jetbrains.annotations.TestOnly

@TestOnly
class DummyCompilerInfoViewManager(project: Project) : CompilerInfoViewManager(project) {
  val events: MutableList<BuildEvent> = ContainerUtil.createConcurrentList()

  init {
    reset()
  }

  fun reset() {
    events.clear()
  }

  override fun onEvent(buildId: Any, event: BuildEvent) {
    // events are not passed on to any view
  }
}
