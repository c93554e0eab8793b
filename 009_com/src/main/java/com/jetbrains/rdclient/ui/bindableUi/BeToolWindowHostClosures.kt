package com.jetbrains.rdclient.ui.bindableUi

import com.jetbrains.ide.model.uiautomation.BeTab
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

/** The view of a tool window tab's content, bound for as long as the tab lasts. */
internal fun BeToolWindowHostListenerShowToolWindowResultClosure1x1x1x1(beTab: BeTab, tabLifetime: Lifetime): JComponent =
  beTab.content.getView(tabLifetime)
