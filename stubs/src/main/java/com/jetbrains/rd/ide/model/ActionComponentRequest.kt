// Stand-in for the rd protocol model of the client's request for the component the backend builds for an action.
package com.jetbrains.rd.ide.model

data class ActionComponentRequest(val actionId: String, val place: String, val factoryId: String, val projectId: RdProjectId?)
