/*
 * Reports the progress of a resolve to the external-system listener. eventSpan wraps a step in
 * start and finish events, nesting its id under the current event, and turns a thrown exception
 * into an error issue. warn and reportIssue attach build issues to the current event, and
 * processOutput streams meson's stdout and stderr to the task output. Each of them reads the task
 * id, listener and current event from the MesonResolverContext passed in.
 */
@file:JvmName("MesonResolverIssuesKt")

package com.jetbrains.cidr.meson.project.resolver

import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.BuildIssueEventImpl
import com.intellij.build.issue.BuildIssue
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemBuildEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStartEvent
import com.intellij.openapi.externalSystem.model.task.event.Failure
import com.intellij.openapi.externalSystem.model.task.event.FailureResult
import com.intellij.openapi.externalSystem.model.task.event.SuccessResult
import com.intellij.openapi.externalSystem.model.task.event.TaskOperationDescriptor
import com.jetbrains.cidr.meson.instance.MesonRunner
import kotlinx.coroutines.channels.ReceiveChannel

internal val ISSUES_LOG = logger<MesonProjectResolver>()

/**
 * Runs [block] as a child event of the context's current event: reports its start, then its success, or its failure
 * together with the build issue made from the exception, which is rethrown.
 */
suspend fun <T> eventSpan(
  resolverContext: MesonResolverContext,
  name: String,
  displayName: String,
  block: suspend MesonResolverContext.() -> T,
): T {
  val taskId = resolverContext.taskId
  val parentId = resolverContext.currentEvent.id
  // Ids form a dotted path: under a parent "prepare", a child named "configure" gets
  // "prepare.configure"; with no parent id, the name alone is used.
  val eventId = (parentId?.let { "$it." } ?: "") + name
  val start = System.currentTimeMillis()
  val descriptor = TaskOperationDescriptor(displayName, start, name)
  val startEvent = ExternalSystemStartEvent(eventId, parentId, descriptor)
  resolverContext.listener.onStatusChange(ExternalSystemTaskExecutionEvent(taskId, startEvent))
  // The block receives a copy whose current event is this span, so warnings and nested spans
  // inside it attach here, while the original context keeps the parent event.
  val childContext = resolverContext.copy(currentEvent = MesonEventData(eventId, descriptor, startEvent))
  try {
    val result = childContext.block()
    val finish = ExternalSystemFinishEvent(eventId, parentId, descriptor, SuccessResult(start, System.currentTimeMillis(), false))
    resolverContext.listener.onStatusChange(ExternalSystemTaskExecutionEvent(taskId, finish))
    return result
  }
  catch (ex: Exception) {
    val issue = ExceptionIssue.createFrom(ex, childContext.currentEvent)
    reportIssue(childContext, issue, MessageEvent.Kind.ERROR)
    val failure = Failure(issue.title, issue.description, emptyList())
    val finish = ExternalSystemFinishEvent(eventId, parentId, descriptor, FailureResult(start, System.currentTimeMillis(), listOf(failure)))
    resolverContext.listener.onStatusChange(ExternalSystemTaskExecutionEvent(taskId, finish))
    throw ex
  }
}

/**
 * Adds a warning to the current event of the resolve.
 */
fun warn(resolverContext: MesonResolverContext, message: String) {
  ISSUES_LOG.warn(message)
  reportIssue(resolverContext, SimpleBuildIssue(message), MessageEvent.Kind.WARNING)
}

private fun reportIssue(resolverContext: MesonResolverContext, issue: BuildIssue, kind: MessageEvent.Kind) {
  // Falls back to the task id when the current event has no id, so the issue attaches to the task
  // itself.
  val event = BuildIssueEventImpl(resolverContext.currentEvent.id ?: resolverContext.taskId, issue, kind)
  resolverContext.listener.onStatusChange(ExternalSystemBuildEvent(resolverContext.taskId, event))
}

/**
 * Hands the text of a meson run to the task's output until the run ends.
 */
suspend fun processOutput(resolverContext: MesonResolverContext, output: ReceiveChannel<MesonRunner.ProcessResult.Output>) {
  for (chunk in output) {
    when (chunk) {
      is MesonRunner.ProcessResult.Stderr -> resolverContext.listener.onTaskOutput(resolverContext.taskId, chunk.text, false)
      is MesonRunner.ProcessResult.TextOutput -> resolverContext.listener.onTaskOutput(resolverContext.taskId, chunk.text, true)
      // EOF ends the function even while the channel stays open; a closed channel ends the loop as
      // well.
      MesonRunner.ProcessResult.EOF -> return
    }
  }
}
