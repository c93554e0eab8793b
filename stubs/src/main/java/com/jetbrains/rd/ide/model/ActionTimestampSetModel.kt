// Stand-in for the rd protocol model of the timestamps an action was updated with.
package com.jetbrains.rd.ide.model

data class ActionTimestampSetModel(val timestamps: List<ActionTimestampModel>)
