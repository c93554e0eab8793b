// Stand-in for the rd protocol model of the progress of a build step.
package com.jetbrains.rd.ide.model

data class ProgressBuildEventModel(val total: Long, val progress: Long, val unit: String, override val buildId: Long, override val id: Long,
                                   val parentId: Long?, override val eventTime: Long, override val message: String) : BuildEventModel()
