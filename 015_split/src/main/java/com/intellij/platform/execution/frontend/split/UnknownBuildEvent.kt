package com.intellij.platform.execution.frontend.split

import com.intellij.build.events.BuildEvent
import com.jetbrains.rd.ide.model.BuildEventModel

/** A protocol build event of a type this frontend does not know, shown by its message. */
class UnknownBuildEvent(val model: BuildEventModel) : BuildEvent {
  override fun getId(): Any = model.id
  override fun getParentId(): Any? = null
  override fun getEventTime(): Long = model.eventTime
  override fun getMessage(): String = model.message
}
