/*
 * Turns model results into start/finish event pairs for external-system progress reporting, and
 * maps command-parser outcomes onto this package's result types.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStartEvent
import com.intellij.openapi.externalSystem.model.task.event.FailureResult
import com.intellij.openapi.externalSystem.model.task.event.SuccessResult
import com.intellij.openapi.externalSystem.model.task.event.TaskOperationDescriptor
import com.jetbrains.cidr.cpp.project.command.CPPCommandParserResult
import java.util.UUID

/**
 * Both events share one id and descriptor, which pairs them; a given parentEventId nests the task
 * under that event.
 */
fun CompDBModelResult.toEvents(parentEventId: String? = null): Pair<ExternalSystemStartEvent<*>, ExternalSystemFinishEvent<*>> {
    // A random UUID keeps ids distinct when the same result is reported repeatedly.
    val resultEventId = "model-result:${UUID.randomUUID()}"
    val resultTaskDescriptor = TaskOperationDescriptor(message, System.currentTimeMillis(), "model-result")
    val resultStartEvent = ExternalSystemStartEvent(resultEventId, parentEventId, resultTaskDescriptor)

    // Start and end times are both the start event's time, so the task shows zero duration.
    // Failures report description, which is the message plus any root-cause text.
    val resultEventResult = when (this) {
        is Success, is SuccessCommandObject -> SuccessResult(resultStartEvent.eventTime, resultStartEvent.eventTime, true)
        is Failure -> FailureResult(resultStartEvent.eventTime, resultStartEvent.eventTime, listOf(com.intellij.openapi.externalSystem.model.task.event.Failure(message, description, emptyList())))
    }
    val resultFinishEvent = ExternalSystemFinishEvent(resultEventId, parentEventId, resultTaskDescriptor, resultEventResult)

    return resultStartEvent to resultFinishEvent
}

/**
 * Each parser outcome maps to the same-named class here, so the two families share names. Anything
 * unmatched becomes UnexpectedError wrapping a Throwable built from the parser result's message.
 */
fun CPPCommandParserResult.toCompDBResult(): CompDBModelResult = when (this) {
    is CPPCommandParserResult.SuccessCommandObject -> SuccessCommandObject(commandObject.toCompDBObject())
    is com.jetbrains.cidr.cpp.project.command.NoCommand -> com.jetbrains.cidr.cpp.compdb.model.NoCommand(file, directory, command)
    is com.jetbrains.cidr.cpp.project.command.NoCompilerExecutable -> com.jetbrains.cidr.cpp.compdb.model.NoCompilerExecutable(file, directory, command)
    is com.jetbrains.cidr.cpp.project.command.CantFindCompilerExecutable -> com.jetbrains.cidr.cpp.compdb.model.CantFindCompilerExecutable(executable = executable, command = command)
    is com.jetbrains.cidr.cpp.project.command.FileDoesNotExist -> com.jetbrains.cidr.cpp.compdb.model.FileDoesNotExist(fileName, directory)
    is com.jetbrains.cidr.cpp.project.command.IncorrectFile -> com.jetbrains.cidr.cpp.compdb.model.IncorrectFile(file, command)
    is com.jetbrains.cidr.cpp.project.command.IncorrectDirectory -> com.jetbrains.cidr.cpp.compdb.model.IncorrectDirectory(directory, command)
    else -> UnexpectedError(Throwable(message))
}
