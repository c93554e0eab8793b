/*
 * A resolution stage with one upload step that must run on a background thread and may throw
 * ExecutionException.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver

import com.intellij.execution.ExecutionException
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread

interface MkProjectUploader: MkProjectResolutionStage {
  @RequiresBackgroundThread
  @Throws(ExecutionException::class)
  fun upload()
}
