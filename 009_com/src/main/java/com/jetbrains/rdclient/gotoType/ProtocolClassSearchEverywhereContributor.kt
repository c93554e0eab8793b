/*
 * Adds the protocol-backed goto-type search to Search Everywhere as the classes tab. Titles come
 * from GotoClassPresentationUpdater, with the action titles joined by slashes to form the full
 * group name. Extended info is built by ExtendedInfoProviderUtils, and a sort weight of 100 places
 * the tab among the contributors.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.ide.actions.GotoClassPresentationUpdater
import com.intellij.ide.actions.searcheverywhere.ExtendedInfo
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereExtendedInfoProvider
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.GotoKey
import com.jetbrains.rd.ide.model.GotoKind
import com.jetbrains.rd.ide.model.GotoKindEnumKey

class ProtocolClassSearchEverywhereContributor(project: Project) : ProtocolSearchEverywhereContributor(project), SearchEverywhereExtendedInfoProvider {

    override val gotoKey: GotoKey = GotoKindEnumKey(GotoKind.GotoType)

    override fun getGroupName(): String = GotoClassPresentationUpdater.getTabTitlePluralized()

    override fun getFullGroupName(): String = GotoClassPresentationUpdater.getActionTitlePluralized().joinToString("/")

    override fun getSortWeight(): Int = 100

    override fun createExtendedInfo(): ExtendedInfo = ExtendedInfoProviderUtils.createRiderExtendedInfo()
}
