/*
 * Converts protocol build models into platform build events, build descriptors and results. The
 * BuildEventModel conversion dispatches on the concrete subtype and hands descriptors, result
 * kinds and message events to the helpers below. Several helpers read the shared initialized flag
 * through isUninitialized. While the flag is false, they carry over file positions and the
 * activate-on-add setting. Once it is true, they drop them.
 */
package com.intellij.platform.execution.frontend.split

import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FilePosition
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.FailureResultImpl
import com.intellij.build.events.impl.FinishBuildEventImpl
import com.intellij.build.events.impl.FinishEventImpl
import com.intellij.build.events.impl.MessageEventImpl
import com.intellij.build.events.impl.OutputBuildEventImpl
import com.intellij.build.events.impl.ProgressBuildEventImpl
import com.intellij.build.events.impl.SkippedResultImpl
import com.intellij.build.events.impl.StartBuildEventImpl
import com.intellij.build.events.impl.StartEventImpl
import com.intellij.build.events.impl.SuccessResultImpl
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.project.Project
import com.intellij.platform.execution.frontend.split.configurations.ThinClientRunContentHost
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.ThinClientBuildModel
import java.io.File

/**
 * Shared top-level flag read by the conversions below and by getExecutionId.
 */
var initialized: Boolean = false
/**
 * True while the shared flag is still false, which is the state in which the optional fields are
 * copied.
 */
fun isUninitialized() = !initialized
/**
 * Subtypes not matched by any branch are wrapped in UnknownBuildEvent instead of throwing, so the
 * result is never null.
 */
fun BuildEventModel.fromProtocolModel(project: Project, buildModel: ThinClientBuildModel): BuildEvent {
  return when (this) {
    is StartBuildEventModel -> StartBuildEventImpl(buildDescriptor.fromProtocolModelEx(project, this), message)
    is FinishBuildEventModel -> FinishBuildEventImpl(id, parentId, eventTime, message, buildResult.fromProtocolModel())
    is MessageEventModel -> createMessageEvent(this, buildModel)
    is OutputBuildEventModel -> OutputBuildEventImpl(id, parentId, message, stdOut)
    is ProgressBuildEventModel -> ProgressBuildEventImpl(id, parentId, eventTime, message, total, progress, unit)
    is FinishEventModel -> FinishEventImpl(id, parentId, eventTime, message, buildResult.fromProtocolModel())
    is StartEventModel -> StartEventImpl(id, parentId, eventTime, message)
    else -> UnknownBuildEvent(this)
  }
}

/**
 * Builds an event with a file position only while uninitialized and when the model supplies a
 * position. Every other case gets a plain MessageEventImpl.
 */
private fun createMessageEvent(model: MessageEventModel, buildModel: ThinClientBuildModel) : MessageEvent {
  val filePosition = if (isUninitialized()) model.filePosition else null
  if (filePosition != null) {
    // The !! asserts parentId, so a message without a parent throws NullPointerException on either
    // path.
    val parentId = model.parentId!!
    val kind = model.kind.fromProtocolModel()
    val group = model.group
    val message = model.message
    val detailedMessage = model.detailedMessage
    // The protocol path string becomes a File, and line and column pass through unchanged.
    val filePos = FilePosition(
      File(filePosition.filePath),
      filePosition.line,
      filePosition.column
    )

    // Receives both the raw protocol position and the File-based FilePosition along with the
    // converted fields.
    return BuildModelUtilsCreateMessageEventClosure(buildModel, filePosition, parentId, kind, group, message, detailedMessage, filePos)
  }

  val parentId = model.parentId!!
  return MessageEventImpl(parentId, model.kind.fromProtocolModel(), model.group, model.message, model.detailedMessage)
}

/**
 * Maps each protocol kind to the same-named platform kind. There is no else branch, so every
 * protocol kind must have its own case.
 */
fun MessageEventKind.fromProtocolModel(): MessageEvent.Kind {
  return when (this) {
    MessageEventKind.Error -> MessageEvent.Kind.ERROR
    MessageEventKind.Warning -> MessageEvent.Kind.WARNING
    MessageEventKind.Info -> MessageEvent.Kind.INFO
    MessageEventKind.Statistics -> MessageEvent.Kind.STATISTICS
    MessageEventKind.Simple -> MessageEvent.Kind.SIMPLE
  }
}

/**
 * Other becomes an anonymous EventResult that is none of the success, failure or skipped types.
 */
fun BuildResultKindModel.fromProtocolModel(): EventResult {
  return when (this) {
    BuildResultKindModel.Success -> SuccessResultImpl()
    BuildResultKindModel.Failure -> FailureResultImpl()
    BuildResultKindModel.Skipped -> SkippedResultImpl()
    BuildResultKindModel.Other -> object : EventResult {}
  }
}

/**
 * Copies id, title, working dir and start time. The nullable protocol flags override the
 * descriptor's defaults only when they are non-null.
 */
fun BuildDescriptorModel.fromProtocolModel(): DefaultBuildDescriptor {
  // The flag is read once at entry, and only the activate-on-add setting depends on it.
  val wasUninitialized = isUninitialized()
  val buildDescriptor = DefaultBuildDescriptor(this.id, this.title, this.workingDir, this.startTime);

  if (wasUninitialized) {
    isActivateToolWindowWhenAdded?.let { buildDescriptor.isActivateToolWindowWhenAdded = it }
  }

  // Activate-on-failure and auto-focus are copied whatever the flag's value.
  isActivateToolWindowWhenFailed?.let { buildDescriptor.isActivateToolWindowWhenFailed = it }
  isAutoFocusContent?.let { buildDescriptor.isAutoFocusContent = it }

  return buildDescriptor
}


/**
 * The flag is read inside the lambda, so it takes its value when the lambda runs, which can differ
 * from the value fromProtocolModel saw.
 */
fun BuildDescriptorModel.fromProtocolModelEx(project: Project, eventModel: StartBuildEventModel): DefaultBuildDescriptor {
  return fromProtocolModel().withContentDescriptor(
    {
      val console = ThinClientRunContentHost.createTextControlConsole(project, eventModel.consoleTextControlId)
      val wasUninitialized = isUninitialized()

      // No process handler is attached, the display name is empty, and the console's component
      // also serves as the descriptor's component.
      val descriptor = RunContentDescriptor(console, null, console.component, "")

      if(wasUninitialized) {
        isActivateToolWindowWhenAdded?.let { descriptor.isActivateToolWindowWhenAdded = it }
      }

      // Auto-focus is copied whatever the flag's value, the same as in the build descriptor.
      isAutoFocusContent?. let { descriptor.isAutoFocusContent = it }

      descriptor
    }
  )
}
