package com.intellij.clion.langSwitcher.feedback

import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.CommonFeedbackSystemData
import com.intellij.platform.feedback.dialog.components.RatingComponent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
  fun ratingsAndChoiceAreSentWithTheSystemDataOnceEveryRatingIsPicked() {
    val project = Host.openProject(Files.createTempDirectory("feedback"))
    val dialog = RadInIdeFeedbackSurveyConfig().createFeedbackDialog(project, true)
    // the dialog's form, as its window would show it
    val panel = BlockBasedFeedbackDialog::class.java.getDeclaredMethod("createCenterPanel").apply { isAccessible = true }.invoke(dialog) as Container
    val ratings = components(panel).filterIsInstance<RatingComponent>()
    assertEquals(4, ratings.size)
    ratings.take(3).forEachIndexed { i, rating -> rating.myRating = i + 3 }
    components(panel).filterIsInstance<JRadioButton>().single { it.text == "The classic engine" }.isSelected = true

    // one rating still 0: the form is refused
    dialog.okAction.actionPerformed(null)
    assertFalse(dialog.isOK)

    ratings[3].myRating = 1
    dialog.okAction.actionPerformed(null)
    assertTrue(dialog.isOK)
    val json = dialog.collectDataToJsonObject()
    assertEquals(buildJsonObject {
      put("feedback_report_id", "rad_language_engine_feedback")
      put("completion", 3)
      put("navigation", 4)
      put("highlighting", 5)
      put("performance", 1)
      put("keep_new_engine", false)
      put("switch_to_classic", true)
      put("undecided", false)
    }, JsonObject(json - "system_info"))
    assertEquals(CommonFeedbackSystemData.getCurrentData().serializeToJson(), json["system_info"])
  }
}
