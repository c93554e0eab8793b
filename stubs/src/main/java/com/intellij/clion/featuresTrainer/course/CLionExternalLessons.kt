// Stand-in for the host's extension that lets a language mode supply its own variants of the C/C++ lessons.
package com.intellij.clion.featuresTrainer.course

import training.dsl.LessonSample
import training.learn.course.KLesson

interface CLionExternalLessons {
  fun createRenameLesson(ls: LessonSample): KLesson
  fun createChangeSignatureLesson(): KLesson
  fun createExtractLesson(ls: LessonSample): KLesson
  fun createContextActionLesson(): KLesson
  fun createSelectLesson(): KLesson?
  fun createSurroundAndUnwrapLesson(): KLesson
  fun createStatementCompletionLesson(): KLesson?
}
