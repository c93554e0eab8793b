/*
 * Defines the single set of node and token type constants for linker-script syntax trees, and maps
 * each composite node type to the PSI wrapper class that represents it. Two groups of constants
 * live here: ones built with LSElementType for composite nodes and ones built with LSTokenType for
 * tokens, and callers match against these exact instances. Factory.createElement takes an ASTNode,
 * reads its element type once, and tests it by identity against the composite constants in the
 * order they are declared. On a match it returns a new wrapper around that same node; token types
 * have no branch, so they fall through to an AssertionError.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSAbsoluteExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSAddrExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSAlignExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSAlignOfExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSAsNeededStmtImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSAssertExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSAssignmentExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSAtExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSBinaryOperatorImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSCommonFileImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSConstantExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSDataSegmentAlignExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSDataSegmentEndExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSDataSegmentRelroEndExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSDefinedExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSEmptyExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSEntryCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSExcludeFileStmtImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSExternCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSFillStmtImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSGroupCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSHiddenExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSIncludeCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSInputCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSInputSectionDescriptionImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSInputSectionFlagValueImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSInputSectionFlagValuesImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSInputSectionRuleImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSInputSectionsListImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSInsertStmtImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSLengthAssignmentImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSLengthExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSLoadAddrExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSLogToCeilExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSMaxExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSMemoryCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSMemoryDeclAttributesImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSMemoryDeclarationImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSMinExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSNamedMemoryDeclImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSNextExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOriginAssignmentImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOriginExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOutputArchCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOutputCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOutputFormatCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOutputSectionDescriptionImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOutputSectionPhdrsImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOutputSectionRegionImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOverlaySectionDescriptionImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSOverlayStmtImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSParenExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSPhdrAttributesImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSPhdrStmtImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSPhdrTypeImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSPhdrsCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSPrimaryExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSProvideExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSProvideHiddenExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSRegionAliasCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSearchDirCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSectionAddressTypeImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSectionDirectiveImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSectionStmtImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSectionsCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSegmentStartExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSizeofExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSortKindImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSortStmtImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSubalignExprImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSSymbolAssignmentImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSTargetCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSTernaryOperatorImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSVersionCommandImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSVersionDeclarationDepImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSVersionDeclarationImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSVersionDefinitionImpl;
import com.jetbrains.linkerscript.lang.core.psi.impl.LSVersionIdentifierImpl;

/**
 * Fields declared in an interface are implicitly final as well as static, so each constant is
 * built once when the interface is initialized and can never be reassigned. Code that matches node
 * types, including Factory below, relies on that single object identity and not on the name
 * string, so a second LSElementType created elsewhere with an equal name would never match these
 * checks.
 */
public interface LSElementTypes {
	/**
	 * From here to VERSION_IDENTIFIER the composite node types are built with LSElementType, and
	 * each string equals the constant's own name. Each of these 78 constants has exactly one
	 * branch in Factory.createElement. If a constant is added here without an import and a
	 * matching branch, every node of that type makes createElement throw.
	 */
	public static IElementType ABSOLUTE_EXPR = new LSElementType("ABSOLUTE_EXPR");
	public static IElementType ADDR_EXPR = new LSElementType("ADDR_EXPR");
	public static IElementType ALIGN_EXPR = new LSElementType("ALIGN_EXPR");
	public static IElementType ALIGN_OF_EXPR = new LSElementType("ALIGN_OF_EXPR");
	public static IElementType ASSERT_EXPR = new LSElementType("ASSERT_EXPR");
	/**
	 * ASSIGNMENT_EXPR, LENGTH_ASSIGNMENT, ORIGIN_ASSIGNMENT and SYMBOL_ASSIGNMENT are four
	 * separate objects with four separate wrapper classes. A test against one of them never
	 * matches the others, so code that treats assignments alike has to check each one.
	 */
	public static IElementType ASSIGNMENT_EXPR = new LSElementType("ASSIGNMENT_EXPR");
	public static IElementType AS_NEEDED_STMT = new LSElementType("AS_NEEDED_STMT");
	public static IElementType AT_EXPR = new LSElementType("AT_EXPR");
	/**
	 * BINARY_OPERATOR and TERNARY_OPERATOR are composite types with wrapper classes, even though
	 * their names say operator. The single operator symbols, such as PLUS or LSHIFT, are separate
	 * LSTokenType constants further down and get no wrapper.
	 */
	public static IElementType BINARY_OPERATOR = new LSElementType("BINARY_OPERATOR");
	public static IElementType COMMON_FILE = new LSElementType("COMMON_FILE");
	public static IElementType CONSTANT_EXPR = new LSElementType("CONSTANT_EXPR");
	public static IElementType DATA_SEGMENT_ALIGN_EXPR = new LSElementType("DATA_SEGMENT_ALIGN_EXPR");
	public static IElementType DATA_SEGMENT_END_EXPR = new LSElementType("DATA_SEGMENT_END_EXPR");
	public static IElementType DATA_SEGMENT_RELRO_END_EXPR = new LSElementType("DATA_SEGMENT_RELRO_END_EXPR");
	public static IElementType DEFINED_EXPR = new LSElementType("DEFINED_EXPR");
	public static IElementType EMPTY_EXPR = new LSElementType("EMPTY_EXPR");
	public static IElementType ENTRY_COMMAND = new LSElementType("ENTRY_COMMAND");
	public static IElementType EXCLUDE_FILE_STMT = new LSElementType("EXCLUDE_FILE_STMT");
	public static IElementType EXTERN_COMMAND = new LSElementType("EXTERN_COMMAND");
	public static IElementType FILL_STMT = new LSElementType("FILL_STMT");
	public static IElementType GROUP_COMMAND = new LSElementType("GROUP_COMMAND");
	/**
	 * HIDDEN_EXPR, PROVIDE_EXPR and PROVIDE_HIDDEN_EXPR are distinct types that map to distinct
	 * wrappers. Matching on PROVIDE_EXPR does not cover the PROVIDE_HIDDEN_EXPR form.
	 */
	public static IElementType HIDDEN_EXPR = new LSElementType("HIDDEN_EXPR");
	public static IElementType INCLUDE_COMMAND = new LSElementType("INCLUDE_COMMAND");
	public static IElementType INPUT_COMMAND = new LSElementType("INPUT_COMMAND");
	/**
	 * INPUT_SECTIONS_LIST and INPUT_SECTION_DESCRIPTION differ only by the plural and the suffix,
	 * yet they are separate types with separate wrappers.
	 */
	public static IElementType INPUT_SECTIONS_LIST = new LSElementType("INPUT_SECTIONS_LIST");
	public static IElementType INPUT_SECTION_DESCRIPTION = new LSElementType("INPUT_SECTION_DESCRIPTION");
	/**
	 * INPUT_SECTION_FLAG_VALUE and INPUT_SECTION_FLAG_VALUES differ by one letter but map to
	 * different wrapper classes. The token constant INPUT_SECTION_FLAGS is a third, unrelated
	 * object.
	 */
	public static IElementType INPUT_SECTION_FLAG_VALUE = new LSElementType("INPUT_SECTION_FLAG_VALUE");
	public static IElementType INPUT_SECTION_FLAG_VALUES = new LSElementType("INPUT_SECTION_FLAG_VALUES");
	public static IElementType INPUT_SECTION_RULE = new LSElementType("INPUT_SECTION_RULE");
	public static IElementType INSERT_STMT = new LSElementType("INSERT_STMT");
	/**
	 * LENGTH_ASSIGNMENT, LENGTH_EXPR and the token LENGTH are three different objects. The same
	 * split holds for ORIGIN_ASSIGNMENT, ORIGIN_EXPR and the token ORIGIN.
	 */
	public static IElementType LENGTH_ASSIGNMENT = new LSElementType("LENGTH_ASSIGNMENT");
	public static IElementType LENGTH_EXPR = new LSElementType("LENGTH_EXPR");
	public static IElementType LOAD_ADDR_EXPR = new LSElementType("LOAD_ADDR_EXPR");
	public static IElementType LOG_TO_CEIL_EXPR = new LSElementType("LOG_TO_CEIL_EXPR");
	public static IElementType MAX_EXPR = new LSElementType("MAX_EXPR");
	public static IElementType MEMORY_COMMAND = new LSElementType("MEMORY_COMMAND");
	/**
	 * MEMORY_DECLARATION, MEMORY_DECL_ATTRIBUTES and NAMED_MEMORY_DECL are separate types. Each
	 * gets its own wrapper class in the factory, so none of them stands in for another.
	 */
	public static IElementType MEMORY_DECLARATION = new LSElementType("MEMORY_DECLARATION");
	public static IElementType MEMORY_DECL_ATTRIBUTES = new LSElementType("MEMORY_DECL_ATTRIBUTES");
	public static IElementType MIN_EXPR = new LSElementType("MIN_EXPR");
	public static IElementType NAMED_MEMORY_DECL = new LSElementType("NAMED_MEMORY_DECL");
	public static IElementType NEXT_EXPR = new LSElementType("NEXT_EXPR");
	public static IElementType ORIGIN_ASSIGNMENT = new LSElementType("ORIGIN_ASSIGNMENT");
	public static IElementType ORIGIN_EXPR = new LSElementType("ORIGIN_EXPR");
	public static IElementType OUTPUT_ARCH_COMMAND = new LSElementType("OUTPUT_ARCH_COMMAND");
	public static IElementType OUTPUT_COMMAND = new LSElementType("OUTPUT_COMMAND");
	public static IElementType OUTPUT_FORMAT_COMMAND = new LSElementType("OUTPUT_FORMAT_COMMAND");
	public static IElementType OUTPUT_SECTION_DESCRIPTION = new LSElementType("OUTPUT_SECTION_DESCRIPTION");
	public static IElementType OUTPUT_SECTION_PHDRS = new LSElementType("OUTPUT_SECTION_PHDRS");
	public static IElementType OUTPUT_SECTION_REGION = new LSElementType("OUTPUT_SECTION_REGION");
	public static IElementType OVERLAY_SECTION_DESCRIPTION = new LSElementType("OVERLAY_SECTION_DESCRIPTION");
	public static IElementType OVERLAY_STMT = new LSElementType("OVERLAY_STMT");
	public static IElementType PAREN_EXPR = new LSElementType("PAREN_EXPR");
	public static IElementType PHDRS_COMMAND = new LSElementType("PHDRS_COMMAND");
	public static IElementType PHDR_ATTRIBUTES = new LSElementType("PHDR_ATTRIBUTES");
	public static IElementType PHDR_STMT = new LSElementType("PHDR_STMT");
	public static IElementType PHDR_TYPE = new LSElementType("PHDR_TYPE");
	/**
	 * PRIMARY_EXPR and PAREN_EXPR are wrapped as their own node kinds. A check for one expression
	 * type does not match the other.
	 */
	public static IElementType PRIMARY_EXPR = new LSElementType("PRIMARY_EXPR");
	public static IElementType PROVIDE_EXPR = new LSElementType("PROVIDE_EXPR");
	public static IElementType PROVIDE_HIDDEN_EXPR = new LSElementType("PROVIDE_HIDDEN_EXPR");
	public static IElementType REGION_ALIAS_COMMAND = new LSElementType("REGION_ALIAS_COMMAND");
	public static IElementType SEARCH_DIR_COMMAND = new LSElementType("SEARCH_DIR_COMMAND");
	public static IElementType SECTIONS_COMMAND = new LSElementType("SECTIONS_COMMAND");
	public static IElementType SECTION_ADDRESS_TYPE = new LSElementType("SECTION_ADDRESS_TYPE");
	public static IElementType SECTION_DIRECTIVE = new LSElementType("SECTION_DIRECTIVE");
	/**
	 * SECTIONS_COMMAND, SECTION_ADDRESS_TYPE, SECTION_DIRECTIVE and SECTION_STMT share a stem but
	 * are four separate types. The token SECTIONS is a fifth object with no wrapper.
	 */
	public static IElementType SECTION_STMT = new LSElementType("SECTION_STMT");
	public static IElementType SEGMENT_START_EXPR = new LSElementType("SEGMENT_START_EXPR");
	public static IElementType SIZEOF_EXPR = new LSElementType("SIZEOF_EXPR");
	public static IElementType SORT_KIND = new LSElementType("SORT_KIND");
	public static IElementType SORT_STMT = new LSElementType("SORT_STMT");
	public static IElementType SUBALIGN_EXPR = new LSElementType("SUBALIGN_EXPR");
	public static IElementType SYMBOL_ASSIGNMENT = new LSElementType("SYMBOL_ASSIGNMENT");
	public static IElementType TARGET_COMMAND = new LSElementType("TARGET_COMMAND");
	public static IElementType TERNARY_OPERATOR = new LSElementType("TERNARY_OPERATOR");
	public static IElementType VERSION_COMMAND = new LSElementType("VERSION_COMMAND");
	/**
	 * VERSION_DECLARATION and VERSION_DECLARATION_DEP are distinct types. The factory tests
	 * VERSION_DECLARATION first, but identity comparison means the shared prefix has no effect on
	 * which one matches.
	 */
	public static IElementType VERSION_DECLARATION = new LSElementType("VERSION_DECLARATION");
	public static IElementType VERSION_DECLARATION_DEP = new LSElementType("VERSION_DECLARATION_DEP");
	public static IElementType VERSION_DEFINITION = new LSElementType("VERSION_DEFINITION");
	/**
	 * VERSION_IDENTIFIER is the last composite constant and the last branch the factory tests. A
	 * node of this type therefore needs all 78 comparisons before it is wrapped.
	 */
	public static IElementType VERSION_IDENTIFIER = new LSElementType("VERSION_IDENTIFIER");
	
	/**
	 * From here to the end of the list the constants are built with LSTokenType, and none of them
	 * has a branch in Factory. Each string is either the keyword spelled in capitals, as
	 * "ABSOLUTE", or the symbol itself, as "&" for AMP. ABSOLUTE here and ABSOLUTE_EXPR above are
	 * different objects, and the factory knows only the composite one.
	 */
	public static IElementType ABSOLUTE = new LSTokenType("ABSOLUTE");
	public static IElementType ADDR = new LSTokenType("ADDR");
	public static IElementType AFTER = new LSTokenType("AFTER");
	public static IElementType ALIGN = new LSTokenType("ALIGN");
	public static IElementType ALIGNOF = new LSTokenType("ALIGNOF");
	/**
	 * AMP, AMPAMP and AMP_EQ are three separate tokens, for "&", "&&" and "&=". Code that checks
	 * for AMP does not match the longer forms.
	 */
	public static IElementType AMP = new LSTokenType("&");
	public static IElementType AMPAMP = new LSTokenType("&&");
	public static IElementType AMP_EQ = new LSTokenType("&=");
	public static IElementType ASSERT = new LSTokenType("ASSERT");
	/**
	 * ASSIGN carries "=" while EQ further down carries "==". The constant names do not follow the
	 * symbols, so check the string before choosing between them.
	 */
	public static IElementType ASSIGN = new LSTokenType("=");
	public static IElementType AS_NEEDED = new LSTokenType("AS_NEEDED");
	public static IElementType AT = new LSTokenType("AT");
	public static IElementType BANG = new LSTokenType("!");
	public static IElementType BEFORE = new LSTokenType("BEFORE");
	/**
	 * BIT_OR carries "|", while the related OROR and OR_EQ carry "||" and "|=". The three names
	 * follow different patterns even though the symbols share a character.
	 */
	public static IElementType BIT_OR = new LSTokenType("|");
	/**
	 * BLOCK_COMMENT names a kind of token rather than its text. Its string is the constant name,
	 * unlike the symbol tokens whose string is the symbol itself.
	 */
	public static IElementType BLOCK_COMMENT = new LSTokenType("BLOCK_COMMENT");
	public static IElementType BYTE = new LSTokenType("BYTE");
	public static IElementType CIRC = new LSTokenType("^");
	public static IElementType COLON = new LSTokenType(":");
	public static IElementType COMMA = new LSTokenType(",");
	public static IElementType COMMON = new LSTokenType("COMMON");
	/**
	 * COMMONPAGESIZE and MAXPAGESIZE are written without underscores, matching their strings. Code
	 * or tests that use these names must keep that spelling exactly.
	 */
	public static IElementType COMMONPAGESIZE = new LSTokenType("COMMONPAGESIZE");
	public static IElementType CONSTANT = new LSTokenType("CONSTANT");
	public static IElementType CONSTRUCTORS = new LSTokenType("CONSTRUCTORS");
	public static IElementType COPY = new LSTokenType("COPY");
	public static IElementType CREATE_OBJECT_SYMBOLS = new LSTokenType("CREATE_OBJECT_SYMBOLS");
	public static IElementType DATA_SEGMENT_ALIGN = new LSTokenType("DATA_SEGMENT_ALIGN");
	public static IElementType DATA_SEGMENT_END = new LSTokenType("DATA_SEGMENT_END");
	public static IElementType DATA_SEGMENT_RELRO_END = new LSTokenType("DATA_SEGMENT_RELRO_END");
	public static IElementType DEFINED = new LSTokenType("DEFINED");
	public static IElementType DISCARD = new LSTokenType("DISCARD");
	/**
	 * DIV carries "/" and DIV_EQ carries "/=". Each compound assignment symbol has its own
	 * constant here, as MINUS_EQ, MUL_EQ, PLUS_EQ, LSHIFT_EQ and RSHIFT_EQ do below.
	 */
	public static IElementType DIV = new LSTokenType("/");
	public static IElementType DIV_EQ = new LSTokenType("/=");
	public static IElementType DOT = new LSTokenType(".");
	public static IElementType ENTRY = new LSTokenType("ENTRY");
	/**
	 * EQ carries "==". The single "=" is ASSIGN, not EQ.
	 */
	public static IElementType EQ = new LSTokenType("==");
	public static IElementType EXCLUDE_FILE = new LSTokenType("EXCLUDE_FILE");
	public static IElementType EXTERN = new LSTokenType("EXTERN");
	public static IElementType EXTERN_SPEC = new LSTokenType("EXTERN_SPEC");
	public static IElementType FILEHDR = new LSTokenType("FILEHDR");
	public static IElementType FILL = new LSTokenType("FILL");
	public static IElementType FLAGS = new LSTokenType("FLAGS");
	/**
	 * GEQ, GT, LEQ and LT carry ">=", ">", "<=" and "<". LSHIFT and RSHIFT with their "_EQ" forms
	 * are separate tokens, so "<<" never comes out as two LT tokens in a match against these
	 * constants.
	 */
	public static IElementType GEQ = new LSTokenType(">=");
	public static IElementType GLOBAL = new LSTokenType("GLOBAL");
	public static IElementType GROUP = new LSTokenType("GROUP");
	public static IElementType GT = new LSTokenType(">");
	public static IElementType HIDDEN = new LSTokenType("HIDDEN");
	/**
	 * IDENTIFIER names a category of token, and its string is the category name rather than any
	 * source text. INT, STRING_LITERAL, PP_DIRECTIVE, EXTERN_SPEC and WILDCARD are named the same
	 * way.
	 */
	public static IElementType IDENTIFIER = new LSTokenType("IDENTIFIER");
	public static IElementType INCLUDE = new LSTokenType("INCLUDE");
	public static IElementType INFO = new LSTokenType("INFO");
	public static IElementType INPUT = new LSTokenType("INPUT");
	public static IElementType INPUT_SECTION_FLAGS = new LSTokenType("INPUT_SECTION_FLAGS");
	public static IElementType INSERT = new LSTokenType("INSERT");
	public static IElementType INT = new LSTokenType("INT");
	public static IElementType KEEP = new LSTokenType("KEEP");
	public static IElementType LBRACE = new LSTokenType("{");
	public static IElementType LBRACK = new LSTokenType("[");
	public static IElementType LENGTH = new LSTokenType("LENGTH");
	public static IElementType LEQ = new LSTokenType("<=");
	public static IElementType LOADADDR = new LSTokenType("LOADADDR");
	public static IElementType LOCAL = new LSTokenType("LOCAL");
	public static IElementType LOG2CEIL = new LSTokenType("LOG2CEIL");
	public static IElementType LONG = new LSTokenType("LONG");
	public static IElementType LPAR = new LSTokenType("(");
	/**
	 * LSHIFT carries "<<" and LSHIFT_EQ carries "<<=". LT is the single "<".
	 */
	public static IElementType LSHIFT = new LSTokenType("<<");
	public static IElementType LSHIFT_EQ = new LSTokenType("<<=");
	public static IElementType LT = new LSTokenType("<");
	public static IElementType MAX = new LSTokenType("MAX");
	public static IElementType MAXPAGESIZE = new LSTokenType("MAXPAGESIZE");
	public static IElementType MEMORY = new LSTokenType("MEMORY");
	public static IElementType MIN = new LSTokenType("MIN");
	public static IElementType MINUS = new LSTokenType("-");
	public static IElementType MINUS_EQ = new LSTokenType("-=");
	public static IElementType MOD = new LSTokenType("%");
	public static IElementType MUL = new LSTokenType("*");
	public static IElementType MUL_EQ = new LSTokenType("*=");
	public static IElementType NEQ = new LSTokenType("!=");
	public static IElementType NEXT = new LSTokenType("NEXT");
	public static IElementType NOCROSSREFS = new LSTokenType("NOCROSSREFS");
	public static IElementType NOLOAD = new LSTokenType("NOLOAD");
	public static IElementType ONLY_IF_RO = new LSTokenType("ONLY_IF_RO");
	public static IElementType ONLY_IF_RW = new LSTokenType("ONLY_IF_RW");
	public static IElementType ORIGIN = new LSTokenType("ORIGIN");
	/**
	 * OROR carries "||", the two-character counterpart of BIT_OR.
	 */
	public static IElementType OROR = new LSTokenType("||");
	public static IElementType OR_EQ = new LSTokenType("|=");
	public static IElementType OUTPUT = new LSTokenType("OUTPUT");
	public static IElementType OUTPUT_ARCH = new LSTokenType("OUTPUT_ARCH");
	public static IElementType OUTPUT_FORMAT = new LSTokenType("OUTPUT_FORMAT");
	public static IElementType OVERLAY = new LSTokenType("OVERLAY");
	public static IElementType PHDRS = new LSTokenType("PHDRS");
	public static IElementType PLUS = new LSTokenType("+");
	public static IElementType PLUS_EQ = new LSTokenType("+=");
	public static IElementType PP_DIRECTIVE = new LSTokenType("PP_DIRECTIVE");
	public static IElementType PROVIDE = new LSTokenType("PROVIDE");
	public static IElementType PROVIDE_HIDDEN = new LSTokenType("PROVIDE_HIDDEN");
	/**
	 * Fourteen PT_ keyword tokens follow, through PT_TLS. PT_TLS is a different object from
	 * SHF_TLS below, although both end in TLS.
	 */
	public static IElementType PT_DYNAMIC = new LSTokenType("PT_DYNAMIC");
	public static IElementType PT_GNU_EH_FRAME = new LSTokenType("PT_GNU_EH_FRAME");
	public static IElementType PT_GNU_RELRO = new LSTokenType("PT_GNU_RELRO");
	public static IElementType PT_GNU_STACK = new LSTokenType("PT_GNU_STACK");
	public static IElementType PT_INTERP = new LSTokenType("PT_INTERP");
	public static IElementType PT_LOAD = new LSTokenType("PT_LOAD");
	public static IElementType PT_NOTE = new LSTokenType("PT_NOTE");
	public static IElementType PT_NULL = new LSTokenType("PT_NULL");
	public static IElementType PT_OPENBSD_BOOTDATA = new LSTokenType("PT_OPENBSD_BOOTDATA");
	public static IElementType PT_OPENBSD_RANDOMIZE = new LSTokenType("PT_OPENBSD_RANDOMIZE");
	public static IElementType PT_OPENBSD_WXNEEDED = new LSTokenType("PT_OPENBSD_WXNEEDED");
	public static IElementType PT_PHDR = new LSTokenType("PT_PHDR");
	public static IElementType PT_SHLIB = new LSTokenType("PT_SHLIB");
	public static IElementType PT_TLS = new LSTokenType("PT_TLS");
	/**
	 * BYTE, SHORT, LONG and QUAD are separate keyword tokens, each with its name as its string.
	 * None of them has a composite type or wrapper here.
	 */
	public static IElementType QUAD = new LSTokenType("QUAD");
	public static IElementType QUESTION = new LSTokenType("?");
	public static IElementType RBRACE = new LSTokenType("}");
	public static IElementType RBRACK = new LSTokenType("]");
	public static IElementType REGION_ALIAS = new LSTokenType("REGION_ALIAS");
	public static IElementType RPAR = new LSTokenType(")");
	public static IElementType RSHIFT = new LSTokenType(">>");
	public static IElementType RSHIFT_EQ = new LSTokenType(">>=");
	public static IElementType SEARCH_DIR = new LSTokenType("SEARCH_DIR");
	public static IElementType SECTIONS = new LSTokenType("SECTIONS");
	public static IElementType SEGMENT_START = new LSTokenType("SEGMENT_START");
	public static IElementType SEMI_COLON = new LSTokenType(";");
	/**
	 * Thirteen SHF_ keyword tokens follow, through SHF_WRITE. They are distinct from the composite
	 * INPUT_SECTION_FLAG_VALUE type, which is the only one of these names that gets a wrapper.
	 */
	public static IElementType SHF_ALLOC = new LSTokenType("SHF_ALLOC");
	public static IElementType SHF_ARM_PURECODE = new LSTokenType("SHF_ARM_PURECODE");
	public static IElementType SHF_COMPRESSED = new LSTokenType("SHF_COMPRESSED");
	public static IElementType SHF_EXCLUDE = new LSTokenType("SHF_EXCLUDE");
	public static IElementType SHF_EXECINSTR = new LSTokenType("SHF_EXECINSTR");
	public static IElementType SHF_GROUP = new LSTokenType("SHF_GROUP");
	public static IElementType SHF_INFO_LINK = new LSTokenType("SHF_INFO_LINK");
	public static IElementType SHF_LINK_ORDER = new LSTokenType("SHF_LINK_ORDER");
	public static IElementType SHF_MERGE = new LSTokenType("SHF_MERGE");
	public static IElementType SHF_OS_NONCONFORMING = new LSTokenType("SHF_OS_NONCONFORMING");
	public static IElementType SHF_STRINGS = new LSTokenType("SHF_STRINGS");
	public static IElementType SHF_TLS = new LSTokenType("SHF_TLS");
	public static IElementType SHF_WRITE = new LSTokenType("SHF_WRITE");
	public static IElementType SHORT = new LSTokenType("SHORT");
	public static IElementType SIZEOF = new LSTokenType("SIZEOF");
	public static IElementType SIZEOF_HEADERS = new LSTokenType("SIZEOF_HEADERS");
	/**
	 * SORT, SORT_BY_ALIGNMENT, SORT_BY_INIT_PRIORITY, SORT_BY_NAME and SORT_NONE are token types.
	 * SORT_KIND and SORT_STMT above are the composite types with wrappers.
	 */
	public static IElementType SORT = new LSTokenType("SORT");
	public static IElementType SORT_BY_ALIGNMENT = new LSTokenType("SORT_BY_ALIGNMENT");
	public static IElementType SORT_BY_INIT_PRIORITY = new LSTokenType("SORT_BY_INIT_PRIORITY");
	public static IElementType SORT_BY_NAME = new LSTokenType("SORT_BY_NAME");
	public static IElementType SORT_NONE = new LSTokenType("SORT_NONE");
	public static IElementType STRING_LITERAL = new LSTokenType("STRING_LITERAL");
	public static IElementType SUBALIGN = new LSTokenType("SUBALIGN");
	public static IElementType TARGET = new LSTokenType("TARGET");
	public static IElementType TILDE = new LSTokenType("~");
	public static IElementType VERSION = new LSTokenType("VERSION");
	/**
	 * WILDCARD is the last token constant. As with every LSTokenType here, passing a node of this
	 * type to Factory.createElement ends in the AssertionError.
	 */
	public static IElementType WILDCARD = new LSTokenType("WILDCARD");
	

	/**
	 * A class nested in an interface is implicitly public and static, so Factory needs no instance
	 * and holds no state. It only exposes createElement.
	 */
	class Factory {
		/**
		 * The node must be non-null, since calling getElementType on null throws a
		 * NullPointerException before any branch runs. Each call builds a new wrapper and nothing
		 * is cached, so two calls with the same node return two distinct objects over that one
		 * node.
		 */
		public static PsiElement createElement(ASTNode node) {
			// The type is read once and reused for every comparison, rather than calling
			// getElementType again in each branch.
			IElementType type = node.getElementType();
			
			// Each test uses reference equality, not equals or the name string. For example, a
			// node whose type is SIZEOF_EXPR fails every earlier test through SEGMENT_START_EXPR,
			// matches at SIZEOF_EXPR, and gets a new LSSizeofExprImpl wrapping the same node.
			if (type == ABSOLUTE_EXPR) {
				return new LSAbsoluteExprImpl(node);
			}
			else if (type == ADDR_EXPR) {
				return new LSAddrExprImpl(node);
			}
			else if (type == ALIGN_EXPR) {
				return new LSAlignExprImpl(node);
			}
			else if (type == ALIGN_OF_EXPR) {
				return new LSAlignOfExprImpl(node);
			}
			else if (type == ASSERT_EXPR) {
				return new LSAssertExprImpl(node);
			}
			else if (type == ASSIGNMENT_EXPR) {
				return new LSAssignmentExprImpl(node);
			}
			else if (type == AS_NEEDED_STMT) {
				return new LSAsNeededStmtImpl(node);
			}
			else if (type == AT_EXPR) {
				return new LSAtExprImpl(node);
			}
			else if (type == BINARY_OPERATOR) {
				// BINARY_OPERATOR gets its own wrapper here, while the operator tokens such as
				// PLUS or DIV have no branch at all.
				return new LSBinaryOperatorImpl(node);
			}
			else if (type == COMMON_FILE) {
				return new LSCommonFileImpl(node);
			}
			else if (type == CONSTANT_EXPR) {
				return new LSConstantExprImpl(node);
			}
			else if (type == DATA_SEGMENT_ALIGN_EXPR) {
				return new LSDataSegmentAlignExprImpl(node);
			}
			else if (type == DATA_SEGMENT_END_EXPR) {
				return new LSDataSegmentEndExprImpl(node);
			}
			else if (type == DATA_SEGMENT_RELRO_END_EXPR) {
				return new LSDataSegmentRelroEndExprImpl(node);
			}
			else if (type == DEFINED_EXPR) {
				return new LSDefinedExprImpl(node);
			}
			else if (type == EMPTY_EXPR) {
				return new LSEmptyExprImpl(node);
			}
			else if (type == ENTRY_COMMAND) {
				return new LSEntryCommandImpl(node);
			}
			else if (type == EXCLUDE_FILE_STMT) {
				return new LSExcludeFileStmtImpl(node);
			}
			else if (type == EXTERN_COMMAND) {
				return new LSExternCommandImpl(node);
			}
			else if (type == FILL_STMT) {
				return new LSFillStmtImpl(node);
			}
			else if (type == GROUP_COMMAND) {
				return new LSGroupCommandImpl(node);
			}
			else if (type == HIDDEN_EXPR) {
				return new LSHiddenExprImpl(node);
			}
			else if (type == INCLUDE_COMMAND) {
				return new LSIncludeCommandImpl(node);
			}
			else if (type == INPUT_COMMAND) {
				return new LSInputCommandImpl(node);
			}
			else if (type == INPUT_SECTIONS_LIST) {
				return new LSInputSectionsListImpl(node);
			}
			else if (type == INPUT_SECTION_DESCRIPTION) {
				return new LSInputSectionDescriptionImpl(node);
			}
			else if (type == INPUT_SECTION_FLAG_VALUE) {
				return new LSInputSectionFlagValueImpl(node);
			}
			else if (type == INPUT_SECTION_FLAG_VALUES) {
				return new LSInputSectionFlagValuesImpl(node);
			}
			else if (type == INPUT_SECTION_RULE) {
				return new LSInputSectionRuleImpl(node);
			}
			else if (type == INSERT_STMT) {
				return new LSInsertStmtImpl(node);
			}
			else if (type == LENGTH_ASSIGNMENT) {
				// LENGTH_ASSIGNMENT and LENGTH_EXPR are tested one after the other but lead to
				// different wrapper classes, so the order between them does not decide which one
				// matches.
				return new LSLengthAssignmentImpl(node);
			}
			else if (type == LENGTH_EXPR) {
				return new LSLengthExprImpl(node);
			}
			else if (type == LOAD_ADDR_EXPR) {
				return new LSLoadAddrExprImpl(node);
			}
			else if (type == LOG_TO_CEIL_EXPR) {
				return new LSLogToCeilExprImpl(node);
			}
			else if (type == MAX_EXPR) {
				return new LSMaxExprImpl(node);
			}
			else if (type == MEMORY_COMMAND) {
				return new LSMemoryCommandImpl(node);
			}
			else if (type == MEMORY_DECLARATION) {
				return new LSMemoryDeclarationImpl(node);
			}
			else if (type == MEMORY_DECL_ATTRIBUTES) {
				return new LSMemoryDeclAttributesImpl(node);
			}
			else if (type == MIN_EXPR) {
				return new LSMinExprImpl(node);
			}
			else if (type == NAMED_MEMORY_DECL) {
				return new LSNamedMemoryDeclImpl(node);
			}
			else if (type == NEXT_EXPR) {
				return new LSNextExprImpl(node);
			}
			else if (type == ORIGIN_ASSIGNMENT) {
				return new LSOriginAssignmentImpl(node);
			}
			else if (type == ORIGIN_EXPR) {
				return new LSOriginExprImpl(node);
			}
			else if (type == OUTPUT_ARCH_COMMAND) {
				return new LSOutputArchCommandImpl(node);
			}
			else if (type == OUTPUT_COMMAND) {
				return new LSOutputCommandImpl(node);
			}
			else if (type == OUTPUT_FORMAT_COMMAND) {
				return new LSOutputFormatCommandImpl(node);
			}
			else if (type == OUTPUT_SECTION_DESCRIPTION) {
				return new LSOutputSectionDescriptionImpl(node);
			}
			else if (type == OUTPUT_SECTION_PHDRS) {
				return new LSOutputSectionPhdrsImpl(node);
			}
			else if (type == OUTPUT_SECTION_REGION) {
				return new LSOutputSectionRegionImpl(node);
			}
			else if (type == OVERLAY_SECTION_DESCRIPTION) {
				return new LSOverlaySectionDescriptionImpl(node);
			}
			else if (type == OVERLAY_STMT) {
				return new LSOverlayStmtImpl(node);
			}
			else if (type == PAREN_EXPR) {
				// PAREN_EXPR is wrapped as its own node kind. The factory does not unwrap it to
				// the inner expression.
				return new LSParenExprImpl(node);
			}
			else if (type == PHDRS_COMMAND) {
				return new LSPhdrsCommandImpl(node);
			}
			else if (type == PHDR_ATTRIBUTES) {
				return new LSPhdrAttributesImpl(node);
			}
			else if (type == PHDR_STMT) {
				return new LSPhdrStmtImpl(node);
			}
			else if (type == PHDR_TYPE) {
				return new LSPhdrTypeImpl(node);
			}
			else if (type == PRIMARY_EXPR) {
				return new LSPrimaryExprImpl(node);
			}
			else if (type == PROVIDE_EXPR) {
				return new LSProvideExprImpl(node);
			}
			else if (type == PROVIDE_HIDDEN_EXPR) {
				return new LSProvideHiddenExprImpl(node);
			}
			else if (type == REGION_ALIAS_COMMAND) {
				return new LSRegionAliasCommandImpl(node);
			}
			else if (type == SEARCH_DIR_COMMAND) {
				return new LSSearchDirCommandImpl(node);
			}
			else if (type == SECTIONS_COMMAND) {
				return new LSSectionsCommandImpl(node);
			}
			else if (type == SECTION_ADDRESS_TYPE) {
				return new LSSectionAddressTypeImpl(node);
			}
			else if (type == SECTION_DIRECTIVE) {
				return new LSSectionDirectiveImpl(node);
			}
			else if (type == SECTION_STMT) {
				return new LSSectionStmtImpl(node);
			}
			else if (type == SEGMENT_START_EXPR) {
				return new LSSegmentStartExprImpl(node);
			}
			else if (type == SIZEOF_EXPR) {
				// The branches are tested in the same order the constants are declared. A type
				// near the end of the list costs more comparisons than one near the start, with a
				// maximum of 78.
				return new LSSizeofExprImpl(node);
			}
			else if (type == SORT_KIND) {
				return new LSSortKindImpl(node);
			}
			else if (type == SORT_STMT) {
				return new LSSortStmtImpl(node);
			}
			else if (type == SUBALIGN_EXPR) {
				return new LSSubalignExprImpl(node);
			}
			else if (type == SYMBOL_ASSIGNMENT) {
				return new LSSymbolAssignmentImpl(node);
			}
			else if (type == TARGET_COMMAND) {
				return new LSTargetCommandImpl(node);
			}
			else if (type == TERNARY_OPERATOR) {
				return new LSTernaryOperatorImpl(node);
			}
			else if (type == VERSION_COMMAND) {
				return new LSVersionCommandImpl(node);
			}
			else if (type == VERSION_DECLARATION) {
				return new LSVersionDeclarationImpl(node);
			}
			else if (type == VERSION_DECLARATION_DEP) {
				return new LSVersionDeclarationDepImpl(node);
			}
			else if (type == VERSION_DEFINITION) {
				return new LSVersionDefinitionImpl(node);
			}
			else if (type == VERSION_IDENTIFIER) {
				// VERSION_IDENTIFIER is the last branch. A node of this type is tested against
				// every other composite constant before it matches here.
				return new LSVersionIdentifierImpl(node);
			}

			// Reached by any type not among the 78 composite constants, including every
			// LSTokenType constant above. String concatenation turns the type into text through
			// String.valueOf, so a null type prints as "null". AssertionError is an Error, not an
			// Exception, so a catch block for Exception will not stop it.
			throw new AssertionError("Unknown element type: " + type);
		}
	}
}
