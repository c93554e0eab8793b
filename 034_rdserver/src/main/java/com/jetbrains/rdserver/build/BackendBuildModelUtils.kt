package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.FinishEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.OutputBuildEvent
import com.intellij.build.events.ProgressBuildEvent
import com.intellij.build.events.SkippedResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.build.events.StartEvent
import com.intellij.build.events.SuccessResult
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.PlainBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder

fun BuildEvent.toProtocolModel(project: Project, buildId: Any, consoleTextControlId: TextControlId? = null): BuildEventModel = when (this) {
    is StartBuildEvent -> StartBuildEventModel(
        this.buildDescriptor.toProtocolModel(project),
        consoleTextControlId,
        project.getIdFrom(buildId),
        /** an identifier of this event */
        project.getIdFrom(this.id),
        /** an identifier of the parent event */
        this.parentId?.let { project.getIdFrom(it) },
        /** a timestamp when event occurred */
        this.eventTime,
        /** a human readable event message */
        this.message
    )
    is StartEvent -> StartEventModel(
        /** an identifier of the top-level build */
        project.getIdFrom(buildId),
        /** an identifier of this event */
        project.getIdFrom(this.id),
        /** an identifier of the parent event */
        this.parentId?.let { project.getIdFrom(it) },
        /** a timestamp when event occurred */
        this.eventTime,
        /** a human readable event message */
        this.message
    )
    is FinishBuildEvent -> FinishBuildEventModel(
        this.result.toProtocolModel(),
        project.getIdFrom(buildId),
        project.getIdFrom(this.id),
        /** an identifier of the parent event */
        this.parentId?.let { project.getIdFrom(it) },
        /** a timestamp when event occurred */
        this.eventTime,
        /** a human readable event message */
        this.message
    )
    is FinishEvent -> FinishEventModel(
        this.result.toProtocolModel(),
        project.getIdFrom(buildId),
        project.getIdFrom(this.id),
        /** an identifier of the parent event */
        this.parentId?.let { project.getIdFrom(it) },
        /** a timestamp when event occurred */
        this.eventTime,
        /** a human readable event message */
        this.message
    )
    is MessageEvent -> MessageEventModel(
        this.kind.toProtocolModel(),
        this.group,
        this.getNavigatable(project)?.toProtocolModel(),
        this.result.details,
        project.getIdFrom(buildId),
        project.getIdFrom(this.id),
        /** an identifier of the parent event */
        project.getIdFrom(logIfNull(this.parentId, 0)),
        /** a timestamp when event occurred */
        this.eventTime,
        /** a human readable event message */
        this.message
    )
    is OutputBuildEvent -> OutputBuildEventModel(
        this.isStdOut,
        project.getIdFrom(buildId),
        project.getIdFrom(this.id),
        /** an identifier of the parent event */
        this.parentId?.let { project.getIdFrom(it) },
        /** a timestamp when event occurred */
        this.eventTime,
        /** a human readable event message */
        this.message
    )
    is ProgressBuildEvent -> ProgressBuildEventModel(
        this.total,
        this.progress,
        this.unit,
        project.getIdFrom(buildId),
        project.getIdFrom(this.id),
        /** an identifier of the parent event */
        this.parentId?.let { project.getIdFrom(it) },
        /** a timestamp when event occurred */
        this.eventTime,
        /** a human readable event message */
        this.message
    )
    else -> PlainBuildEventModel(
        project.getIdFrom(buildId),
        project.getIdFrom(this.id),
        this.parentId?.let { project.getIdFrom(it) },
        this.eventTime,
        this.message
    )
}

private fun Project.getIdFrom(value: Any): Long = service<ThreadSafeIdHolder>().getId(value)
private fun Navigatable.toProtocolModel(): FilePositionModel? {
    if (this !is FileNavigatable) return null
    val fileDescriptor = this.getFileDescriptor() ?: return null
    return FilePositionModel(fileDescriptor.file.path, fileDescriptor.line, fileDescriptor.column)
}
private fun MessageEvent.Kind.toProtocolModel(): MessageEventKind {
    val kind = when (this) {
        MessageEvent.Kind.ERROR -> MessageEventKind.Error
        MessageEvent.Kind.WARNING -> MessageEventKind.Warning
        MessageEvent.Kind.INFO -> MessageEventKind.Info
        MessageEvent.Kind.STATISTICS -> MessageEventKind.Statistics
        MessageEvent.Kind.SIMPLE -> MessageEventKind.Simple
    }
    return kind
}
private fun EventResult.toProtocolModel(): BuildResultKindModel {
    val result = when (this) {
        is SuccessResult -> BuildResultKindModel.Success
        is FailureResult -> BuildResultKindModel.Failure
        is SkippedResult -> BuildResultKindModel.Skipped
        else -> BuildResultKindModel.Other
    }
    return result
}
private fun BuildDescriptor.toProtocolModel(project: Project): BuildDescriptorModel {
    val defaultBuildDescriptor = this as? DefaultBuildDescriptor
    val activateToolWindowWhenAdded: Boolean? = defaultBuildDescriptor?.isActivateToolWindowWhenAdded
    val activateToolWindowWhenFailed: Boolean? = defaultBuildDescriptor?.isActivateToolWindowWhenFailed
    val isAutoFocusContent: Boolean? = defaultBuildDescriptor?.isAutoFocusContent
    return BuildDescriptorModel(project.getIdFrom(this.id), this.title, this.workingDir, this.startTime, activateToolWindowWhenAdded, activateToolWindowWhenFailed, isAutoFocusContent)
}

// Logs an error and falls back to the given default when the value is null
private fun <T> logIfNull(value: T?, default: T): T {
    if (value != null) {
        return value
    }
    Logger.getInstance(BuildHost::class.java).error("this is expected to be non-null")
    return default
}
