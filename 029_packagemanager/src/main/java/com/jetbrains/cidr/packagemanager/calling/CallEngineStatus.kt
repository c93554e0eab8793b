/*
 * Holds the outcome of one call-engine step as an immutable value: an optional result, an optional
 * failure and an optional execution id. Every transformation builds a new instance. The plus
 * operators chain steps so that once a problem is recorded, later steps are not run, and that
 * problem is carried forward with the same execution id.
 */
package com.jetbrains.cidr.packagemanager.calling

class CallEngineStatus<out RESULT> constructor(
  val result: RESULT? = null,
  val problem: VcpkgExecutionFail? = null,
  val executionId: Long? = null
) {
  fun copy(): CallEngineStatus<RESULT> =
    CallEngineStatus(result = this.result, problem = this.problem, executionId = this.executionId)

  fun <ANOTHER_RESULT> withResult(result: ANOTHER_RESULT?): CallEngineStatus<ANOTHER_RESULT> =
    CallEngineStatus(result = result, problem = this.problem, executionId = this.executionId)

  private fun withProblem(problem: VcpkgExecutionFail?): CallEngineStatus<RESULT> =
    CallEngineStatus(result = this.result, problem = problem, executionId = this.executionId)

  /**
   * When the result is null, the transform is not called and the new status has no result but
   * keeps the problem and the id.
   */
  fun <ANOTHER_RESULT> withTransformResult(transform: (RESULT) -> ANOTHER_RESULT?): CallEngineStatus<ANOTHER_RESULT> =
    if (this.result == null) CallEngineStatus(problem = this.problem, executionId = this.executionId)
    else withResult(transform(result))

  fun withTransformProblem(transform: (VcpkgExecutionFail) -> VcpkgExecutionFail?): CallEngineStatus<RESULT> =
    if (this.problem == null) this.copy()
    else withProblem(transform(this.problem))

  operator fun <ANOTHER_RESULT> plus(another: () -> CallEngineStatus<ANOTHER_RESULT>): CallEngineStatus<ANOTHER_RESULT> =
    if (this.problem != null) CallEngineStatus<ANOTHER_RESULT>(result = null, problem = this.problem, executionId = this.executionId) else another()

  /**
   * Runs another only when no problem is recorded. If another fails, its problem is stored next to
   * this result. Otherwise both results are merged by transform, and both must then be non-null,
   * as the !! operators assert.
   */
  fun <ANOTHER_RESULT> plusAssign(
    another: () -> CallEngineStatus<ANOTHER_RESULT>,
    transform: (RESULT, ANOTHER_RESULT) -> @kotlin.UnsafeVariance RESULT
  ): CallEngineStatus<RESULT> =
    if (this.problem != null) CallEngineStatus(result = null, problem = this.problem, executionId = this.executionId) else {
      val anotherResult = another()
      if (anotherResult.problem != null) this.withProblem(anotherResult.problem)
      else this.withResult(transform(this.result!!, anotherResult.result!!))
    }
}
