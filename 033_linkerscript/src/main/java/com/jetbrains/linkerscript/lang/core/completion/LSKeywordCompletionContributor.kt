/*
 * Registers keyword completion for linker scripts: each rule pairs a PSI position pattern with a
 * provider holding a fixed keyword list, so those words are offered whenever the caret's position
 * matches. The shared patterns below test either the direct parent (top level) or any ancestor
 * (inside a command), and many rules match the position right after a given token while skipping
 * whitespace. The init block registers every rule once; a provider built with priority = true
 * appends "()" when its keyword is accepted. Being DumbAware lets completion run while indexes are
 * still being built.
 */
package com.jetbrains.linkerscript.lang.core.completion

import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiElement
import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.psi.LSGroupCommand
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryCommand
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrStmt
import com.jetbrains.linkerscript.lang.core.psi.LSSectionsCommand
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclaration
import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.openapi.project.DumbAware
import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.patterns.StandardPatterns
import com.intellij.psi.tree.TokenSet
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.ASSIGN
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.COLON
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.DISCARD
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.IDENTIFIER
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.LPAR
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.NOCROSSREFS
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.RBRACE
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase
import com.jetbrains.linkerscript.lang.core.psi.LSInsertStmt
import com.jetbrains.linkerscript.lang.core.psi.LSOverlayStmt
import com.jetbrains.linkerscript.lang.core.psi.LSSectionStmt
import com.jetbrains.linkerscript.lang.core.psi.LSSymbolAssignment

/**
 * Matches positions whose direct parent is the file node; anything nested inside a command fails
 * this test.
 */
internal val topLevel: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().withParent(psiElement<LSFile>())

/**
 * These in* patterns accept the position at any depth inside the construct, so a caret inside an
 * output section also counts as inside SECTIONS and receives both keyword sets.
 */
internal val inSectionsCommand: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSSectionsCommand>())

internal val inMemoryCommand: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSMemoryCommand>())

internal val inGroupCommand: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSGroupCommand>())

internal val inVersionDefinition: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSVersionDeclaration>())

internal val inPhdrStmt: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSPhdrStmt>())

internal val inOutputSectionDescription: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSOutputSectionDescription>())

internal val inInputSectionDescription: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSInputSectionDescription>())

/**
 * Reified shorthand, so a pattern can be written as psiElement<LSFile>() instead of passing the
 * Java class.
 */
private inline fun <reified I : PsiElement> psiElement(): PsiElementPattern.Capture<I> =
    PlatformPatterns.psiElement(I::class.java)

class LSKeywordCompletionContributor : CompletionContributor(), DumbAware {

  // Each call only registers rules; nothing runs until completion is invoked, and when several
  // rules match one position, their keywords are offered together.
  init {
    addKeywordsWithParens()
    addKeywords()
    addKeywordsInsideParenExpr()
    addKeywordsInPrimaryExpr()
    addKeywordsInSectionsCommand()
    addKeywordsInMemoryCommand()
    addKeywordsInGroupCommand()
    addKeywordsInVersionDefinition()
    addKeywordsInPhdrCommand()
  }

  private fun addKeywordsInPrimaryExpr() {
    // The '=' must be a direct child of a symbol assignment, so an '=' elsewhere does not trigger
    // these keywords.
    val eqInAssignment = psiElement(ASSIGN).withParent(psiElement(LSSymbolAssignment::class.java))
    val afterEq = psiElement().afterLeafSkipping(psiElement().whitespace(), eqInAssignment)
    // For example, `end = |` offers SIZEOF_HEADERS as a bare word, plus the function-like keywords
    // below with "()".
    extend(CompletionType.BASIC, afterEq, LSKeywordCompletionProvider("SIZEOF_HEADERS"))
    extend(CompletionType.BASIC, afterEq, LSKeywordCompletionProvider(
      "ABSOLUTE", "ADDR", "ALIGN", "ALIGNOF", "ASSERT", "CONSTANT",
      "DATA_SEGMENT_ALIGN", "DATA_SEGMENT_END", "DATA_SEGMENT_RELRO_END",
      "DEFINED", "LENGTH", "LOADADDR", "LOG2CEIL", "MAX", "MIN", "NEXT", "ORIGIN",
      "SEGMENT_START", "SIZEOF", priority = true))
  }

  private fun addKeywordsInsideParenExpr() {
    // Any '(' whose parent is an expression node, so the caret after `MAX(` or after a nested '('
    // gets the function-like keywords.
    val lparParenExpr = psiElement(LPAR).withParent(psiElement(LSExprBase::class.java))
    val afterLPar = psiElement().afterLeafSkipping(psiElement().whitespace(), lparParenExpr)
    extend(CompletionType.BASIC, afterLPar, LSKeywordCompletionProvider(
      "ABSOLUTE", "ADDR", "ALIGN", "ALIGNOF", "ASSERT", "CONSTANT",
      "DATA_SEGMENT_ALIGN", "DATA_SEGMENT_RELRO_END",
      "DEFINED", "LENGTH", "LOADADDR", "LOG2CEIL", "MAX", "MIN", "NEXT", "ORIGIN",
      "SEGMENT_START", "SIZEOF", priority = true))
  }

  /**
   * This function adds keywords that can be used in `SECTIONS`' content;
   * `/DISCARD/`, `INCLUDE` and `OVERLAY` are not offered inside input section descriptions
   */
  private fun addBasicKeywordsInSectionsCommand() {
    extend(CompletionType.BASIC, inSectionsCommand.andNot(inInputSectionDescription),
           LSKeywordCompletionProvider("/DISCARD/", "INCLUDE", "OVERLAY"))
    // These four are offered anywhere inside SECTIONS, input section descriptions included, and
    // gain "()" on acceptance.
    extend(CompletionType.BASIC, inSectionsCommand,
           LSKeywordCompletionProvider("ASSERT", "HIDDEN", "PROVIDE", "PROVIDE_HIDDEN", priority = true))
  }

  private fun addInsertStmtAfterSectionsCommand() {
    // Only the brace that directly closes SECTIONS counts, so a caret after `SECTIONS { ... }` is
    // offered INSERT.
    val braceAfterSectionsCommand = psiElement(RBRACE).withParent(psiElement(LSSectionsCommand::class.java))
    val afterClosingBrace = psiElement().afterLeafSkipping(psiElement().whitespace(), braceAfterSectionsCommand)
    extend(CompletionType.BASIC, afterClosingBrace, LSKeywordCompletionProvider("INSERT"))

    // Anywhere inside an INSERT statement, AFTER and BEFORE are offered.
    extend(CompletionType.BASIC, psiElement().inside(psiElement(LSInsertStmt::class.java)),
           LSKeywordCompletionProvider("AFTER", "BEFORE"))
  }

  /**
   * This function adds keywords in the following positions:
   * 1. After `:` in `OVERLAY` command
   * 2. After `NOCROSSREFS` in `OVERLAY` command
   */
  private fun addKeywordsInOverlayStmt() {
    // The colon may sit at any depth inside the overlay statement, not only as a direct child.
    val colonInOverlay = psiElement(COLON).inside(psiElement(LSOverlayStmt::class.java))
    val inOverlayAfterColon = psiElement().afterLeafSkipping(psiElement().whitespace(), colonInOverlay)
    extend(CompletionType.BASIC, inOverlayAfterColon, LSKeywordCompletionProvider("NOCROSSREFS"))

    val nocrossrefsInOverlay = psiElement(NOCROSSREFS).inside(psiElement(LSOverlayStmt::class.java))
    val inOverlayAfterNocrossrefs = psiElement().afterLeafSkipping(psiElement().whitespace(), nocrossrefsInOverlay)
    // AT, with "()", follows either the colon or NOCROSSREFS, whitespace skipped in both cases.
    extend(CompletionType.BASIC,
           StandardPatterns.or(inOverlayAfterColon, inOverlayAfterNocrossrefs),
           LSKeywordCompletionProvider("AT", priority = true))
  }

  private fun addKeywordsInOutputSectionDescription() {
    // Offered at every position in an output section description, nested ones included.
    extend(CompletionType.BASIC, psiElement().inside(psiElement(LSOutputSectionDescription::class.java)),
           LSKeywordCompletionProvider("INPUT_SECTION_FLAGS", priority = true))

    val colonInOutputSection = psiElement(COLON).inside(psiElement(LSOutputSectionDescription::class.java))
    val inOutputSectionAfterColon = psiElement().afterLeafSkipping(psiElement().whitespace(), colonInOutputSection)
    // After the colon of an output section, as in `.text : |`, ALIGN, AT and SUBALIGN come with
    // "()", while ONLY_IF_RO and ONLY_IF_RW come without.
    extend(CompletionType.BASIC, inOutputSectionAfterColon, LSKeywordCompletionProvider("ALIGN", "AT", "SUBALIGN", priority = true))
    extend(CompletionType.BASIC, inOutputSectionAfterColon, LSKeywordCompletionProvider("ONLY_IF_RO", "ONLY_IF_RW"))

    // Only the brace that directly closes the output section, so a caret after `.data : { ... }`
    // is offered AT.
    val closingBraceInOutputSection = psiElement(RBRACE).withParent(psiElement(LSOutputSectionDescription::class.java))
    val afterClosingBrace = psiElement().afterLeafSkipping(psiElement().whitespace(), closingBraceInOutputSection)
    extend(CompletionType.BASIC, afterClosingBrace, LSKeywordCompletionProvider("AT"))
    // Section type keywords are registered only through this call chain.
    addSectionAddressTypes() // e.g. NOLOAD, COPY ...
    addOutputSectionDescriptionKeywords()
  }

  private fun addKeywordsInInputSectionDescription() {
    extend(CompletionType.BASIC, inInputSectionDescription, LSKeywordCompletionProvider("COMMON"))
  }

  private fun addOutputSectionDescriptionKeywords() {
    extend(CompletionType.BASIC, inOutputSectionDescription,
           LSKeywordCompletionProvider("BYTE", "SHORT", "LONG", "QUAD", "FILL", "KEEP", "HIDDEN", "PROVIDE",
                                       "PROVIDE_HIDDEN", "INPUT_SECTION_FLAGS", priority = true))

    extend(CompletionType.BASIC, inOutputSectionDescription,
           LSKeywordCompletionProvider("CONSTRUCTORS", "CREATE_OBJECT_SYMBOLS", "INCLUDE", "SORT(CONSTRUCTORS)"))
  }

  private fun addSectionAddressTypes() {
    // The section's name token, either an identifier or the discard marker, found anywhere inside
    // a section statement.
    val identifierInSectionStmt = psiElement().withElementType(TokenSet.create(IDENTIFIER, DISCARD))
      .inside(psiElement(LSSectionStmt::class.java))
    val afterSectionName = psiElement(LPAR).afterLeafSkipping(psiElement().whitespace(), identifierInSectionStmt)
    // The chain is name, then '(' after optional whitespace, then the caret after optional
    // whitespace; `.bss (|` therefore offers NOLOAD, COPY, INFO and OVERLAY.
    val afterLPar = psiElement().afterLeafSkipping(psiElement().whitespace(), afterSectionName)
    extend(CompletionType.BASIC, afterLPar, LSKeywordCompletionProvider("NOLOAD", "COPY", "INFO", "OVERLAY"))
  }

  private fun addInputSectionFlagValues() {
    val inputSectionFlags = psiElement(LSElementTypes.INPUT_SECTION_FLAGS)
    // Here afterLeaf requires '(' to directly follow the INPUT_SECTION_FLAGS leaf, so a space
    // between them gives no match; whitespace after '(' is still skipped.
    val openingParenAfter = psiElement(LPAR).afterLeaf(inputSectionFlags)
    val afterOpeningParen = psiElement().afterLeafSkipping(psiElement().whitespace(), openingParenAfter)

    extend(
      CompletionType.BASIC, afterOpeningParen,
      LSKeywordCompletionProvider(
        "SHF_WRITE", "SHF_ALLOC", "SHF_EXECINSTR", "SHF_MERGE", "SHF_STRINGS", "SHF_INFO_LINK",
        "SHF_LINK_ORDER", "SHF_OS_NONCONFORMING", "SHF_GROUP", "SHF_TLS", "SHF_COMPRESSED", "SHF_EXCLUDE",
        "SHF_ARM_PURECODE"
      )
    )
  }

  private fun addKeywordsInSectionsCommand() {
    addBasicKeywordsInSectionsCommand()
    addInsertStmtAfterSectionsCommand()
    addKeywordsInOverlayStmt()
    addKeywordsInOutputSectionDescription()
    addKeywordsInInputSectionDescription()
    addInputSectionFlagValues()
  }

  private fun addKeywordsInMemoryCommand() {
    // Full and abbreviated attribute spellings are both offered, none with parentheses.
    extend(CompletionType.BASIC, inMemoryCommand, LSKeywordCompletionProvider("INCLUDE", "l", "len", "LENGTH", "o", "org", "ORIGIN"))
  }

  private fun addKeywordsInGroupCommand() {
    // AS_NEEDED gains "()" when accepted inside a GROUP command.
    extend(CompletionType.BASIC, inGroupCommand, LSKeywordCompletionProvider("AS_NEEDED", priority = true))
  }

  private fun addKeywordsInVersionDefinition() {
    // "global:" and "local:" carry their colon, so accepting one inserts the colon too.
    extend(CompletionType.BASIC, inVersionDefinition, LSKeywordCompletionProvider("extern", "global:", "local:"))
  }

  private fun addKeywordsInPhdrCommand() {
    // Segment type names and FILEHDR/PHDRS are inserted bare; AT and FLAGS, registered below, gain
    // "()".
    extend(
      CompletionType.BASIC, inPhdrStmt,
      LSKeywordCompletionProvider(
        "PT_NULL", "PT_LOAD", "PT_DYNAMIC", "PT_INTERP", "PT_NOTE", "PT_SHLIB", "PT_PHDR",
        "PT_TLS", "PT_GNU_EH_FRAME", "PT_GNU_STACK", "PT_GNU_RELRO",
        "PT_OPENBSD_RANDOMIZE", "PT_OPENBSD_WXNEEDED", "PT_OPENBSD_BOOTDATA", "FILEHDR", "PHDRS"
      )
    )
    extend(CompletionType.BASIC, inPhdrStmt, LSKeywordCompletionProvider("AT", "FLAGS", priority = true))
  }

  private fun addKeywordsWithParens() {
    // Top-level function-like keywords, each accepted with "()"; several of them also appear in
    // the expression rules above.
    extend(
      CompletionType.BASIC, topLevel,
      LSKeywordCompletionProvider(
        "ABSOLUTE", "ADDR", "ALIGN", "ALIGNOF", "ASSERT", "CONSTANT",
        "DATA_SEGMENT_ALIGN", "DATA_SEGMENT_END", "DATA_SEGMENT_RELRO_END",
        "DEFINED", "ENTRY", "EXTERN", "GROUP", "HIDDEN", "INPUT", "LENGTH", "LOADADDR",
        "LOG2CEIL", "MAX", "MIN", "NEXT", "ORIGIN", "OUTPUT", "OUTPUT_ARCH", "OUTPUT_FORMAT", "PROVIDE",
        "PROVIDE_HIDDEN", "REGION_ALIAS", "SEARCH_DIR", "SEGMENT_START", "SIZEOF", "SUBALIGN", "TARGET", priority = true
      )
    )
  }

  private fun addKeywords() {
    // Top-level command keywords, inserted as bare words without "()".
    extend(CompletionType.BASIC, topLevel, LSKeywordCompletionProvider("INCLUDE", "MEMORY", "PHDRS", "SECTIONS", "SIZEOF_HEADERS", "VERSION"))
  }
}
