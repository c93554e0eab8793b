package com.jetbrains.rdclient.usages

import com.intellij.openapi.util.Disposer
import com.intellij.usages.UsageView
import com.jetbrains.rd.ide.model.FindUsagesModel
import com.jetbrains.rd.ide.model.RdFindUsagesSession
import com.jetbrains.rd.ide.model.RdUsageBase
import com.jetbrains.rd.ide.model.RdUsageTargets
import com.jetbrains.rd.ide.model.findUsagesHost
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.services.IdeBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

/** The backend's find usages searches, each shown in a usage view that ends its search when closed. */
class FrontendUsageManagerHostTest {
  @Test
  fun closingTwoUsageViewsInTheOrderTheyOpenedEndsEachOwnSearch() {
    val project = Host.openProject(Files.createTempDirectory("usages"))
    val model = IdeBackend.getInstance(project).solution.findUsagesHost
    Host.extensions<SolutionExtListener<FindUsagesModel>>("com.intellij.solutionExtListener", project)
      .single { it is FrontendUsageManagerHost.MyFindUsagesModelListener }
      .extensionCreated(Lifetime.Eternal, project.getFrontendProjectSession(), model)
    val views = mutableListOf<UsageView>()
    @Suppress("DEPRECATION")
    FrontendUsageManagerHost.getInstance(project).usageViewIsReady.advise(Lifetime.Eternal) { views += it }

    val searches = listOf("x", "y").map { RdFindUsagesSession("Usages of $it", RdUsageTargets(it, emptyList())) }
    for (search in searches) {
      model.sessions.add(search)
      search.usages.items.add(listOf(RdUsageBase(0, null, 0, 1, search.targets.title)))
      search.isSearchComplete.set(true)
    }
    Disposer.dispose(views[0])
    assertEquals(listOf(searches[1]), model.sessions.toList())
    Disposer.dispose(views[1])
    assertEquals(emptyList<Any>(), model.sessions.toList())
  }
}
