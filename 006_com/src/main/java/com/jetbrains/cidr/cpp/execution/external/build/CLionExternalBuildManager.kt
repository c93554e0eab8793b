package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

/**
 * The custom build targets of a project; a change of them is published to [CLionExternalBuildManagerListener.TOPIC].
 */
@Service(Service.Level.PROJECT)
class CLionExternalBuildManager(private val project: Project) {
  @Volatile
  var targets: List<CLionExternalBuildTarget> = emptyList()
    set(value) {
      val old = field
      field = value
      val events = if (old.toSet() == value.toSet() && old != value) listOf(TargetsReordered) else listOf(TargetsChanged)
      project.messageBus.syncPublisher(CLionExternalBuildManagerListener.TOPIC).externalTargetsChanged(events)
    }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CLionExternalBuildManager = project.getService(CLionExternalBuildManager::class.java)
  }
}

/** What changed in the custom build targets. */
sealed class CLionExternalBuildManagerEvent

/** Targets were added, removed or changed. */
object TargetsChanged : CLionExternalBuildManagerEvent()

/** The same targets, in another order. */
object TargetsReordered : CLionExternalBuildManagerEvent()

/** Hears the custom build targets of a project change. */
interface CLionExternalBuildManagerListener {
  fun externalTargetsChanged(events: List<CLionExternalBuildManagerEvent>)

  companion object {
    @JvmField
    @Topic.ProjectLevel
    val TOPIC: Topic<CLionExternalBuildManagerListener> = Topic(CLionExternalBuildManagerListener::class.java)
  }
}
