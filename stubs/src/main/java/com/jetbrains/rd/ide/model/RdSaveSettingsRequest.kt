// Stand-in for the rd protocol model's RdSaveSettingsRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

class RdSaveSettingsRequest(val forceSavingAllSettings: Boolean, val forceExecuteImmediately: Boolean) : RdRequest()
