// Stand-in for the frontend's code style settings that belong to the language backend: values by backend key path.
package com.jetbrains.rider.settings

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue

class RiderCustomCodeStyleSettings(container: CodeStyleSettings) : CustomCodeStyleSettings("RiderCodeStyleSettings", container) {
  val data: MutableMap<KeyPathComponents, PredefinedValue> = java.util.concurrent.ConcurrentHashMap()
}
