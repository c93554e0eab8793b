package com.intellij.clion.langSwitcher.feedback

import com.intellij.platform.feedback.dialog.components.RatingComponent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import stubs.host.Host
import java.awt.Container
import java.nio.file.Files
import javax.swing.JRadioButton

class RadFeedbackDialogTest {
  init {
    System.setProperty("java.awt.headless", "true")
  }

  private fun components(container: Container): List<java.awt.Component> =
    container.components.flatMap { listOf(it) + if (it is Container) components(it) else emptyList() }

  @Test
  fun ratingsAndChoiceBecomeTextAndJsonOnceEveryRatingIsPicked() {
    val project = Host.openProject(Files.createTempDirectory("feedback"))
    val dialog = RadInIdeFeedbackSurveyConfig().createFeedbackDialog(project, true) as RadFeedbackDialog
    val ratings = components(dialog.panel).filterIsInstance<RatingComponent>()
    assertEquals(4, ratings.size)
    ratings.take(3).forEachIndexed { i, rating -> rating.myRating = i + 3 }
    components(dialog.panel).filterIsInstance<JRadioButton>().single { it.text == "The classic engine" }.isSelected = true

    // one rating still 0: the form is refused and nothing is collected
    dialog.doOKAction()
    assertNull(dialog.feedbackJson)

    ratings[3].myRating = 1
    dialog.doOKAction()
    assertEquals(buildJsonObject {
      put("completion", 3)
      put("navigation", 4)
      put("highlighting", 5)
      put("performance", 1)
      put("keep_new_engine", false)
      put("switch_to_classic", true)
      put("undecided", false)
    }, dialog.feedbackJson)
    assertEquals("How well does the new language engine work for you?\nCode completion: 3\nNavigation: 4\n" +
                 "Highlighting and inspections: 5\nSpeed: 1\n\nWhich language engine will you use from now on?\nThe classic engine\n\n",
                 dialog.feedbackText)
  }
}
