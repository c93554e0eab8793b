package com.jetbrains.linkerscript

import com.intellij.codeInsight.generation.SelfManagingCommenter
import com.intellij.lang.PairedBraceMatcher
import com.intellij.lang.findUsages.FindUsagesProvider
import com.intellij.lang.refactoring.NamesValidator
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.usages.impl.rules.UsageTypeProvider
import com.jetbrains.linkerscript.ide.commenter.CommentHolder
import com.jetbrains.linkerscript.ide.folding.LSCodeFoldingSettings
import com.jetbrains.linkerscript.lang.core.lexer.LSLexer
import com.jetbrains.linkerscript.lang.core.psi.*
import org.junit.Assert.*
import org.junit.Test
import stubs.host.Host
import stubs.host.psi.LanguageSupport
import java.nio.file.Files

class LinkerScriptTest {
  private val dir = Files.createTempDirectory("linkerscript")
  private val project = Host.openProject(dir)

  private fun file(name: String, text: String): PsiFile {
    Files.writeString(dir.resolve(name), text)
    val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(name))!!
    return PsiManager.getInstance(project).findFile(vf)!!
  }

  private inline fun <reified T : com.intellij.psi.PsiElement> PsiFile.all(): List<T> =
    PsiTreeUtil.findChildrenOfType(this, T::class.java).toList()

  private fun <T> ext(ep: String): T = LanguageSupport.forLanguage<T>(ep, com.jetbrains.linkerscript.lang.LSLanguage)!!

  private val script = """
    /* board */
    ENTRY(Reset_Handler)
    MEMORY
    {
      RAM (rwx) : ORIGIN = 0x20000000, LENGTH = 64K
      FLASH (rx) : ORIGIN = 0x08000000, LENGTH = 256K
    }
    PHDRS { text PT_LOAD; }
    SECTIONS
    {
      .text : { KEEP(*(.isr_vector)) *(.text*) _etext = .; } > FLASH :text
      .bss (NOLOAD) : { *(.bss) *(COMMON) } > RAM
      /DISCARD/ : { *(.comment) }
    }
  """.trimIndent()

  @Test
  fun scriptParsesIntoItsTreeAndBrokenScriptReportsTheError() {
    val ld = file("board.ld", script)
    assertTrue(ld is LSFile)
    assertEquals(emptyList<String>(), LanguageSupport.errors(ld).map { it.errorDescription })
    assertEquals(listOf("RAM", "FLASH"), ld.all<LSNamedMemoryDecl>().map { it.name })
    val sections = ld.all<LSOutputSectionDescription>()
    assertEquals(listOf(".text", ".bss", null), sections.map { it.name })
    assertNotNull(sections[2].discard)
    assertEquals("Reset_Handler", ld.all<LSEntryCommand>().single().identifier?.text)
    assertEquals(script, ld.text)

    val broken = file("broken.ld", "ENTRY(;\nMEMORY { RAM (rwx) : ORIGIN = 0, LENGTH = 1K }\n")
    val errors = LanguageSupport.errors(broken)
    assertTrue(errors.isNotEmpty())
    assertEquals("'ENTRY' unexpected", errors.first().errorDescription)
    // The parser recovers: the MEMORY command after the broken one still parses.
    assertEquals(listOf("RAM"), broken.all<LSNamedMemoryDecl>().map { it.name })
  }

  @Test(timeout = 30000)
  fun unfinishedEntryBeforeMoreTextReportsItsErrorsAndEnds() {
    val ld = file("typing.ld", "MEMORY {\n  RAM (rwx) : ORIGIN = 0, L\n}\nENTRY(main)\n")
    assertEquals("LENGTH expected, got 'L'", LanguageSupport.errors(ld).first().errorDescription)
  }

  @Test
  fun ldsOwnNamesAndConditionalParse() {
    val ld = file("libc.so.ld", "OUTPUT_FORMAT(elf64-x86-64)\nOUTPUT_ARCH(i386:x86-64)\n" +
      "GROUP ( /lib/x86_64-linux-gnu/libc.so.6 AS_NEEDED ( /lib64/ld-linux-x86-64.so.2 ) )\n" +
      "x = y ? 64/SIZE : 1;\nSECTIONS { .note.gnu.build-id : { *(.note.gnu.build-id) } }\n")
    assertEquals(emptyList<String>(), LanguageSupport.errors(ld).map { it.errorDescription })
  }

  @Test
  fun memoryAttributesParseInEitherCase() {
    val ld = file("attributes.ld", "MEMORY {\n  FLASH (RX) : ORIGIN = 0, LENGTH = 1K\n  RAM (rwail) : ORIGIN = 0x400, LENGTH = 1K\n}\n")
    assertEquals(emptyList<String>(), LanguageSupport.errors(ld).map { it.errorDescription })
  }

  @Test
  fun lexerTokenRules() {
    fun tokens(text: String): List<String> {
      val lexer = LSLexer()
      lexer.start(text)
      val result = ArrayList<String>()
      while (lexer.tokenType != null) {
        if (lexer.tokenType != com.intellij.psi.TokenType.WHITE_SPACE) result += "${lexer.tokenType}:${lexer.tokenText}"
        lexer.advance()
      }
      return result
    }
    assertEquals(listOf(".:.", "=:=", "ALIGN:ALIGN", "(:(", "INT:0x1000", "):)", ";:;"), tokens(". = ALIGN(0x1000);"))
    assertEquals(listOf("*:*", "(:(", "IDENTIFIER:.text", "WILDCARD:.text.*", "):)"), tokens("*(.text .text.*)"))
    assertEquals(listOf("*:*(", "COMMON:COMMON", "):)", "WILDCARD:*crt0.o"), tokens("*(COMMON) *crt0.o"))
    assertEquals(listOf("IDENTIFIER:sections", "GLOBAL:global:", "LOCAL:local :", "IDENTIFIER:global", "EXTERN_SPEC:extern", "EXTERN:EXTERN"), tokens("sections global: local : global extern EXTERN"))
    assertEquals(listOf("PP_DIRECTIVE:#define A \\\n 1", "IDENTIFIER:a", "::::", "IDENTIFIER:b"), tokens("#define A \\\n 1\na::b"))
    assertEquals(listOf("DISCARD:/DISCARD/", "BLOCK_COMMENT:/* x */", "STRING_LITERAL:\"a b\"", "<<=:<<="), tokens("/DISCARD/ /* x */ \"a b\" <<="))
  }

  @Test
  fun highlightingGivesTokensTheirColours() {
    val ld = file("colours.ld", "/* c */ SECTIONS { x = 0x10 + y; }")
    val keys = LanguageSupport.highlight(ld).associate { (text, k) -> text to k.single().externalName }
    assertEquals("com.jetbrains.linkerscript.COMMENT", keys["/* c */"])
    assertEquals("com.jetbrains.linkerscript.KEYWORD", keys["SECTIONS"])
    assertEquals("com.jetbrains.linkerscript.NUMBER", keys["0x10"])
    assertEquals("com.jetbrains.linkerscript.OPERATORS", keys["+"])
    assertEquals("com.jetbrains.linkerscript.BRACES", keys["{"])
    assertEquals("com.jetbrains.linkerscript.IDENTIFIER", keys["x"])
    assertEquals(TextAttributesKey.find("DEFAULT_KEYWORD"), TextAttributesKey.find("com.jetbrains.linkerscript.KEYWORD").fallbackAttributeKey)

    val page = Host.extensions<ColorSettingsPage>("com.intellij.colorSettingsPage", null).single()
    val tags = Regex("<(\\w+)>").findAll(page.demoText).map { it.groupValues[1] }.toSet()
    assertTrue(page.additionalHighlightingTagToDescriptorMap.keys.containsAll(tags))
  }

  @Test
  fun keywordCompletionDependsOnThePlace() {
    fun complete(text: String, caret: String = "<caret>"): List<String> {
      val ld = file("complete.ld", text.replace(caret, ""))
      return LanguageSupport.complete(ld, text.indexOf(caret)).map { it.lookupString }
    }
    assertEquals(listOf("SECTIONS"), complete("SEC<caret>"))
    val inMemory = complete("MEMORY {\n  RAM (rwx) : ORIGIN = 0, L<caret>\n}")
    assertTrue(inMemory.containsAll(listOf("l", "len", "LENGTH")))
    assertFalse("LOADADDR" in inMemory)
    assertEquals(listOf("KEEP"), complete("SECTIONS { .text : { KE<caret> } }"))

    // Keywords offered with priority take parentheses and put the caret between them.
    val text = "x = ALI"
    val ld = file("insert.ld", text)
    val editor = LanguageSupport.editorAt(ld, text.length)
    val items = LanguageSupport.complete(ld, text.length, editor)
    assertEquals(listOf("ALIGN", "ALIGNOF"), items.map { it.lookupString })
    LanguageSupport.insert(ld, editor, items[0])
    assertEquals("x = ALIGN()", editor.document.text)
    assertEquals("x = ALIGN(".length, editor.caretModel.offset)
  }

  @Test
  fun structureViewListsCommandsAndTheirDeclarations() {
    val ld = file("structure.ld", script + "\nVERSION { V1 { global: foo; local: *; }; }\n")
    assertEquals("""
      structure.ld
        MEMORY
          FLASH
          RAM
        PHDRS
          text
        SECTIONS
          .bss
          .text
          /DISCARD/
        VERSION
          V1
            global:
              foo
            local:
              *
    """.trimIndent(), LanguageSupport.structure(ld)!!.trimEnd())
  }

  @Test
  fun referencesResolveWithinTheFileAndRename() {
    val ld = file("refs.ld", script + "\nVERSION { V1 { global: foo; }; V2 { global: bar; } V1; }\n")
    val region = ld.all<LSOutputSectionRegion>().first { it.referenceName == "RAM" }
    val target = region.reference.resolve()
    assertTrue(target is LSNamedMemoryDecl)
    assertEquals(ld.text.indexOf("RAM (rwx)"), target!!.textOffset)
    assertTrue(region.reference.isReferenceTo(target))
    assertEquals(listOf("RAM"), region.reference.variants.map { (it as com.intellij.codeInsight.lookup.LookupElement).lookupString })

    val phdrs = ld.all<LSOutputSectionPhdrs>().single()
    assertTrue(phdrs.reference.resolve() is LSPhdrStmt)
    val dep = ld.all<LSVersionDeclarationDep>().single()
    assertEquals("V1", (dep.reference.resolve() as LSVersionDeclaration).name)

    val usageTypes = Host.extensions<UsageTypeProvider>("com.intellij.usageTypeProvider", null).single()
    assertEquals("Output section region", usageTypes.getUsageType(region).toString())
    assertEquals("Version dependency", usageTypes.getUsageType(dep).toString())
    val findUsages = ext<FindUsagesProvider>("com.intellij.lang.findUsagesProvider")
    assertTrue(findUsages.canFindUsagesFor(target))
    assertEquals("memory region", findUsages.getType(target))
    val validator = ext<NamesValidator>("com.intellij.lang.namesValidator")
    assertTrue(validator.isKeyword("SECTIONS", project))
    assertTrue(validator.isIdentifier("DRAM", project))
    assertFalse(validator.isIdentifier("two words", project))

    region.reference.handleElementRename("DRAM.ld")
    assertTrue(ld.text.contains("} > DRAM\n"))
    assertEquals("DRAM", region.referenceName)
  }

  @Test
  fun commenterFoldingBracesAndQuotes() {
    val commenter = ext<SelfManagingCommenter<CommentHolder>>("com.intellij.lang.commenter")
    val ld = file("edit.ld", "ENTRY(main)\nMEMORY { RAM (rwx) : ORIGIN = 0, LENGTH = 1K }\n")
    val document = DocumentImpl(ld.text)
    val holder = commenter.createLineCommentingState(0, 0, document, ld)
    commenter.commentLine(0, 0, document, holder)
    assertEquals("/*ENTRY(main)*/", document.text.substring(0, document.getLineEndOffset(0)))
    val commented = file("commented.ld", document.text)
    assertTrue(commenter.isLineCommented(0, 0, document, CommentHolder(commented)))
    commenter.uncommentLine(0, 0, document, CommentHolder(commented))
    assertEquals(ld.text, document.text)

    val folds = file("fold.ld", script)
    val regions = LanguageSupport.folding(folds, DocumentImpl(folds.text))
    assertEquals(listOf("MEMORY_COMMAND", "PHDRS_COMMAND", "SECTIONS_COMMAND", "OUTPUT_SECTION_DESCRIPTION", "OUTPUT_SECTION_DESCRIPTION",
                        "OUTPUT_SECTION_DESCRIPTION"), regions.map { it.element.elementType.toString() })
    assertTrue(regions.all { folds.text[it.range.startOffset] == '{' && folds.text[it.range.endOffset - 1] == '}' })
    val settings = ApplicationManager.getApplication().getService(LSCodeFoldingSettings::class.java)
    assertFalse(regions.any { LanguageSupport.collapsedByDefault(folds, it) })
    settings.topLevelCommands = true
    try {
      assertTrue(regions.all { LanguageSupport.collapsedByDefault(folds, it) })
    }
    finally {
      settings.topLevelCommands = false
    }

    val pairs = ext<PairedBraceMatcher>("com.intellij.lang.braceMatcher").pairs
    assertEquals(listOf(LSElementTypes.LBRACE), pairs.filter { it.isStructural }.map { it.leftBraceType })
  }
}
