package com.jetbrains.rdclient.gotoType

import com.intellij.ide.actions.searcheverywhere.SearchEverywhereContributorFactory
import com.intellij.ide.actions.searcheverywhere.WeightedSearchEverywhereContributor
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.jetbrains.rd.ide.model.SearchItemData
import com.jetbrains.rd.ide.model.SearchItemsResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdserver.toRichAttributedText
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

/** Search Everywhere's class tab, which the backend's "go to type" search fills. */
class ProtocolSearchEverywhereContributorTest {
  @Test
  fun theBestMatchIsOfferedFirst() {
    val project = Host.openProject(Files.createTempDirectory("gotoType"))
    val backend = IdeBackend.getInstance(project)
    backend.solution.isLoaded.set(true)
    fun item(name: String, score: Int) = SearchItemData(name.toRichAttributedText(), name, null, null, null, null, matchScore = score)
    backend.gotoModel.searchPopups.view(Lifetime.Eternal) { lt, _, popup ->
      popup.input.advise(lt) { input ->
        if (input != null) popup.getItemsTask.fire(SearchItemsResult(input.text, input.searchInLibraries,
                                                                     listOf(item("Widget", 10), item("WidgetFactory", 50), item("Window", 30))))
      }
    }

    val factory = Host.extensions<SearchEverywhereContributorFactory<*>>("com.intellij.searchEverywhereContributor", null)
      .single { it is ProtocolClassSearchEverywhereContributorFactory }
    val contributor = factory.createContributor(AnActionEvent.createFromDataContext("test", null) { if (it == CommonDataKeys.PROJECT.name) project else null })
      as WeightedSearchEverywhereContributor<ProtocolNavigationItem>
    // the list has room for one item only
    val offered = mutableListOf<String>()
    contributor.fetchWeightedElements("Wi", EmptyProgressIndicator()) { offered += it.item.searchItemData.shortName; false }
    assertEquals(listOf("WidgetFactory"), offered)
  }
}
