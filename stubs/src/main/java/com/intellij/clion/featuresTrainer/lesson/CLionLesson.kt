// Stand-in for the host's base of C/C++ lessons.
package com.intellij.clion.featuresTrainer.lesson

import training.learn.course.KLesson

abstract class CLionLesson(id: String, name: String) : KLesson(id, name)
