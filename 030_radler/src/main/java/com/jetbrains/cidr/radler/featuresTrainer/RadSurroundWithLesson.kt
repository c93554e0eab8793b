/*
 * Defines a two-task C++ lesson on Surround With. The first task asks the user to invoke the
 * action on the preselected print statement and highlights the popup item whose text contains if.
 * The second task completes once the editor text contains if.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.defaultRestoreDelay
import training.dsl.parseLessonSample
import training.learn.LessonsBundle
import training.util.isToStringContains

class RadSurroundWithLesson
  : CLionLesson("Surround with", LessonsBundle.message("surround.with.lesson.name")) {
  @Language("C++")
  val sample: LessonSample = parseLessonSample("""
        #include <iostream>
        
        void printIfPositive(int i)
        {
            <select>std::cout << "Surround me!";</select>
        }

        namespace {
            void example() {
                printIfPositive(3);
            }
        }""".trimIndent())

  private val surroundItemName = "if"

  override val helpLinks: Map<String, String> = mapOf(
    LessonsBundle.message("surround.and.unwrap.help.surround.code.fragments") to LessonUtil.getHelpLink(
      "surrounding-blocks-of-code-with-language-constructs.html"))

  override val lessonContent: LessonContext.() -> Unit
    get() = {
      prepareSample(sample)
      task("SurroundWith") {
        LessonUtil.restoreIfModifiedOrMoved(this, sample)
        text(LessonsBundle.message("surround.and.unwrap.invoke.surround", action(it)))
        triggerAndBorderHighlight().listItem { item ->
          isToStringContains(item, surroundItemName)
        }
        test { actions(it) }
      }

      task {
        text(LessonsBundle.message("surround.and.unwrap.choose.surround.item", strong(surroundItemName)))
        stateCheck {
          // This is a plain, case-sensitive substring test over the whole document. The sample
          // holds no lowercase if beforehand, since printIfPositive uses a capital I, so an if
          // inserted anywhere satisfies it.
          editor.document.charsSequence.contains(surroundItemName)
        }
        restoreByUi(delayMillis = defaultRestoreDelay)
        // Test mode types the item name followed by Enter to pick it from the open popup.
        test { type("$surroundItemName\n") }
      }
    }
}
