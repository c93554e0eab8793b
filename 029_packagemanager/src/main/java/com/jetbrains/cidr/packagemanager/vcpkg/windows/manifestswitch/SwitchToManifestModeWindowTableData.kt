/*
 * One dialog row: an observable checked flag that the buttons change directly, the package name,
 * and an optional version.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort

data class SwitchToManifestModeWindowTableData(
    val isSelected: ObservableMutableProperty<Boolean>,
    val name: String,
    val version: VCPKGVersionWithPort?
)
