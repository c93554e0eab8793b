/*
 * Scans the global symbols of a C/C++ file for the hidden declarations that doctest macros expand
 * into, and maps each one's canonical qualified name to a cached test-scope element.
 * createTestLinks passes a symbol processor to OCResolveUtil.processGlobalSymbols. The processor
 * recurses into namespaces itself and handles three shapes: anonymous suite namespaces, templated
 * iterator structs and anonymous global int variables. For each shape it finds a registration call
 * or expression and hands it to checkMul, which takes the name from a string literal and writes
 * the map entry. getFunctionName resolves call targets so they can be compared with the fixed
 * doctest function names.
 */
package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkVersion;
import com.jetbrains.cidr.execution.testing.CidrTestIndexContributor;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeSerialization;
import com.jetbrains.cidr.execution.testing.CidrTestUtil;
import com.jetbrains.cidr.lang.psi.OCBinaryExpression;
import com.jetbrains.cidr.lang.psi.OCCallExpression;
import com.jetbrains.cidr.lang.psi.OCCppNamespace;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCExpression;
import com.jetbrains.cidr.lang.psi.OCExpressionStatement;
import com.jetbrains.cidr.lang.psi.OCFunctionDefinition;
import com.jetbrains.cidr.lang.psi.OCIfStatement;
import com.jetbrains.cidr.lang.psi.OCLiteralExpression;
import com.jetbrains.cidr.lang.psi.OCReferenceExpression;
import com.jetbrains.cidr.lang.psi.OCStruct;
import com.jetbrains.cidr.lang.resolve.OCResolveUtil;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCNamespaceSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCSymbolWithQualifiedName;
import com.jetbrains.cidr.lang.types.OCIntType;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrDoctestTestUtil {
  /**
   * Matches an optional leading underscore, then DOCTEST_ANON_VAR_ and digits, e.g.
   * _DOCTEST_ANON_VAR_12; the suite pattern below has the same shape.
   */
  private static final Pattern _DOCTEST_ANON_VAR_ = Pattern.compile("_?DOCTEST_ANON_VAR_\\d+");
  private static final Pattern _DOCTEST_ANON_SUITE_ = Pattern.compile("_?DOCTEST_ANON_SUITE_\\d+");
  /**
   * Matches a type name made of DOCTEST_ANON_TMP_ plus digits, or of any word characters, followed
   * by ITERATOR< and anything, e.g. DOCTEST_ANON_TMP_5ITERATOR<int>.
   */
  private static final Pattern _DOCTEST_ANON_TMP_ITERATOR = Pattern.compile("(?:(_?DOCTEST_ANON_TMP_\\d+)|(\\w+))ITERATOR<.*");
  /**
   * Canonical names in the form getFunctionName returns, compared with resolved call targets.
   */
  @NonNls static final String regTest = "::doctest::detail::regTest";
  @NonNls static final String setTestSuite = "::doctest::detail::setTestSuite";
  @NonNls static final String doctest_detail_test_suite = "doctest_detail_test_suite_ns";

  /**
   * Returns a new map keyed by the canonical symbol name; if two symbols give the same key, the
   * later put wins. The assertion requires that tests are not indexed by Clang alone.
   */
  @NotNull
  public static Map<String, CidrTestScopeElement> createTestLinks(@NotNull final PsiFile file) {
    assert !CidrTestIndexContributor.indexTestsByClangOnly();
    final Map<String, CidrTestScopeElement> links = new HashMap<>();

    final Project project = file.getProject();
    final CidrDoctestTestFramework testFramework = CidrDoctestTestFramework.getInstance();
    final VirtualFile virtualFile = file.getVirtualFile();
    // When the file is not a potential test-holder root, process skips symbols whose containing
    // file is a different file.
    final boolean isRoot =
      testFramework.isPotentialTestHolderRoot(file.getProject()).value(virtualFile);
    // Every branch of process returns true, so global symbol processing never stops early.
    // Namespace members are fed back into process directly, so nesting is handled here.
    final Processor<OCSymbol> processor = new Processor<OCSymbol>() {
      final Stack<OCNamespaceSymbol> namespaces = new Stack<>();
      final Stack<String> suites = new Stack<>();

      @Override
      public boolean process(@NotNull OCSymbol symbol) {
        ProgressManager.checkCanceled();
        if (!isRoot && !virtualFile.equals(symbol.getContainingFile())) {
          return true;
        }
        final PsiFile psiFile = symbol.getContainingPsiFile(project);
        // Symbols in files where no doctest framework version is available are ignored.
        if (psiFile == null ||
            testFramework.getFrameworkVersion(psiFile) == CidrTestFrameworkVersion.NOT_AVAILABLE) {
          return true;
        }

        final OCResolveContext context = OCResolveContext.forPsi(psiFile);
        if (symbol instanceof OCNamespaceSymbol &&
            symbol.getKind() == OCSymbolKind.NAMESPACE) {
          // The suite name sits inside doctest_detail_test_suite_ns. The code follows the first
          // nested namespace, then its first function definition, then that body's first if
          // statement, then the first expression statement of its then-branch. It passes that
          // statement to checkMul as a suite (isTest false).
          if (_DOCTEST_ANON_SUITE_.matcher(symbol.getName()).matches()) {
            final OCCppNamespace sameNameNS = (OCCppNamespace)symbol.locateDefinition(project);
            if (sameNameNS != null) {
              final OCCppNamespace doctest_detail_test_suite_ns =
                (OCCppNamespace)PsiTreeUtil.findChildOfType(sameNameNS, OCCppNamespace.class);
              if (doctest_detail_test_suite_ns != null &&
                  doctest_detail_test_suite.equals(doctest_detail_test_suite_ns.getName())) {
                final OCFunctionDefinition getCurrentTestSuite =
                  (OCFunctionDefinition)PsiTreeUtil.findChildOfType(doctest_detail_test_suite_ns, OCFunctionDefinition.class);
                if (getCurrentTestSuite != null && getCurrentTestSuite.getBody() != null) {
                  final OCIfStatement ifStm =
                    (OCIfStatement)PsiTreeUtil.findChildOfType(getCurrentTestSuite.getBody(), OCIfStatement.class);
                  if (ifStm != null && ifStm.getThenBranch() != null) {
                    checkMul(false, false, links, symbol, testFramework, context, PsiTreeUtil
                      .findChildOfType(ifStm.getThenBranch(), OCExpressionStatement.class));
                  }
                }
              }
            }
          }

          // The namespace stays on the stack while its members are processed recursively and is
          // popped afterwards, so the stack follows the current nesting.
          namespaces.push((OCNamespaceSymbol)symbol);

          final List<OCSymbol> membersList = ((OCNamespaceSymbol)symbol).getMembersList();
          if (membersList != null) {
            for (OCSymbol nsSymbol : membersList) {
              process(nsSymbol);
            }
          }

          final String endNamespace = namespaces.pop().getName();
          if (!suites.isEmpty() && suites.peek().equals(endNamespace)) {
            suites.pop();
          }
          return true;
        }

        // The walk starts at the grandparent of the struct definition, which covers the code
        // around the struct. It stops at the first call that resolves to regTest, and that call is
        // recorded as a templated test, so its name gets the <* suffix.
        if (symbol.getKind() == OCSymbolKind.STRUCT &&
            _DOCTEST_ANON_TMP_ITERATOR.matcher(symbol.getType().getName()).matches()) {
          // Templated test case: look for the regTest call around the iterator struct

          final OCStruct struct = (OCStruct)symbol.locateDefinition(project);
          if (struct != null) {
            struct.getParent().getParent().accept(new PsiRecursiveElementWalkingVisitor() {
              @Override
              public void visitElement(@NotNull PsiElement maybeTestCase) {
                if (maybeTestCase instanceof OCCallExpression &&
                    regTest.equals(getFunctionName(((OCCallExpression)maybeTestCase).getFunctionReferenceExpression()))) {
                  stopWalking();
                  checkMul(true, true, links, symbol, testFramework, context, maybeTestCase);
                }
                else {
                  super.visitElement(maybeTestCase);
                }
              }
            });
          }

        }
        else if (symbol instanceof OCDeclaratorSymbol &&
            symbol.getKind() == OCSymbolKind.GLOBAL_VARIABLE &&
            _DOCTEST_ANON_VAR_.matcher(symbol.getName()).matches() &&
            symbol.getType() instanceof OCIntType) {
          // Anonymous global int variable initialized by a registration call
          final OCDeclarator declarator = (OCDeclarator)symbol.locateDefinition(project);
          if (declarator != null) {
            // setTestSuite or regTest
            final OCExpression _initializer = declarator.getInitializer();
            if (_initializer != null) {
              // The first call that resolves to setTestSuite makes the variable a suite entry; the
              // first that resolves to regTest makes it a test entry. stopWalking ends the walk
              // after either one.
              _initializer.accept(new PsiRecursiveElementWalkingVisitor() {
                @Override
                public void visitElement(@NotNull PsiElement expr) {
                  if (expr instanceof OCCallExpression) {
                    final String funcName = getFunctionName(((OCCallExpression)expr).getFunctionReferenceExpression());
                    if (setTestSuite.equals(funcName)) {
                      stopWalking();
                      checkMul(false, false, links, symbol, testFramework, context, expr);
                    }
                    else if (regTest.equals(funcName)) {
                      stopWalking();
                      checkMul(true, false, links, symbol, testFramework, context, expr);
                    }
                  }
                  super.visitElement(expr);
                }
              });
            }
          }
        }
        return true;
      }
    };

    OCResolveUtil.processGlobalSymbols(null, file, processor);

    return links;
  }

  /**
   * Scans every literal under multiBinary and stops at the first string literal whose parent is a
   * binary expression, using its unescaped text as the name. For a test, the name fills the test
   * slot (with <* added for templates, so Foo becomes Foo<*) and the suite slot is null; for a
   * suite it is the other way round. The symbol's complex offset gives the natural ordering.
   * Returns true once such a literal is found, even when nothing is stored because the name is
   * empty or the qualified name is null. Returns false for a null element or when no literal
   * matches.
   */
  private static boolean checkMul(final boolean isTest,
                                  final boolean isTemplate,
                                  @NotNull final Map<String, CidrTestScopeElement> links,
                                  @NotNull final OCSymbol symbol,
                                  @NotNull final CidrDoctestTestFramework testFramework,
                                  @NotNull final OCResolveContext context,
                                  @Nullable final PsiElement multiBinary) {
    if (multiBinary != null) {
      final Collection<OCLiteralExpression> literals =
        PsiTreeUtil.findChildrenOfAnyType(multiBinary, OCLiteralExpression.class);
      for (OCLiteralExpression literal : literals) {
        if (literal.isStringLiteral() && literal.getParent() instanceof OCBinaryExpression) {
          final String name = literal.getUnescapedLiteralText();
          // The key is the canonical name of the declaring symbol, not the literal text.
          final String testQNameDecl = CidrTestUtil.getCanonicalNameFromSymbol((OCSymbolWithQualifiedName)symbol, context);
          final long offsetAsNaturalOrder = symbol.getComplexOffset();
          //noinspection ConstantConditions
          if (testQNameDecl != null && !name.isEmpty()) {
            links.put(testQNameDecl, CidrTestScopeSerialization.createTestScopeElementForCaching(
              isTest ? name + (isTemplate ? "<*" : "") : null,
              isTest ? null : name,
              offsetAsNaturalOrder,
              testQNameDecl,
              context.getFile(), symbol.getKind(), testFramework.getGenerator()));
          }
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Resolves a reference expression and returns a canonical name only for function or constructor
   * declarations and predeclarations. Any other case, including a null or non-reference
   * expression, gives null, which never equals regTest or setTestSuite.
   */
  @Contract("null -> null")
  private static String getFunctionName(@Nullable OCExpression expression) {
    if (expression instanceof OCReferenceExpression) {
      final OCResolveContext context = OCResolveContext.forPsi(expression);
      final OCSymbol symbol = ((OCReferenceExpression)expression).resolveToSymbol(context);
      if (symbol instanceof OCSymbolWithQualifiedName &&
          (symbol.getKind() == OCSymbolKind.FUNCTION_DECLARATION ||
           symbol.getKind() == OCSymbolKind.FUNCTION_PREDECLARATION ||
           symbol.getKind() == OCSymbolKind.CPP_CONSTRUCTOR_DECLARATION ||
           symbol.getKind() == OCSymbolKind.CPP_CONSTRUCTOR_PREDECLARATION)) {
        return CidrTestUtil.getCanonicalNameFromSymbol((OCSymbolWithQualifiedName)symbol, context);
      }
    }
    return null;
  }
}
