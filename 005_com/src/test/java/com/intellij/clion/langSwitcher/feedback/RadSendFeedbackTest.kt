package com.intellij.clion.langSwitcher.feedback

import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.openapi.wm.TextWidgetPresentation
import com.intellij.platform.feedback.impl.state.CommonFeedbackSurveyService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import stubs.host.StatusBars
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files

class RadSendFeedbackTest {
  init {
    System.setProperty("java.awt.headless", "true")
  }

  @After
  fun clearSettings() {
    listOf("rad.feedback.form", "host.statusBarWidgets", "clion.language.engine").forEach { System.clearProperty(it) }
  }

  private fun printed(block: () -> Unit): String {
    val out = System.out
    val buffer = ByteArrayOutputStream()
    System.setOut(PrintStream(buffer, true))
    try { block() } finally { System.setOut(out) }
    return buffer.toString()
  }

  @Test
  fun widgetShowsWhenTurnedOnWithTheFormFlagAndTheNewEngine() {
    Host.start()
    val factory = Host.extensions<StatusBarWidgetFactory>("com.intellij.statusBarWidgetFactory", null).single { it.id == "RadSendFeedbackWidget" }
    val project = Host.openProject(Files.createTempDirectory("feedback"))
    assertFalse(factory.isEnabledByDefault)
    assertFalse(factory.isAvailable(project))
    System.setProperty("rad.feedback.form", "true")
    System.setProperty("clion.language.engine", "classic")
    assertFalse(factory.isAvailable(project))
    System.clearProperty("clion.language.engine")
    System.setProperty("host.statusBarWidgets", "RadSendFeedbackWidget")
    val widget = StatusBars.install(project)["RadSendFeedbackWidget"] as TextWidgetPresentation
    assertEquals("Feedback on the New Language Engine", runBlocking { widget.text().first() })
    // a click opens the survey form; unconfirmed (no screen here), it records no answer
    assertTrue(printed { StatusBars.click(project, "RadSendFeedbackWidget") }.contains("RadFeedbackDialog"))
    assertFalse(CommonFeedbackSurveyService.isSurveyAnswered(RadInIdeFeedbackSurveyConfig().surveyId))
  }

  @Test
  fun actionOpensTheSurveyFormOnlyWithTheFormFlag() {
    val project = Host.openProject(Files.createTempDirectory("feedback"))
    assertTrue(printed { Host.performAction("RadSendFeedback", project) }.contains("generic feedback form"))
    System.setProperty("rad.feedback.form", "true")
    val output = printed { Host.performAction("RadSendFeedback", project) }
    assertTrue(output.contains("RadFeedbackDialog"))
    assertFalse(output.contains("generic feedback form"))
  }
}
