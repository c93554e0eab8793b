// Stand-in for the rd protocol model of the end of a build.
package com.jetbrains.rd.ide.model

data class FinishBuildEventModel(val result: BuildResultKindModel, override val buildId: Long, override val id: Long, val parentId: Long?,
                                 override val eventTime: Long, override val message: String) : BuildEventModel() {
  /** The result, under the name the frontend reads. */
  val buildResult: BuildResultKindModel get() = result
}
