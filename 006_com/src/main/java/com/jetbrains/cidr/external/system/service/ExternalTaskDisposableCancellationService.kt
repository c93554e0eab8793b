/*
 * Tracks cancellation of external-system tasks by giving each started task a disposable flag
 * registered under its project. start creates the flag, cancel disposes it to mark the task
 * cancelled, isCancelled and checkCancelled read it, and finish disposes it and drops the entry.
 * Because the flag is registered with the project, disposing the project also disposes it. Every
 * method that reads or changes the map synchronizes on the service instance.
 */
package com.jetbrains.cidr.external.system.service

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.Disposer
import com.intellij.util.containers.CollectionFactory
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.atomic.AtomicBoolean

@Service
class ExternalTaskDisposableCancellationService {
  companion object {
    fun getInstance(): ExternalTaskDisposableCancellationService {
      val clazz = ExternalTaskDisposableCancellationService::class.java
      val application = ApplicationManager.getApplication()
      return application.getService(clazz) ?: throw RuntimeException("Cannot find service ${clazz.name} (classloader=${clazz.classLoader}, client=${ClientId.currentOrNull})")
    }
  }

  /**
   * The values are held weakly, so an entry can vanish once nothing else references its
   * disposable. The task then reads as not cancelled.
   */
  private val taskToDisposable: ConcurrentMap<ExternalSystemTaskId, IsDisposable> = CollectionFactory.createConcurrentWeakValueMap()

  @Synchronized
  fun start(task: ExternalSystemTaskId): Disposable? {
    val project = task.findProject()
    // The project check and registration run under a read lock. A missing or disposed project
    // yields null, so start returns null and records nothing.
    val disposable = runReadAction {
      if (project == null || project.isDisposed) null
      else IsDisposable(task.toString()).also { Disposer.register(project, it) }
    } ?: return null

    taskToDisposable.putIfAbsent(task, disposable)
    return disposable
  }

  @Synchronized
  fun finish(task: ExternalSystemTaskId) {
    // An unknown or already finished task returns early. Because the entry is removed here, a
    // later cancel or isCancelled reports false.
    Disposer.dispose(taskToDisposable.remove(task) ?: return)
  }

  @Synchronized
  fun cancel(task: ExternalSystemTaskId): Boolean {
    // The disposed entry stays until finish, so a second cancel returns false and never disposes twice.
    val disposable = taskToDisposable[task] ?: return false
    if (disposable.isDisposed()) return false
    Disposer.dispose(disposable)
    return true
  }

  /**
   * A task is cancelled only while its entry remains and is disposed; after finish
   * removes it, this reports false.
   */
  @Synchronized
  fun isCancelled(task: ExternalSystemTaskId) = taskToDisposable[task]?.isDisposed() ?: false

  /**
   * This method is not synchronized itself; it relies on the synchronized isCancelled.
   */
  @Throws(ProcessCanceledException::class)
  fun checkCancelled(task: ExternalSystemTaskId) {
    if (isCancelled(task)) throw ProcessCanceledException()
  }

  @Synchronized
  fun findDisposable(task: ExternalSystemTaskId): Disposable? =
    taskToDisposable[task]

  /**
   * Disposal only sets the flag, so dispose marks the task cancelled and does nothing else. The
   * name is the task's string form and is used by toString.
   */
  private class IsDisposable(val name: String?) : Disposable {
    private val myDisposed = AtomicBoolean(false)

    fun isDisposed() = myDisposed.get()
    private fun setDisposed(value: Boolean) = myDisposed.set(value)

    override fun dispose() {
      setDisposed(true)
    }

    override fun toString() = name ?: super.toString()
  }
}
