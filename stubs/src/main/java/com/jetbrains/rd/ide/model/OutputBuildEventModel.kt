// Stand-in for the rd protocol model of build output.
package com.jetbrains.rd.ide.model

data class OutputBuildEventModel(val isStdOut: Boolean, override val buildId: Long, override val id: Long, val parentId: Long?,
                                 override val eventTime: Long, override val message: String) : BuildEventModel() {
  /** Whether this is standard output, under the name the frontend reads. */
  val stdOut: Boolean get() = isStdOut
}
