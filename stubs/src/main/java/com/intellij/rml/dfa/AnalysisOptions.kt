// Stand-in for the platform data-flow engine's AnalysisOptions: the named options of an analysis, each with its default.
package com.intellij.rml.dfa

object AnalysisOptions {
  class Option<T>(val name: String, val defaultValue: T)

  enum class CheckMode { Skip, Report, Fail }

  data class ConsistencyCheck(val mode: CheckMode)

  val analysisTimeLimitMs = Option("analysisTimeLimitMs", 60_000L)
  val functionEvaluationTimeLimitMs = Option("functionEvaluationTimeLimitMs", 5_000L)
  val maxTasksPerTime = Option("maxTasksPerTime", 1_000)
  val enableLogging = Option("enableLogging", false)
  val checkEnvironment = Option("checkEnvironment", ConsistencyCheck(CheckMode.Report))
  val checkNotInitializedVars = Option("checkNotInitializedVars", ConsistencyCheck(CheckMode.Report))
  val checkNotInitializedFields = Option("checkNotInitializedFields", ConsistencyCheck(CheckMode.Report))
  val checkDeadConditions = Option("checkDeadConditions", ConsistencyCheck(CheckMode.Report))
}
