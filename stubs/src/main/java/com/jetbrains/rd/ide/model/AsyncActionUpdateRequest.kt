// Stand-in for the rd protocol model of the client's request to update or expand an action on the backend.
package com.jetbrains.rd.ide.model

data class AsyncActionUpdateRequest(val actionId: String, val place: String)
