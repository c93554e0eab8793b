// Stand-in for the rd protocol model of the start of a build.
package com.jetbrains.rd.ide.model

data class StartBuildEventModel(val buildDescriptor: BuildDescriptorModel, val consoleTextControlId: TextControlId?, override val buildId: Long,
                                override val id: Long, val parentId: Long?, override val eventTime: Long, override val message: String) : BuildEventModel()
