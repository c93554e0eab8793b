// Stand-in for the rd protocol model of the client's request to rearrange the actions of one shortcut or place on the backend.
package com.jetbrains.rd.ide.model

data class AsyncActionRearrangeRequest(val place: String, val timestamps: ActionTimestampSetModel, val actionIds: List<String>)
