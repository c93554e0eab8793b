package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

/** Creates [ActionTimestampSet] instances from a data context or from a set model. */
public interface BackendActionTimestampProvider {
  public fun createSet(dataContext: DataContext): ActionTimestampSet
  public fun createSet(setModel: ActionTimestampSetModel): ActionTimestampSet

  public companion object {
    public val EP: ExtensionPointName<BackendActionTimestampProvider> = ExtensionPointName<BackendActionTimestampProvider>("")
  }
}
