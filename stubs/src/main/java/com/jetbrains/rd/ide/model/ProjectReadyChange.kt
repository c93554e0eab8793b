// Stand-in for the rd protocol model's change of whether a client's project is ready: the project and its new value.
package com.jetbrains.rd.ide.model

data class ProjectReadyChange(val key: RdProjectId, val newValueOpt: Boolean?)
