/*
 * Contributes symbol results by using the GotoSymbol key with the base protocol contributor, shown
 * under the symbols group with sort weight 300 and the shared extended info.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.ide.IdeBundle
import com.intellij.ide.actions.searcheverywhere.ExtendedInfo
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereExtendedInfoProvider
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.GotoKey
import com.jetbrains.rd.ide.model.GotoKind
import com.jetbrains.rd.ide.model.GotoKindEnumKey

class ProtocolSymbolSearchEverywhereContributor(
  project: Project
) : ProtocolSearchEverywhereContributor(project),
  SearchEverywhereExtendedInfoProvider {

  override val gotoKey: GotoKey = GotoKindEnumKey(GotoKind.GotoSymbol)

  override fun getGroupName() = IdeBundle.message("search.everywhere.group.name.symbols")

  override fun getSortWeight() = 300

  override fun createExtendedInfo(): ExtendedInfo = ExtendedInfoProviderUtils.createRiderExtendedInfo()

}
