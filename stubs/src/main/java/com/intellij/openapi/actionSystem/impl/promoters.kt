// Stand-in for the host platform's ordering of actions by the registered action promoters.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext

/** The actions in the order the promoters give; the stand-in host registers no promoter, so the order stays. */
fun rearrangeByPromoters(actions: List<AnAction>, context: DataContext): List<AnAction> = actions.toList()

/** Cancels the action updates that run now, for [reason]; the stand-in host runs updates at once, so none is pending. */
fun cancelAllUpdates(reason: String) {}
