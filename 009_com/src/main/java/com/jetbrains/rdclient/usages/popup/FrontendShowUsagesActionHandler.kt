package com.jetbrains.rdclient.usages.popup

import com.intellij.find.actions.ShowUsagesActionHandler
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.usages.Usage
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageView
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.impl.UsageViewImpl
import com.jetbrains.rd.ide.model.RdShowUsagesSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rdclient.usages.FrontendUsageTarget
import com.jetbrains.rdclient.usages.FrontendUsageViewImpl
import com.jetbrains.rdclient.usages.createUsage
import java.util.concurrent.CompletableFuture

/**
 * The show-usages popup's search for a backend session: the usages come from the session's model while [lifetime]
 * lasts, and the search is done when the session says so.
 */
class FrontendShowUsagesActionHandler(
  private val lifetime: Lifetime,
  private val project: Project,
  private val session: RdShowUsagesSession,
  private val scope: GlobalSearchScope,
  private val maximalScope: GlobalSearchScope
) : ShowUsagesActionHandler {
  /** Why the popup was last closed ("Preview", "ChangeScope", "ResetFilters", ...); null if for no given reason. */
  var closeReason: String? = null

  override fun createUsageView(project: Project): UsageView {
    val presentation = UsageViewPresentation().apply {
      tabText = FrontendShowUsagesCustomizer.getInstance().getTitle(session)
      tabName = tabText
      targetsNodeText = session.targets.title
    }
    val targets = session.targets.items.map { FrontendUsageTarget(project, it.index, session) }.toTypedArray<UsageTarget>()
    val view = FrontendUsageViewImpl(project, presentation, targets)
    view.setSession(session)
    // The popup goes with the session.
    lifetime.onTermination { if (!view.isDisposed) Disposer.dispose(view) }
    return view
  }

  override fun findUsages(view: UsageView, maxUsages: Int): CompletableFuture<Collection<Usage>> {
    val result = CompletableFuture<Collection<Usage>>()
    val found = ArrayList<Usage>()
    session.usages.items.advise(lifetime) { event ->
      if (event is IViewableList.Event.Add) {
        val usages = event.newValue.map { createUsage(it, session.usages, project) }
        found += usages
        usages.forEach(view::appendUsage)
      }
    }
    session.isSearchComplete.advise(lifetime) { complete ->
      if (complete && !result.isDone) {
        (view as? UsageViewImpl)?.setSearchInProgress(false)
        result.complete(found.take(maxUsages))
      }
    }
    lifetime.onTermination { result.cancel(false) }
    return result
  }

  override fun getSelectedScope(): GlobalSearchScope = scope

  override fun getMaximalScope(): GlobalSearchScope = maximalScope
}
