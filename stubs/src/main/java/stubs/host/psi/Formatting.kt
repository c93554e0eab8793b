// The host stand-in's formatter engine: builds the language's formatting model (lang.formatter) over a parsed file
// and lays out the white space between its leaf blocks: the spacing that the parent of two neighbouring blocks asks
// for on one line, kept line breaks (at most the blank lines allowed), indents summed down the blocks, and aligned
// blocks in the column of the first of them. Wraps are not applied.
package stubs.host.psi

import com.intellij.formatting.Alignment
import com.intellij.formatting.Block
import com.intellij.formatting.FormattingContext
import com.intellij.formatting.FormattingModelBuilder
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings

object Formatting {
  private class Leaf(val block: Block, val path: List<Block>, val indents: List<Int>)

  /** The text of [file] formatted by its language's formatter, or null when the language has none. */
  @JvmStatic
  fun format(file: PsiFile, settings: CodeStyleSettings = CodeStyleSettings()): String? {
    val builder = LanguageSupport.forLanguage<FormattingModelBuilder>("com.intellij.lang.formatter", file.language) ?: return null
    val model = builder.createModel(FormattingContext.create(file, settings))
    val options = settings.indentOptions
    val leaves = ArrayList<Leaf>()
    fun walk(block: Block, path: List<Block>, indents: List<Int>) {
      val indent = indents.last() + (block.indent?.columns(options.INDENT_SIZE, options.CONTINUATION_INDENT_SIZE) ?: 0)
      val p = path + block
      val i = indents + indent
      val children = block.subBlocks
      if (children.isEmpty()) leaves += Leaf(block, p, i) else for (c in children) walk(c, p, i)
    }
    walk(model.rootBlock, emptyList(), listOf(0))

    val text = file.text
    val out = StringBuilder()
    val anchors = HashMap<Alignment, Int>()
    fun column() = out.length - (out.lastIndexOf("\n") + 1)
    var pos = 0
    for ((n, leaf) in leaves.withIndex()) {
      val range = leaf.block.textRange
      val gap = text.substring(pos, range.startOffset)
      // The blocks that start with this leaf, outermost first (the root and its chain above it aside).
      val starting = leaf.path.indices.filter { leaf.path[it].textRange.startOffset == range.startOffset }
      if (n == 0 || gap.isNotBlank()) {
        out.append(gap)
      }
      else {
        val previous = leaves[n - 1]
        val common = previous.path.zip(leaf.path).takeWhile { (a, b) -> a === b }.size
        val parent = leaf.path[common - 1]
        val spacing = parent.getSpacing(previous.path.getOrNull(common), leaf.path[common])
        val breaks = gap.count { it == '\n' }
        val lineFeeds = maxOf(spacing?.minLineFeeds ?: 0, if (spacing == null || spacing.isKeepLineBreaks) minOf(breaks, (spacing?.keepBlankLines ?: 2) + 1) else 0)
        if (lineFeeds > 0) {
          while (out.isNotEmpty() && out.last() == ' ') out.setLength(out.length - 1)
          repeat(lineFeeds) { out.append('\n') }
          val first = starting.first()
          val aligned = starting.firstNotNullOfOrNull { leaf.path[it].alignment?.let(anchors::get) }
          out.append(" ".repeat(aligned ?: leaf.indents[first + 1]))
        }
        else if (spacing != null) {
          out.append(" ".repeat(gap.length.coerceIn(spacing.minSpaces, maxOf(spacing.minSpaces, spacing.maxSpaces))))
        }
        else {
          out.append(gap)
        }
      }
      for (i in starting) leaf.path[i].alignment?.let { anchors.putIfAbsent(it, column()) }
      out.append(text, range.startOffset, range.endOffset)
      pos = range.endOffset
    }
    out.append(text.substring(pos))
    return out.toString()
  }
}
