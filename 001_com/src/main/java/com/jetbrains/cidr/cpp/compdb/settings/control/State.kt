/*
 * Snapshot of the chosen toolchain name; data-class equality lets the control detect edits.
 */
package com.jetbrains.cidr.cpp.compdb.settings.control

import com.jetbrains.cidr.cpp.compdb.settings.CompDBLocalSettings

/**
 * The state of current control.
 */
internal data class State(var toolchainName: String? = null) {
  constructor(localSettings: CompDBLocalSettings) : this(localSettings.toolchainName)
}
