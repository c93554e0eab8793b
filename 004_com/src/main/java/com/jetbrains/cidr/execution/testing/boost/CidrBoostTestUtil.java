/*
 * Builds a map from qualified names to test scope elements by walking the global symbols of a C++
 * file and spotting the registrar variables that the Boost test macros leave behind. One anonymous
 * processor visits each symbol and recurses into namespaces. It keeps two stacks: the enclosing
 * namespaces and the suite names found so far. The three private helpers turn the argument list of
 * a test factory call into a pair of class name and test name. The caller then keys each link by
 * that class name plus a fixed method suffix.
 */
package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.Stack;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkVersion;
import com.jetbrains.cidr.execution.testing.CidrTestIndexContributor;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;
import com.jetbrains.cidr.execution.testing.CidrTestScopeSerialization;
import com.jetbrains.cidr.execution.testing.CidrTestUtil;
import com.jetbrains.cidr.lang.psi.OCArgumentList;
import com.jetbrains.cidr.lang.psi.OCCallExpression;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCElement;
import com.jetbrains.cidr.lang.psi.OCExpression;
import com.jetbrains.cidr.lang.psi.OCLiteralExpression;
import com.jetbrains.cidr.lang.psi.OCReferenceElement;
import com.jetbrains.cidr.lang.psi.OCReferenceExpression;
import com.jetbrains.cidr.lang.psi.OCTemplateArgumentList;
import com.jetbrains.cidr.lang.psi.OCTypeElement;
import com.jetbrains.cidr.lang.psi.OCUnaryExpression;
import com.jetbrains.cidr.lang.resolve.OCResolveUtil;
import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCFunctionSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCNamespaceSymbol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless holder of the constants and static methods that read Boost test registrations out of
 * resolved C++ symbols.
 */
public final class CidrBoostTestUtil {
  @NonNls
  static final String TEST_METHOD_NAME = "test_method";
  @NonNls
  static final String _IMPL_NAME = "_impl";
  /**
   * Used with find(), so any name containing "_registrar" followed by at least one digit matches,
   * e.g. "case_registrar12" or "x_registrar3y".
   */
  private static final Pattern REGISTRAR = Pattern.compile(".*_registrar\\d+");
  @NonNls
  private static final String REGISTRAR_TYPE = "auto_test_unit_registrar";
  @NonNls
  private static final String MAKE_TEST_CASE = "make_test_case";
  @NonNls
  private static final String MAKE_TEST_CASE_DATA_GEN = "make_test_case_gen";
  @NonNls
  private static final String MAKE_TEST_CASE_TEMPLATE_GEN = "template_test_case_gen";
  /**
   * Stripped from invoker function and class names to recover the test class name, e.g.
   * "suite::case_invoker" gives "suite::case".
   */
  @NonNls
  private static final String INVOKER_SUFFIX = "_invoker";


  /**
   * Returns a new mutable map and never null; if no registrar is recognised it is empty, and a
   * later entry with the same key replaces an earlier one.
   */
  @NotNull
  public static Map<String, CidrTestScopeElement> createTestLinks(@NotNull PsiFile file) {
    // Checked only when Java assertions are enabled; callers must not use this path when tests are
    // indexed by Clang only.
    assert !CidrTestIndexContributor.indexTestsByClangOnly();

    final Map<String, CidrTestScopeElement> links = new HashMap<String, CidrTestScopeElement>();
    final Project project = file.getProject();
    final VirtualFile virtualFile = file.getVirtualFile();
    final CidrBoostTestFramework testFramework = CidrBoostTestFramework.getInstance();
    // When the file is not a potential test holder root, the processor skips every symbol whose
    // containing file is not this one.
    final boolean isRoot = testFramework.isPotentialTestHolderRoot(project).value(virtualFile);

    final Processor<OCSymbol> processor = new Processor<OCSymbol>() {
      // Stacks are shared across the recursive process calls, so pushes and pops must stay
      // balanced per namespace.
      final Stack<OCNamespaceSymbol> namespaces = new Stack<OCNamespaceSymbol>();
      final Stack<String> suites = new Stack<String>();
      // Key of the most recently linked suite, removed again when a data-generated test turns out
      // to wrap that suite. It is never reset.
      String myLastSuiteQName;

      @Override
      public boolean process(@NotNull OCSymbol symbol) {
        // Lets a cancelled background task abort the walk by throwing from inside the processor.
        ProgressManager.checkCanceled();
        if (!isRoot && !virtualFile.equals(symbol.getContainingFile())) return true;

        PsiFile psiFile = symbol.getContainingPsiFile(project);
        if (psiFile == null) return true;
        if (testFramework.getFrameworkVersion(psiFile) == CidrTestFrameworkVersion.NOT_AVAILABLE) return true;
        // The resolve context comes from the symbol's own file, which can differ from the file
        // being scanned when it is a root.
        final OCResolveContext context = OCResolveContext.forPsi(psiFile);
        // The namespace stays on the stack while its members are processed, so a registrar inside
        // it can compare its suite literal with the namespace name.
        if ((symbol instanceof OCNamespaceSymbol) && symbol.getKind() == OCSymbolKind.NAMESPACE) {
          namespaces.push((OCNamespaceSymbol) symbol);
          final List<OCSymbol> membersList = ((OCNamespaceSymbol)symbol).getMembersList();
          if (membersList != null) {
            for (OCSymbol member: membersList) {
              process(member);
            }
          }
          // Leaving a namespace also closes the suite that was opened under the same name, keeping
          // the suite stack in step with nesting.
          final String endNamespace = namespaces.pop().getName();
          if (!suites.isEmpty() && suites.peek().equals(endNamespace)) {
            suites.pop();
          }
        }
        else if (symbol instanceof OCDeclaratorSymbol && symbol.getKind() ==  OCSymbolKind.GLOBAL_VARIABLE) {
          String name = symbol.getName();
          // Only registrar globals are examined; any other global variable falls through to the
          // final return.
          final boolean registrarsOnly = REGISTRAR.matcher(name).find();
          if (registrarsOnly) {
            if (!REGISTRAR_TYPE.equals(symbol.getType().getName())) {
              return true;
            }

            // The registrar's constructor arguments come from its definition; the first argument
            // is either a suite name literal or a factory call that builds a test case.
            final OCDeclarator declarator = (OCDeclarator)symbol.locateDefinition(project);
            if (declarator == null) return true;
            final OCArgumentList argumentList = declarator.getArgumentList();
            if (argumentList == null) return true;
            final List<OCExpression> arguments = argumentList.getArguments();
            if (arguments.isEmpty()) return true;
            OCExpression expression = arguments.get(0);
            if (expression instanceof OCLiteralExpression) {//ordinary suite name
              final String suiteName = ((OCLiteralExpression)expression).getEscapedLiteralText();

              OCNamespaceSymbol nsSymbol;
              // A suite is recorded only when its literal equals the name of the innermost
              // enclosing namespace; the link key is that namespace's canonical name.
              if (!namespaces.isEmpty() && (nsSymbol = namespaces.peek()).getName().equals(suiteName)) {
                final String suiteQName = CidrTestUtil.getCanonicalNameFromSymbol(nsSymbol, context);
                if (suiteQName == null) return true;
                suites.push(suiteName);
                // The path is built after the push, so a suite's path ends with its own name.
                links.put(suiteQName, CidrTestScopeSerialization.createTestScopeElementForCaching(null, CidrTestScopeElementImpl.createPathFromParts(suites), symbol.getComplexOffset(),
                                                                                                  suiteQName, psiFile, OCSymbolKind.NAMESPACE, testFramework.getGenerator()));
                myLastSuiteQName = suiteQName;
              }
            }
            else if (expression instanceof OCCallExpression) {
              final OCExpression ref = ((OCCallExpression)expression).getFunctionReferenceExpression();
              if (ref instanceof OCReferenceExpression) {
                final OCReferenceElement testFactoryRefElement = ((OCReferenceExpression)ref).getReferenceElement();
                if (testFactoryRefElement == null) return true;
                final String functionName = testFactoryRefElement.getCanonicalText();
                // The arguments passed to the factory call, handed to whichever helper matches the
                // factory name.
                final List<OCExpression> makeTestCaseArgs = ((OCCallExpression)expression).getArgumentList().getArguments();

                Pair<String, String> pair = null;
                boolean testAsSuite = false;
                // Any other factory name leaves pair null and adds no link.
                switch (functionName) {
                  case MAKE_TEST_CASE:
                    pair = processOrdinalTest(makeTestCaseArgs, context);
                    break;
                  case MAKE_TEST_CASE_DATA_GEN:
                    pair = processDataGeneratorTest(testFactoryRefElement, makeTestCaseArgs);
                    // Data-generated tests are keyed with _impl and treated as the suite enclosing
                    // their generated cases.
                    testAsSuite = true;
                    break;
                  case MAKE_TEST_CASE_TEMPLATE_GEN:
                    pair = processTemplateGeneratorTest(testFactoryRefElement, makeTestCaseArgs);
                  default:
                }
                if (pair != null) {
                  String generatorWrapperSuite = null;

                  final String testName = pair.second;
                  final String testQName = pair.first + "::" + (testAsSuite ? _IMPL_NAME : TEST_METHOD_NAME);
                  // The innermost suite is popped for a moment so the test's path leaves out the
                  // wrapper suite that the generator macro opened.
                  if (testAsSuite && !suites.isEmpty()) {
                    generatorWrapperSuite = suites.pop();
                  }
                  links.put(testQName, CidrTestScopeSerialization.createTestScopeElementForCaching(testName, CidrTestScopeElementImpl.createPathFromParts(suites), symbol.getComplexOffset(),
                                                                                                    testQName, psiFile, OCSymbolKind.FUNCTION_DECLARATION, testFramework.getGenerator()));
                  // Once the generator test is linked, the wrapper suite's own link is dropped and
                  // the suite is pushed back, so the namespace exit can still pop it.
                  if (generatorWrapperSuite != null) {
                    if (myLastSuiteQName != null) {
                      links.remove(myLastSuiteQName);
                    }
                    suites.push(generatorWrapperSuite);
                  }
                }

              }
            }
          }
        }

        return true;
      }
    };
    // Drives the processor over the file's global symbols; the processor returns true in every
    // branch, so no symbol stops the walk.
    OCResolveUtil.processGlobalSymbols(null, file, processor);

    return links;
  }

  /**
   * Expects a literal test name as the first call argument and the test class as the first
   * template argument of the factory reference. Returns null on any other shape.
   */
  @Nullable
  private static Pair<String, String> processDataGeneratorTest(@NotNull OCReferenceElement testFactoryCall,
                                                               @NotNull List<OCExpression> makeTestCaseArgs) {
    if (!makeTestCaseArgs.isEmpty()) {
      final OCExpression testNameHolder = makeTestCaseArgs.get(0);

      if (testNameHolder instanceof OCLiteralExpression) {
        final String test = ((OCLiteralExpression) testNameHolder).getEscapedLiteralText();
        final OCTemplateArgumentList templateArgumentList = PsiTreeUtil.findChildOfType(testFactoryCall, OCTemplateArgumentList.class);
        //first one is a test type , second one is a test method
        if (templateArgumentList != null) {
          final List<? extends OCElement> listArguments = templateArgumentList.getArguments();
          if (!listArguments.isEmpty()) {
            final OCElement testClass = listArguments.get(0);
            if (testClass instanceof OCTypeElement) {
              final OCResolveContext context = OCResolveContext.forPsi(testFactoryCall);
              // The type is resolved so the class name comes back fully qualified, matching the
              // keys built for other tests.
              final String testClassName = ((OCTypeElement)testClass).getType().resolve(context).getCanonicalName(context);
              return Pair.create(testClassName, test);
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Same extraction as for data-generated tests, but the class name must end with _invoker. The
   * test name gets "<>", e.g. class "ns::t_invoker" and name "t" give ("ns::t", "t<>"). Otherwise
   * it returns null.
   */
  @Nullable
  private static Pair<String, String> processTemplateGeneratorTest(@NotNull OCReferenceElement testFactoryCall,
                                                               @NotNull List<OCExpression> makeTestCaseArgs) {
    if (!makeTestCaseArgs.isEmpty()) {
      final OCExpression testNameHolder = makeTestCaseArgs.get(0);

      if (testNameHolder instanceof OCLiteralExpression) {
        final String test = ((OCLiteralExpression) testNameHolder).getEscapedLiteralText();
        final OCTemplateArgumentList templateArgumentList = PsiTreeUtil.findChildOfType(testFactoryCall, OCTemplateArgumentList.class);
        //first one is a test type , second one is a test method
        if (templateArgumentList != null) {
          final List<? extends OCElement> listArguments = templateArgumentList.getArguments();
          if (!listArguments.isEmpty()) {
            final OCElement testClass = listArguments.get(0);
            if (testClass instanceof OCTypeElement) {
              final OCResolveContext context = OCResolveContext.forPsi(testFactoryCall);
              final String testClassName = ((OCTypeElement)testClass).getType().resolve(context).getCanonicalName(context);
              if (testClassName.endsWith(INVOKER_SUFFIX)) {
                return Pair.create(testClassName.substring(0, testClassName.length() - INVOKER_SUFFIX.length()), test + "<>");
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Reads a plain test registration: at least two arguments, a literal test name second, and a
   * unary expression wrapping a reference to the invoker function first.
   */
  @Nullable
  private static Pair<String, String> processOrdinalTest(@NotNull List<OCExpression> makeTestCaseArgs, @NotNull OCResolveContext context) {
    if (makeTestCaseArgs.size() > 1) {
      final OCExpression maybeTestName = makeTestCaseArgs.get(1);
      if (maybeTestName instanceof OCLiteralExpression) {
        final String test = ((OCLiteralExpression)maybeTestName).getEscapedLiteralText();
        final OCExpression maybeInvoker = makeTestCaseArgs.get(0);
        if (maybeInvoker instanceof OCUnaryExpression) {
          final OCExpression maybeInvokerRef = ((OCUnaryExpression)maybeInvoker).getOperand();
          if (maybeInvokerRef instanceof OCReferenceExpression) {
            // Only a resolved function symbol counts; an unresolved or non-function reference
            // yields null.
            final OCSymbol symbolRef = ((OCReferenceExpression)maybeInvokerRef).resolveToSymbol();
            if (symbolRef instanceof OCFunctionSymbol) {
              final OCQualifiedName qualifiedName = ((OCFunctionSymbol)symbolRef).getResolvedQualifiedName(context);
              if (qualifiedName != null) {
                final String name = qualifiedName.getFullName(context);
                // Without the _invoker suffix the function is not treated as a generated invoker
                // and no pair is produced.
                if (name != null && name.endsWith(INVOKER_SUFFIX)) {
                  final String testClassName = name.substring(0, name.length() - INVOKER_SUFFIX.length());
                  return Pair.create(testClassName, test);
                }
              }
            }
          }
        }
      }
    }
    return null;
  }
}
