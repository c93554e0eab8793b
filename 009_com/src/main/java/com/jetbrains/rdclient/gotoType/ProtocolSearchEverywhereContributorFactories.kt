package com.jetbrains.rdclient.gotoType

import com.intellij.ide.actions.searcheverywhere.SearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereContributorFactory
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys

/** Makes the backend's class search a tab of Search Everywhere for the project of the event. */
class ProtocolClassSearchEverywhereContributorFactory : SearchEverywhereContributorFactory<ProtocolNavigationItem> {
  override fun createContributor(initEvent: AnActionEvent): SearchEverywhereContributor<ProtocolNavigationItem> =
    ProtocolClassSearchEverywhereContributor(initEvent.getRequiredData(CommonDataKeys.PROJECT))
}

/** Makes the backend's symbol search a tab of Search Everywhere for the project of the event. */
class ProtocolSymbolSearchEverywhereContributorFactory : SearchEverywhereContributorFactory<ProtocolNavigationItem> {
  override fun createContributor(initEvent: AnActionEvent): SearchEverywhereContributor<ProtocolNavigationItem> =
    ProtocolSymbolSearchEverywhereContributor(initEvent.getRequiredData(CommonDataKeys.PROJECT))
}
