// Stand-in for the host platform's CommonFeedbackSurveyService: keeps in memory which surveys were answered.
package com.intellij.platform.feedback.impl.state

class CommonFeedbackSurveyService {
  companion object {
    private val answered = java.util.Collections.synchronizedSet(LinkedHashSet<String>())

    @JvmStatic fun feedbackSurveyAnswerSent(surveyId: String) {
      answered += surveyId
      println("[host] feedback survey $surveyId answered")
    }

    @JvmStatic fun isSurveyAnswered(surveyId: String): Boolean = surveyId in answered
  }
}
