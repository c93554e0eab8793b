package com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.api

import com.intellij.openapi.Disposable
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefilePipelineStageListener
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileResolverState

/**
 * Runs the user's pre-configure commands (such as `./configure`) before a Makefile project loads.
 */
interface MkProjectPreConfigurator {
  /** False when the commands failed; disposing [cancellationDisposable] stops them. */
  fun preConfigure(state: MakefileResolverState, stageListener: MakefilePipelineStageListener, cancellationDisposable: Disposable): Boolean
}
