// Stand-in for the rd protocol model of an event of a running external-system task (project sync, a task run).
package com.jetbrains.rd.ide.model

abstract class ExternalSystemTaskExecutionEventModel(val eventId: String, val parentEventId: String?, val description: OperationDescriptorModel)
