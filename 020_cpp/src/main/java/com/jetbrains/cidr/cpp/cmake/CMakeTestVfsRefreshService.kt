/*
 * Lets tests block until the file refresh that follows a CMake generation has finished. When a
 * non-empty file list is announced, the listener creates a pending future. When the refresh ends,
 * the listener completes that future and clears it. waitForVfsRefresh waits on whatever future is
 * pending at the moment of the call, for at most ten seconds.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

/**
 * This service allows tests to wait for VFS refreshing after CMake generation
 * to guarantee that the project's model is up-to-date after completing cmake generation.
 */
@Service(Service.Level.PROJECT)
class CMakeTestVfsRefreshService {

  /**
   * Null when no refresh is pending. Both the listener callbacks and waiting test threads use it,
   * so every change goes through atomic operations.
   */
  private val refreshFuture = AtomicReference<CompletableFuture<Void>?>(null)

  @RequiresBackgroundThread
  fun waitForVfsRefresh() {
      val future = refreshFuture.get() ?: return
      try {
        // Other exceptions from get propagate to the test, while a timeout is swallowed, which
        // bounds the wait.
        future[VFS_REFRESH_TIMEOUT_MS, TimeUnit.MILLISECONDS]
      } catch (e: TimeoutException) {
        // no refresh event, just proceed with the test
      }
  }

  companion object {

    private const val VFS_REFRESH_TIMEOUT_MS = 10_000L

    @JvmStatic
    fun getInstance(project: Project): CMakeTestVfsRefreshService {
      return project.service<CMakeTestVfsRefreshService>()
    }

  }

  class Listener(val project: Project) : CMakeWorkspaceListener {

    override fun filesWillBeRefreshedAfterGeneration(files: List<File>) {
      if (files.isEmpty()) return
      val service = getInstance(project)
      // compareAndSet keeps a future that is already pending, so a second announcement before the
      // refresh ends reuses the same future.
      service.refreshFuture.compareAndSet(null, CompletableFuture())
    }

    override fun filesRefreshedAfterGeneration() {
      val service = getInstance(project)
      // In one atomic update, this completes any pending future, releasing waiters, and resets the
      // reference to null. If nothing is pending, it stays null.
      service.refreshFuture.updateAndGet { future ->
        future?.complete(null)
        null
      }
    }

  }

}
