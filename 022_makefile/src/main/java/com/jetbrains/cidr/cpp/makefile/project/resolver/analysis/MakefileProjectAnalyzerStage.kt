package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis

import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefilePipelineStageListener
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import kotlinx.coroutines.channels.SendChannel

/**
 * One analysis of a Makefile project: it sends what it finds to the project constructor.
 */
internal interface MakefileProjectAnalyzerStage {
  enum class Type {
    /** The targets that the Makefile defines. */
    BUILD_TARGETS,

    /** The compilation commands in the output of a dry make run. */
    OUTPUT_PARSING,
  }

  val type: Type

  val listener: MakefilePipelineStageListener

  suspend fun analyze(analyzerOutput: SendChannel<MakefileAnalysisMessage>)
}
