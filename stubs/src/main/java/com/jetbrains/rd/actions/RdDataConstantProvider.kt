// Stand-in for the rd client's providers of the data constants sent to the backend with each action.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.RdDataConstant

interface RdDataConstantProvider {
  fun getDataConstants(dataContext: DataContext): List<RdDataConstant>

  companion object {
    val EP_NAME: ExtensionPointName<RdDataConstantProvider> = ExtensionPointName.create("com.intellij.rdclient.dataConstantProvider")

    fun collect(dataContext: DataContext): List<RdDataConstant> = EP_NAME.extensionList.flatMap { it.getDataConstants(dataContext) }
  }
}
