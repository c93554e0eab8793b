package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.Shortcut
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ShortcutModel

/** Turns a shortcut model of a kind the frontend does not know into a shortcut. */
interface RemoteShortcutModelTransformer {
  fun transformFrom(model: ShortcutModel): Shortcut?

  companion object {
    val EP_NAME: ExtensionPointName<RemoteShortcutModelTransformer> = ExtensionPointName.create("com.intellij.rdclient.remoteShortcutModelTransformer")

    fun tryTransformFrom(model: ShortcutModel): Shortcut? = EP_NAME.extensionList.firstNotNullOfOrNull { it.transformFrom(model) }
  }
}
