/*
 * Adapts the shared selection lesson to a C++ sample. The sample is built by filling the lesson's
 * strings into a small program. The if block marked as selection 1 becomes the text the user is
 * asked to select. The lesson hooks add CMake workspace loading before the lesson starts and a
 * deferred save of all documents after it ends.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.clion.featuresTrainer.lesson.CLionLessonUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import training.dsl.LessonSample
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample
import training.learn.lesson.general.NewSelectLesson
import training.util.LessonEndInfo

class RadSelectionLesson : NewSelectLesson() {
  override val selectArgument: String = "\"" + selectString + "\""
  override val selectCall = """doSomething("${firstString}", $selectArgument, "${thirdString}");"""
  override val numberOfSelectsForWholeCall = 4

  override val sample: LessonSample = parseLessonSample("""
#include <iostream>

void doSomething(const std::string& string1, const std::string& string2, const std::string& string3) {}

namespace {
    void example(bool condition) {
        <select id=1>if (condition) {
            std::cout << "${beginString}\n";
            $selectCall
            std::cout << "${endString}\n";
        }</select>
    }
}""".trimIndent())

  /**
   * Cuts the text of selection 1, the whole if block, out of the parsed sample. The !! throws if
   * that marker is removed from the sample.
   */
  override val selectIf: String = sample.getPosition(1).selection!!.let { sample.text.substring(it.first, it.second) }

  override val sampleFilePath: String
    get() = "lessons/selection.cpp"

  override fun prepare(project: Project) {
    super.prepare(project)
    CLionLessonUtil.loadCMakeWorkspace(project)
  }

  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    super.onLessonEnd(project, lessonEndInfo)
    ApplicationManager.getApplication().invokeLater({
      FileDocumentManager.getInstance().saveAllDocuments()
    }, ModalityState.nonModal())
  }

  override fun TaskContext.thisTrigger(actionId: String, checkState: TaskRuntimeContext.() -> Boolean) {
    // Ignores actionId and completes the task through stateCheck with the given condition alone.
    stateCheck(checkState)
  }
}
