// Stand-in for the rd protocol model's accessor of the settings model of a protocol.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol

fun IProtocol.getSettingsModel(): SettingsModel = settingsModel
