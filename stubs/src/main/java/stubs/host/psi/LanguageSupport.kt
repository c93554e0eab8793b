// The host stand-in's editor features of a language: when a file of a language with a registered parser definition
// opens in an editor, it is parsed (its tree and errors printed), highlighted, folded, its resolved references, run
// gutter marks and structure listed.
// Completion runs the language's registered completion contributors at an offset, as typing would.
package stubs.host.psi

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.lang.Language
import com.intellij.lang.PsiStructureViewFactory
import com.intellij.lang.folding.FoldingBuilder
import com.intellij.lang.folding.FoldingDescriptor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import stubs.host.Host

class LanguageSupport(private val project: Project) : FileEditorManagerListener {
  override fun fileOpened(source: FileEditorManager, file: VirtualFile) {
    val psi = PsiManager.getInstance(project).findFile(file) ?: return
    if (Parsing.definition(psi.language) == null) return
    try {
      report(psi)
    }
    catch (t: Throwable) {
      println("[host] FAILED to handle ${file.name} as ${psi.language.id}: $t")
    }
  }

  private fun report(file: PsiFile) {
    println("[host] parsed ${file.name} (${file.language.id}):")
    println((file.node as TreeNode).dump().trimEnd().prependIndent("  "))
    val errors = errors(file)
    if (errors.isEmpty()) println("[host] no parse errors in ${file.name}")
    for (e in errors) println("[host] parse error in ${file.name} at ${e.textOffset}: ${e.errorDescription}")
    val highlights = highlight(file)
    if (highlights.isNotEmpty()) {
      println("[host] highlighting of ${file.name}:")
      for ((text, keys) in highlights) println("  '$text' -> ${keys.joinToString()}")
    }
    for ((element, target) in references(file)) {
      if (target != null) println("[host] reference '${element.text}' at ${element.textOffset} -> ${target.node?.elementType} at ${target.textOffset}")
    }
    for (a in Annotating.annotate(file)) {
      println("[host] annotation ${a.severity.name} at ${a.range.startOffset} '${a.text}'" + (a.message?.let { ": $it" } ?: "") + (a.key?.let { " -> ${it.externalName}" } ?: ""))
    }
    for ((line, text) in runMarkers(file)) println("[host] run marker at ${file.name}:$line: $text")
    structure(file)?.let { println("[host] structure of ${file.name}:\n" + it.trimEnd().prependIndent("  ")) }
    Formatting.format(file)?.let { println("[host] formatted ${file.name}:\n" + it.trimEnd().prependIndent("  ")) }
    val document = DocumentImpl(file.text)
    for (d in folding(file, document)) {
      println("[host] fold region ${d.range} '${d.placeholderText}'${if (collapsedByDefault(file, d)) " (collapsed)" else ""}")
    }
  }

  companion object {
    /** The first extension of [ep] registered for [language]. */
    @JvmStatic
    fun <T> forLanguage(ep: String, language: Language): T? {
      for (ext in Host.records(ep)) {
        @Suppress("UNCHECKED_CAST")
        if (ext.attr("language") == language.id) return ext.instance(null) as T?
      }
      return null
    }

    /** Every extension of [ep] registered for [language]. */
    @JvmStatic
    fun <T> allForLanguage(ep: String, language: Language): List<T> {
      @Suppress("UNCHECKED_CAST")
      return Host.records(ep).filter { it.attr("language") == language.id }.map { it.instance(null) as T }
    }

    @JvmStatic
    fun errors(file: PsiFile): List<PsiErrorElement> = PsiTreeUtil.findChildrenOfType(file, PsiErrorElement::class.java).toList()

    /** Each token of the file that its language's syntax highlighter styles, with the styles. */
    @JvmStatic
    fun highlight(file: PsiFile): List<Pair<String, List<TextAttributesKey>>> {
      val highlighter = forLanguage<SyntaxHighlighter>("com.intellij.lang.syntaxHighlighter", file.language)
                        ?: forLanguage<com.intellij.openapi.fileTypes.SyntaxHighlighterFactory>("com.intellij.lang.syntaxHighlighterFactory", file.language)
                          ?.getSyntaxHighlighter(file.project, file.virtualFile) ?: return emptyList()
      val lexer = highlighter.highlightingLexer
      val text = file.text
      lexer.start(text, 0, text.length, 0)
      val result = ArrayList<Pair<String, List<TextAttributesKey>>>()
      while (lexer.tokenType != null) {
        val keys = highlighter.getTokenHighlights(lexer.tokenType!!).filterNotNull()
        if (keys.isNotEmpty()) result += text.substring(lexer.tokenStart, lexer.tokenEnd) to keys
        lexer.advance()
      }
      return result
    }

    /** Each element of the file that holds a reference, with what the reference resolves to. */
    @JvmStatic
    fun references(file: PsiFile): List<Pair<PsiElement, PsiElement?>> =
      PsiTreeUtil.findChildrenOfType(file, PsiElement::class.java).mapNotNull { e -> e.reference?.let { e to it.resolve() } }

    /** The line (1-based) and the text of that line of each element of the file that a run line marker contributor of
     *  its language marks in the gutter. */
    @JvmStatic
    fun runMarkers(file: PsiFile): List<Pair<Int, String>> {
      val marked = markedForRun(file).toList()
      if (marked.isEmpty()) return emptyList()
      val document = DocumentImpl(file.text)
      return marked.map { e ->
        val line = document.getLineNumber(e.textOffset)
        line + 1 to document.text.substring(document.getLineStartOffset(line), document.getLineEndOffset(line)).trim()
      }
    }

    /** The elements of [file], the file included, that a run line marker contributor of its language marks in the gutter. */
    @JvmStatic
    fun markedForRun(file: PsiFile): Sequence<PsiElement> {
      val contributors = allForLanguage<com.intellij.execution.lineMarker.RunLineMarkerContributor>("com.intellij.runLineMarkerContributor", file.language)
      if (contributors.isEmpty()) return emptySequence()
      return PsiTreeUtil.collectElementsOfType(file, PsiElement::class.java).asSequence().filter { e -> contributors.any { it.getInfo(e) != null } }
    }

    /** Prints the completion items at [offset] of [file] (in [editor], where open), as the host's start does for an
     *  argument FILE@OFFSET. */
    @JvmStatic
    fun completeInFile(project: Project, file: VirtualFile, offset: Int, editor: Editor? = null) {
      val psi = PsiManager.getInstance(project).findFile(file) ?: return
      println("[host] completion in ${file.name} at $offset: ${complete(psi, offset, editor).joinToString { it.lookupString }}")
    }

    /** The structure view tree of the file, one node a line, indented, children in the model's sorter order. */
    @JvmStatic
    fun structure(file: PsiFile): String? {
      val factory = forLanguage<PsiStructureViewFactory>("com.intellij.lang.psiStructureViewFactory", file.language) ?: return null
      val builder = factory.getStructureViewBuilder(file) as? TreeBasedStructureViewBuilder ?: return null
      val model = builder.createStructureViewModel(null)
      @Suppress("UNCHECKED_CAST")
      val comparators = model.sorters.map { it.comparator as Comparator<Any> }
      val sb = StringBuilder()
      fun walk(element: TreeElement, depth: Int) {
        sb.append("  ".repeat(depth)).append(element.presentation.presentableText).append('\n')
        var children = element.children.toList()
        for (c in comparators.reversed()) children = children.sortedWith(c)
        for (child in children) walk(child, depth + 1)
      }
      walk(model.root as StructureViewTreeElement, 0)
      return sb.toString()
    }

    @JvmStatic
    fun folding(file: PsiFile, document: Document): List<FoldingDescriptor> {
      val builder = forLanguage<FoldingBuilder>("com.intellij.lang.foldingBuilder", file.language) ?: return emptyList()
      return builder.buildFoldRegions(file.node, document).toList()
    }

    @JvmStatic
    fun collapsedByDefault(file: PsiFile, descriptor: FoldingDescriptor): Boolean =
      forLanguage<FoldingBuilder>("com.intellij.lang.foldingBuilder", file.language)?.isCollapsedByDefault(descriptor.element) ?: false

    const val DUMMY_IDENTIFIER = "IntellijIdeaRulezzz "

    /** The identifier text right before [offset]: what completion matches items against. */
    @JvmStatic
    fun prefixAt(text: CharSequence, offset: Int): String {
      var start = offset
      while (start > 0 && (Character.isJavaIdentifierPart(text[start - 1]) || text[start - 1] == '.')) start--
      return text.subSequence(start, offset).toString()
    }

    /**
     * The lookup items the language's completion contributors give at [offset] of [file], best first: the
     * contributors see a copy of the file with a dummy identifier typed at the offset.
     */
    @JvmStatic
    fun complete(file: PsiFile, offset: Int, editor: Editor? = null): List<LookupElement> {
      val text = file.text
      val copyText = text.substring(0, offset) + DUMMY_IDENTIFIER + text.substring(offset)
      val copy = PsiFileFactory.getInstance(file.project).createFileFromText(file.name, file.language, copyText)
      val position = copy.findElementAt(offset) ?: return emptyList()
      val parameters = CompletionParameters(position, file, CompletionType.BASIC, offset, editor ?: editorAt(file, offset))
      val result = CompletionResultSet(prefixAt(text, offset))
      for (ext in Host.records("com.intellij.completion.contributor")) {
        val language = ext.attr("language")
        if (language != null && language != "any" && language != file.language.id) continue
        (ext.instance(null) as CompletionContributor).fillCompletionVariants(parameters, result)
      }
      return result.items.sortedByDescending { (it as? PrioritizedLookupElement<*>)?.priority ?: 0.0 }
    }

    @JvmStatic
    fun editorAt(file: PsiFile, offset: Int): Editor =
      EditorImpl(DocumentImpl(file.text), file.project).also { it.caretModel.moveToOffset(offset) }

    /** Accepts [item] in [editor]: the typed prefix before the caret becomes its lookup string, then its insert handler runs. */
    @JvmStatic
    fun insert(file: PsiFile, editor: Editor, item: LookupElement) {
      val document = editor.document
      val offset = editor.caretModel.offset
      val start = offset - prefixAt(document.charsSequence, offset).length
      document.replaceString(start, offset, item.lookupString)
      val end = start + item.lookupString.length
      editor.caretModel.moveToOffset(end)
      item.handleInsert(InsertionContext(file, editor, start, end))
    }
  }
}
