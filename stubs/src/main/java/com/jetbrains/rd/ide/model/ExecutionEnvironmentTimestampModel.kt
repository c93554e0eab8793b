// Stand-in for the rd protocol model of an action's state sent with it to the backend.
package com.jetbrains.rd.ide.model

data class ExecutionEnvironmentTimestampModel(val executionId: Long) : ActionTimestampModel()
