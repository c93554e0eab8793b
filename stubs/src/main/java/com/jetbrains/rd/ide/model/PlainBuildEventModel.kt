// Stand-in for the rd protocol model of any other build event.
package com.jetbrains.rd.ide.model

data class PlainBuildEventModel(override val buildId: Long, override val id: Long, val parentId: Long?, override val eventTime: Long,
                                override val message: String) : BuildEventModel()
