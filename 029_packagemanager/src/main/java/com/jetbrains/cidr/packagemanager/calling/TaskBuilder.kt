/*
 * Builds a titled task for a project through chained calls: TaskBuilderInfo fixes the project and
 * title, and its task call supplies the block that returns a CallEngineStatus. Each later chaining
 * call records a handler on that same builder and returns it, so the calls can be written in any
 * order. Pre-run hooks, success handlers and failure handlers are collected in lists, while
 * exceptions go to a single replaceable handler.
 */
package com.jetbrains.cidr.packagemanager.calling

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project

/**
 * Makes processing of tasks more understandable.
 * Example:
 *
 * taskBuilder(project, Task title)
 *  .task {
 *       vcpkgEngine.run { indicator ->
 *           buildCommand()
 *       }
 *  }
 *  .onSuccess {
 *      ...
 *  }
 *  .onFailure {
 *      ...
 *  }
 *  .beforeRun { indicator -> pre-processing to task }
 *  .onException {
 *       ...
 *  }
 *  .queue()
 */
class TaskBuilder<RESULT>(
    val project: Project,
    val title: String,
    val block: (ProgressIndicator) -> CallEngineStatus<RESULT>,
) {

    /**
     * Kept in the order beforeRun added them; repeated calls append rather than replace.
     */
    val onRun: MutableList<(ProgressIndicator) -> Unit> = mutableListOf()
    val successfulChain: MutableList<(CallEngineStatusContext.SuccessfulContext<RESULT>) -> Unit> =
         mutableListOf()
    val failedChain: MutableList<(CallEngineStatusContext.FailedContext) -> Unit> = mutableListOf()
    /**
     * Unlike the lists, this holds one handler; by default it rethrows the context's exception,
     * and only the last handler set is kept.
     */
    var exceptionChain: ((CallEngineStatusContext.ExceptionContext) -> Unit)? = {
        throw it.exception
    }
    var cancellable = false

    /**
     * Builds a task.
     */
    class TaskBuilderInfo(private val project: Project, private val title: String) {

        /**
         * RESULT is inferred from the block's return type, so later onSuccess handlers receive a
         * SuccessfulContext typed to match.
         */
        fun <RESULT> task(block: (ProgressIndicator) -> CallEngineStatus<RESULT>): TaskBuilder<RESULT> {
            return TaskBuilder(
                project,
                title,
                block
            )
        }

        companion object {
            fun taskBuilder(project: Project, title: String): TaskBuilderInfo {
                return TaskBuilderInfo(project, title)
            }
        }
    }

    /**
     * The handler runs with the SuccessfulContext as its receiver, so it can use that context's
     * members without a qualifier.
     */
    fun onSuccess(chainLink: CallEngineStatusContext.SuccessfulContext<RESULT>.() -> Unit): TaskBuilder<RESULT> {
        successfulChain.add(chainLink)
        return this
    }

    fun onFailure(chainLink: CallEngineStatusContext.FailedContext.() -> Unit): TaskBuilder<RESULT> {
        failedChain.add(chainLink)
        return this
    }

    fun beforeRun(chainLink: (ProgressIndicator) -> Unit): TaskBuilder<RESULT> {
        onRun.add(chainLink)
        return this
    }

    // Replaces the default handler, which rethrows the exception.
    fun onException(chainLink: (CallEngineStatusContext.ExceptionContext) -> Unit): TaskBuilder<RESULT> {
        exceptionChain = chainLink
        return this
    }
}
