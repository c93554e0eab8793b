// Stand-in for the host's LessonEndInfo: how a lesson ended.
package training.util

class LessonEndInfo(val lessonPassed: Boolean, val currentTaskIndex: Int)
