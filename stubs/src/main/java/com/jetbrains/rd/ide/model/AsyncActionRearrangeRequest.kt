// Stand-in for the rd protocol model of the client's request to rearrange the children of a group on the backend.
package com.jetbrains.rd.ide.model

data class AsyncActionRearrangeRequest(val groupId: String, val childIds: List<String>, val place: String)
