/*
 * Gives the shared lesson course this module's versions of the refactoring and editing lessons.
 * The rename and extract lessons are built around the sample passed in. The select and
 * statement-completion factories return null instead of a lesson.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.clion.featuresTrainer.course.CLionExternalLessons
import training.dsl.LessonSample
import training.learn.course.KLesson

class RadExternalLessons : CLionExternalLessons {
  override fun createRenameLesson(ls: LessonSample): KLesson =
    RadRenameLesson(ls)

  override fun createChangeSignatureLesson(): KLesson =
    RadChangeSignatureLesson()

  override fun createExtractLesson(ls: LessonSample): KLesson =
    RadExtractLesson(ls)

  override fun createContextActionLesson(): KLesson =
    RadContextActionLesson()

  override fun createSelectLesson(): KLesson? = null

  override fun createSurroundAndUnwrapLesson(): KLesson =
    RadSurroundWithLesson()

  override fun createStatementCompletionLesson(): KLesson? = null
}
