// Stand-in for the host's lesson sample: a sample text with its marked caret and selection positions.
package training.dsl

/** The caret offset and optional selection (start, end) of one marked position. */
class LessonSamplePosition(val id: Int, val startOffset: Int, val selection: Pair<Int, Int>? = null)

class LessonSample(val text: String, private val positions: Map<Int, LessonSamplePosition>) {
  val startOffset: Int get() = getPosition(0).startOffset

  val selection: Pair<Int, Int>? get() = getPosition(0).selection

  fun getPosition(id: Int): LessonSamplePosition = positions[id] ?: LessonSamplePosition(id, 0)
}

private val MARKER = Regex("<caret(?: id=(\\d+))?>|<select(?: id=(\\d+))?>|</select>")

/** Strips the `<caret>`, `<select>` and `</select>` markers (each optionally with ` id=N`) and records their offsets. */
fun parseLessonSample(text: String): LessonSample {
  val out = StringBuilder()
  val positions = HashMap<Int, LessonSamplePosition>()
  val openSelections = ArrayDeque<Pair<Int, Int>>()
  var last = 0
  for (m in MARKER.findAll(text)) {
    out.append(text, last, m.range.first)
    last = m.range.last + 1
    val offset = out.length
    when {
      m.value.startsWith("<caret") -> {
        val id = m.groupValues[1].toIntOrNull() ?: 0
        positions[id] = LessonSamplePosition(id, offset, positions[id]?.selection)
      }
      m.value.startsWith("<select") -> openSelections.addLast((m.groupValues[2].toIntOrNull() ?: 0) to offset)
      else -> {
        val (id, start) = openSelections.removeLastOrNull() ?: continue
        positions[id] = LessonSamplePosition(id, positions[id]?.startOffset ?: start, start to offset)
      }
    }
  }
  out.append(text, last, text.length)
  return LessonSample(out.toString(), positions)
}
