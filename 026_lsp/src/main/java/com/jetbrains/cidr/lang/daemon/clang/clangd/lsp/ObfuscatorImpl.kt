package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.cidr.cpp.lexer.OCLexer
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.lexer.OCLexerSettings
import com.jetbrains.cidr.lang.parser.OCPunctuatorElementType
import com.jetbrains.cidr.lang.parser.OCTokenTypes

internal class ObfuscatorImpl : Obfuscator {
  private val pathMapping = mutableMapOf<String, String>()
  /**
   * Each iteration handles the token at the lexer's position and must leave tt on the next
   * unprocessed token. The special branches `continue` for that reason, skipping the shared
   * advance at the bottom.
   */
  fun obfuscate(cppText: String): String {
    val obfuscated = StringBuilder(cppText.length)

    // Extensions and the latest C++ standard are enabled so constructs such as __attribute__,
    // __asm or nullability keywords lex as their own token types instead of reaching the
    // identifier branch.
    val lexer = OCLexer(
      OCLexerSettings.forLanguage(CLanguageKind.CPP)
        .allowAvailabilityExpression()
        .allowGccAutoType()
        .allowMsvcExtensions()
        .allowNullabilityKeywords()
        .setLanguageStandard(OCLanguageStandard.latestCpp()).build()
    )
    lexer.start(cppText)
    var tt = lexer.tokenType
    // The name comes from the table size at insertion, so the first unknown identifier becomes i0
    // and the next i1, and every later use of the same name gets the same substitute.
    val identifiersTable: MutableMap<String, String> = LinkedHashMap()

    while (tt != null) {
      // Preprocessor directive: copied up to the end of line, only quoted paths are obfuscated
      if (tt is OCPunctuatorElementType && tt.name == "#") {
        // Stops at the first whitespace token containing a newline without consuming it, so the
        // outer loop copies that newline as an ordinary token.
        while (tt != null) {
          if (OCTokenTypes.WHITESPACES.contains(tt)) {
            val tokenText = lexer.tokenText
            if (tokenText.contains('\n')) {
              break
            }
          }
          if (tt == OCTokenTypes.STRING_LITERAL) {
            val tokenText = lexer.tokenText
            val path = normalizePath(tokenText.trim { it == '"' })
            val substitution = obfuscatePathImpl(path, pathMapping)
            obfuscated.append("\"" + substitution + "\"")
          }
          else {
            obfuscated.append(lexer.tokenText)
          }
          lexer.advance()
          tt = lexer.tokenType
        }
        // tt already holds the newline token or null, so the bottom advance must not run.
        continue
      }


      // [[...]] attributes are copied unchanged
      if (tt == OCTokenTypes.LBRACKET) {
        // A lone `[` such as in `a[i]` is just copied, and `i` is then handled by the normal
        // identifier branch; only `[[` starts the verbatim scan.
        tt = addAndAdvance(lexer, obfuscated)
        if (tt == OCTokenTypes.LBRACKET) {
          // Everything, identifiers included, is copied until two consecutive `]` tokens; a single
          // `]` inside does not end the scan.
          do {
            tt = addAndAdvance(lexer, obfuscated)
            if (tt == OCTokenTypes.RBRACKET) {
              tt = addAndAdvance(lexer, obfuscated)
              if (tt == OCTokenTypes.RBRACKET) {
                tt = addAndAdvance(lexer, obfuscated)
                break
              }
            }
          } while (tt != null)
        }
        continue
      }
      // __attribute__((...)) is copied unchanged
      if (tt == OCTokenTypes.__ATTRIBUTE_KEYWORD) {
        // Whitespace between the keyword and `(` is copied too; the inner text is copied up to the
        // first two consecutive `)` tokens.
        tt = addAndSkipWhitspaces(lexer, obfuscated)
        if (tt == OCTokenTypes.LPAR) {
          tt = addAndAdvance(lexer, obfuscated)
          if (tt == OCTokenTypes.LPAR) {
            do {
              tt = addAndAdvance(lexer, obfuscated)
              if (tt == OCTokenTypes.RPAR) {
                tt = addAndAdvance(lexer, obfuscated)
                if (tt == OCTokenTypes.RPAR) {
                  tt = addAndAdvance(lexer, obfuscated)
                  break
                }
              }
            } while (tt != null)
          }
        }
        continue
      }
      // Inline assembly: kept as is, identifiers in nested parentheses use already known substitutions
      if (tt == OCTokenTypes.__ASM_KEYWORD) {
        tt = addAndSkipWhitspaces(lexer, obfuscated)
        if (tt == OCTokenTypes.VOLATILE_KEYWORD) {
          tt = addAndSkipWhitspaces(lexer, obfuscated)
        }
        if (tt == OCTokenTypes.LPAR) {
          // Counts the `(` already seen, so the loop ends when its matching `)` is copied.
          var parensDepth = 1
          tt = addAndSkipWhitspaces(lexer, obfuscated)
          while (parensDepth > 0 && tt != null) {
            val type = tt
            if (type == OCTokenTypes.LPAR) {
              parensDepth += 1
            }
            else if (type == OCTokenTypes.RPAR) {
              parensDepth -= 1
            }
            else if (type == OCTokenTypes.IDENTIFIER) {
              // Inside nested parentheses, names already in the table reuse their substitute and
              // unknown names keep their spelling; nothing is added to the table here.
              if (parensDepth > 1) {
                val name = lexer.tokenText
                val substitution = identifiersTable[name]
                val s = substitution ?: name
                obfuscated.append(s)
                lexer.advance()
                tt = lexer.tokenType
                // Skips the shared addAndSkipWhitspaces call, which would append the original name
                // a second time.
                continue
              }
              else {
                // The identifier is left unconsumed, so the outer loop processes it as an ordinary
                // identifier.
                break
              }
            }
            else if (type == OCTokenTypes.STRING_LITERAL) {

            }
            else if (type == OCTokenTypes.COMMA) {

            }
            else if (type == OCTokenTypes.COLON) {

            }
            else if (type == TokenType.WHITE_SPACE) {

            }
            else if (type == OCTokenTypes.BLOCK_COMMENT) {

            }
            else if (type == OCTokenTypes.EOL_COMMENT) {

            }
            else {
              // Any other token ends the scan unconsumed; strings, commas, colons, whitespace and
              // comments fall through to the copy below unchanged.
              break
            }
            tt = addAndSkipWhitspaces(lexer, obfuscated)
          }
        }
        continue
      }
      if (tt == OCTokenTypes.IDENTIFIER) {
        val name = lexer.tokenText
        // Names with these prefixes are copied without consulting the table.
        if (name.startsWith("__") || name.startsWith("atomic_")) {
          obfuscated.append(name)
        }
        else {
          // Well-known names keep their spelling, all others are replaced by generated ones
          when (name) {
          "printf", "scanf", "asprintf", "vasprintf", "DllMain", "gets", "main",
          "_Bool", "_Map_base", "uintptr_t",
          "swap", "begin", "end",
          "std", "tr1", "valarray", "experimental",
          "char8_t", "char16_t", "char32_t",
          "id", "SEL", "objc_msgSendSuper", "objc_super", "Class", "Protocol", "NSString",
          "FILE",
          "va_start", "va_end", "va_list", "jmp_buf", "sigjmp_buf", "ucontext_t",
          "hipConfigureCall", "cudaConfigureCall",
          "sampler_t", "queue_t", "clk_event_t", "event_t",
          "_Fract", "_Float16",
          "common_type", "enable_if", "enable_if_t",
          "tuple_size", "tuple_element",
          "reserve_id_t",
          "initial_suspend", "final_suspend", "get_return_object", "get_return_object_on_allocation_failure",
          "yield_value", "co_await", "co_yield", "co_return", "return_void", "return_value",
          "coroutine_handle", "coroutine_traits", "promise_type", "unhandled_exception",
          "await_ready", "await_suspend", "await_resume", "await_transform",
          "bad_alloc", "initializer_list", "align_val_t",
          "from_address", "address",
          "size_t", "ptrdiff_t", "intptr_t", "value", "type_info", "get", "cmp", "type",
          "_Decimal32", "_Decimal64", "_Decimal128", "_Atomic", "nothrow",
          "final", "sealed", "override", "super", -> {
            obfuscated.append(name)
          }
          else -> {
            val substitution = identifiersTable.getOrPut(name) {
              "i" + identifiersTable.size
            }
            obfuscated.append(substitution)
          }
          }

        }
      }
      else if (tt == OCTokenTypes.STRING_LITERAL) {
        // Text before the first quote, such as an encoding prefix, is copied as is: `u8"abc"`
        // yields prefix `u8`, contents `abc` and output `u8"___"`.
        val rawStr = lexer.tokenText
        val strStartIndex = rawStr.indexOf('"')
        val str = rawStr.substring(strStartIndex).trim { it == '"' }
        obfuscated.append(rawStr.substring(0, strStartIndex))
        // Format strings and the linkage names "C" and "C++" keep their text.
        if (str.startsWith("%")) {
          obfuscated.append("\"" + str + "\"")
        }
        else if (str == "C" || str == "C++") {
          obfuscated.append("\"" + str + "\"")
        }
        else {
          // Each character of the contents becomes an underscore, so the masked literal has the
          // same length as the original contents.
          obfuscated.append("\"" + str.map { '_' }.joinToString("") + "\"")
        }
      }
      else {
        obfuscated.append(lexer.tokenText)
      }
      lexer.advance()
      tt = lexer.tokenType
    }
    return obfuscated.toString()
  }

  /**
   * Copies the current token and returns the next token type, null at end of input.
   */
  private fun addAndAdvance(lexer: OCLexer, obfuscated: StringBuilder): IElementType? {
    obfuscated.append(lexer.tokenText)
    lexer.advance()
    return lexer.tokenType
  }

  /**
   * Like addAndAdvance, but also copies any whitespace tokens that follow and returns the first
   * non-whitespace type or null.
   */
  private fun addAndSkipWhitspaces(lexer: OCLexer, obfuscated: StringBuilder): IElementType? {
    obfuscated.append(lexer.tokenText)
    lexer.advance()
    var tt = lexer.tokenType
    while (tt != null && OCTokenTypes.WHITESPACES.contains(tt)) {
      obfuscated.append(lexer.tokenText)
      lexer.advance()
      tt = lexer.tokenType
    }
    return tt
  }

  override fun obfuscatePath(path: String): String {
    return obfuscatePathImpl(normalizePath(path), pathMapping)
  }

  /**
   * The final element is always treated as a path; the others are classified by
   * ClangUtils.getPathOptInfo.
   */
  override fun obfuscateCommandLine(commandLine: List<String>): List<String> {
    if (commandLine.isEmpty()) {
      return emptyList()
    }
    val newCommandLine = mutableListOf<String>()
    var nextWithPath = false
    // When a NextWithPath option is the second-to-last element, its flag is left set, but the last
    // element is rewritten as a path anyway.
    for (param in commandLine.dropLast(1)) {
      val pathOptInfo = ClangUtils.getPathOptInfo(param)
      if (nextWithPath) {
        newCommandLine.add(obfuscatePath(param))
        nextWithPath = false
        continue
      }
      when (pathOptInfo.type) {
        ClangUtils.PathOptType.ThisWithPath -> {
          val path = param.substring(pathOptInfo.opt.length)
          newCommandLine.add(pathOptInfo.opt + obfuscatePath(path))
        }
        ClangUtils.PathOptType.NextWithPath -> {
          newCommandLine.add(param)
          nextWithPath = true
        }
        else -> {
          newCommandLine.add(param)
        }
      }
    }
    newCommandLine.add(obfuscatePath(commandLine.last()))
    return newCommandLine
  }
}
