// The host stand-in's annotation pass: runs the annotators registered for a file's language over each of its
// elements and collects what they add.
package stubs.host.psi

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

object Annotating {
  data class Annotation(val severity: HighlightSeverity, val message: String?, val range: TextRange, val text: String,
                        val key: TextAttributesKey?)

  @JvmStatic
  fun annotate(file: PsiFile): List<Annotation> {
    val annotators = LanguageSupport.allForLanguage<Annotator>("com.intellij.annotator", file.language)
    if (annotators.isEmpty()) return emptyList()
    val result = ArrayList<Annotation>()
    val elements = listOf<PsiElement>(file) + PsiTreeUtil.findChildrenOfType(file, PsiElement::class.java)
    for (element in elements) {
      val holder = object : AnnotationHolder {
        override fun newAnnotation(severity: HighlightSeverity, message: String?) = builder(severity, message)
        override fun newSilentAnnotation(severity: HighlightSeverity) = builder(severity, null)
        fun builder(severity: HighlightSeverity, message: String?) = object : AnnotationHolder.AnnotationBuilder {
          var range: TextRange = element.textRange
          var key: TextAttributesKey? = null
          override fun range(range: TextRange) = apply { this.range = range }
          override fun textAttributes(key: TextAttributesKey) = apply { this.key = key }
          override fun create() {
            result += Annotation(severity, message, range, file.text.substring(range.startOffset, range.endOffset), key)
          }
        }
      }
      for (annotator in annotators) annotator.annotate(element, holder)
    }
    return result
  }
}
