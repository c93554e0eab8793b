// Stand-in for the rd protocol model of an external-system task event.
package com.jetbrains.rd.ide.model

class ExternalSystemStartEventModel(eventId: String, parentEventId: String?, description: OperationDescriptorModel) :
  ExternalSystemTaskExecutionEventModel(eventId, parentEventId, description)
