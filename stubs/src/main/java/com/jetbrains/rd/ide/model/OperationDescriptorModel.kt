// Stand-in for the rd protocol model of an external-system operation: its name and time.
package com.jetbrains.rd.ide.model

data class OperationDescriptorModel(val displayName: String, val eventTime: Long)
