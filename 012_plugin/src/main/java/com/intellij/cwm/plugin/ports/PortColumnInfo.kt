/*
 * Shows each row's cell text as the name of the port's type.
 */
package com.intellij.cwm.plugin.ports

import com.intellij.util.ui.ColumnInfo

internal class PortColumnInfo(name: String) : ColumnInfo<UiForwardedPort, String>(name) {

  override fun valueOf(item: UiForwardedPort): String {
    return item.type.name
  }
}
