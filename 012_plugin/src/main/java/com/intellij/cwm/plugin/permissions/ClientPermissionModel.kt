package com.intellij.cwm.plugin.permissions

import com.jetbrains.rd.platform.codeWithMe.permissions.PermissionsMode

/**
 * What the host lets one guest do, by the mode the host chose for it.
 */
data class ClientPermissionModel(val mode: PermissionsMode)

/** The permission model as the usage statistics record it. */
fun ClientPermissionModel.toStatisticsData(): String = mode.name
