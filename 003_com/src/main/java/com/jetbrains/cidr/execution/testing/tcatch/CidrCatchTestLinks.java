/*
 * Scans the global symbols visible from a file and builds a map from canonical qualified names to
 * cached Catch test scope elements. A single processor handles each symbol and recognises two
 * registration shapes. One is a global whose type name ends in AutoReg, whose constructor
 * arguments give the test function and a name-and-tags value. The other is an int global named
 * with the globalRegistrar prefix, initialised by calling a lambda that names a generated template
 * test class in the same namespace. Both paths pass the literal arguments they find to
 * checkArguments, and every nested visitor writes into the same map, which is returned once
 * processing finishes.
 */
package com.jetbrains.cidr.execution.testing.tcatch;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkVersion;
import com.jetbrains.cidr.execution.testing.CidrTestIndexContributor;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeSerialization;
import com.jetbrains.cidr.execution.testing.CidrTestUtil;
import com.jetbrains.cidr.lang.daemon.OCGetSymbolVisitor;
import com.jetbrains.cidr.lang.parser.OCLexerTokenTypes;
import com.jetbrains.cidr.lang.psi.OCArgumentList;
import com.jetbrains.cidr.lang.psi.OCBlockStatement;
import com.jetbrains.cidr.lang.psi.OCCallExpression;
import com.jetbrains.cidr.lang.psi.OCCastExpression;
import com.jetbrains.cidr.lang.psi.OCCompoundInitializer;
import com.jetbrains.cidr.lang.psi.OCCppNamespace;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCExpression;
import com.jetbrains.cidr.lang.psi.OCLambdaExpression;
import com.jetbrains.cidr.lang.psi.OCLiteralExpression;
import com.jetbrains.cidr.lang.psi.OCReferenceExpression;
import com.jetbrains.cidr.lang.psi.OCStructLike;
import com.jetbrains.cidr.lang.psi.OCUnaryExpression;
import com.jetbrains.cidr.lang.psi.visitors.OCRecursiveVisitor;
import com.jetbrains.cidr.lang.resolve.OCResolveUtil;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCSymbolWithQualifiedName;
import com.jetbrains.cidr.lang.util.OCElementUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("SpellCheckingInspection")
public final class CidrCatchTestLinks {

  /**
   * Matched as a suffix of the type name of a global variable, so any registrar type whose name
   * ends this way is accepted.
   */
  @NonNls static final String AUTO_REG = "AutoReg";

  /**
   * Matched as a prefix of the variable name, and only for variables whose type name is exactly
   * int.
   */
  @NonNls static final String AUTO_REG_TEMPLATE_TEST_VAR = "globalRegistrar";

  /**
   * ::Catch::makeTestInvoker
   */
  @NonNls static final String MAKE_TEST_INVOKER = "::Catch::makeTestInvoker";

  /**
   * Name of the cast type whose compound initializer holds the test name literal and an optional
   * tags literal.
   */
  @NonNls static final String NAME_AND_TAGS = "NameAndTags";

  /**
   * Name of the function whose call arguments hold the test name and description, read in the same
   * positions as name and tags.
   */
  @NonNls static final String NAME_AND_DESC = "NameAndDesc";

  /**
   * Prefixes of the generated class names of template tests.
   */
  @NonNls static final String[] TEMPLATE_TEST_PREFIXES = new String[]{
    "____C_A_T_C_H____T_E_M_P_L_A_T_E____T_E_S_T____",
    "C_A_T_C_H_T_E_M_P_L_A_T_E_T_E_S_T",
    "CATCH2_INTERNAL_TEMPLATE_TEST_"
  };

  /**
   * Result keys are canonical qualified names of a test function or of a registering variable; a
   * later registration with the same key replaces the earlier one.
   */
  @NotNull
  public static Map<String, CidrTestScopeElement> createTestLinks(@NotNull PsiFile file) {
    // This path is meant to run only when tests are not indexed by Clang alone.
    assert !CidrTestIndexContributor.indexTestsByClangOnly();

    Map<String, CidrTestScopeElement> links = new HashMap<>();
    Project project = file.getProject();
    CidrCatchTestFramework testFramework = CidrCatchTestFramework.getInstance();
    VirtualFile virtualFile = file.getVirtualFile();
    // When the file is a potential test holder root, symbols from any file are accepted; otherwise
    // only symbols whose containing file is this file are processed.
    boolean isRoot = testFramework.isPotentialTestHolderRoot(file.getProject()).value(virtualFile);
    Processor<OCSymbol> processor = new Processor<OCSymbol>() {
      @Override
      public boolean process(@NotNull OCSymbol symbol) {
        // Checked once per symbol so a long global scan can be cancelled.
        ProgressManager.checkCanceled();
        if (!isRoot && !virtualFile.equals(symbol.getContainingFile())) {
          return true;
        }
        PsiFile psiFile = symbol.getContainingPsiFile(project);
        // Symbols from files where no Catch version is detected are skipped.
        if (psiFile == null ||
            testFramework.getFrameworkVersion(psiFile) == CidrTestFrameworkVersion.NOT_AVAILABLE) {
          return true;
        }
        // This processor is handed to the helper so it can be applied to symbols nested in the
        // given one; when the helper returns true nothing more is done here.
        if (CidrTestUtil.processNamespaceRecursively(symbol, this)) {
          return true;
        }
        OCResolveContext context = OCResolveContext.forPsi(psiFile);
        // Only global variable declarators can be registrars; other symbols fall through to the
        // final return.
        if (symbol instanceof OCDeclaratorSymbol && symbol.getKind() == OCSymbolKind.GLOBAL_VARIABLE) {
          if (symbol.getType().getName().endsWith(AUTO_REG)) {
            OCDeclaratorSymbol declaratorSymbol = (OCDeclaratorSymbol)symbol;
            // The definition is needed to read the actual constructor arguments, which the symbol
            // does not carry.
            OCDeclarator declarator = (OCDeclarator)declaratorSymbol.locateDefinition(project);
            if (declarator != null) {
              OCArgumentList argumentList = declarator.getArgumentList();
              if (argumentList == null) {
                return true;
              }
              List<OCExpression> arguments = argumentList.getArguments();
              if (arguments.isEmpty()) {
                return true;
              }

              // The first argument names the test function, either directly or wrapped as the
              // first argument of a makeTestInvoker call, which is unwrapped here.
              OCExpression testRef = arguments.get(0);
              if (testRef instanceof OCCallExpression) {
                String maybeInvoker = getFunctionName(((OCCallExpression)testRef).getFunctionReferenceExpression());
                if (MAKE_TEST_INVOKER.equals(maybeInvoker)) {
                  List<OCExpression> invokerArguments = ((OCCallExpression)testRef).getArgumentList().getArguments();
                  if (!invokerArguments.isEmpty()) {
                    testRef = invokerArguments.get(0);
                  }
                }
              }

              // The test function is expected as a unary expression such as taking its address;
              // its operand gives the function name, while the variable itself gives a second key.
              if (testRef instanceof OCUnaryExpression) {
                String testQNameDecl = CidrTestUtil.getCanonicalNameFromSymbol((OCSymbolWithQualifiedName)symbol, context);
                String testQNameBody = getFunctionName(((OCUnaryExpression)testRef).getOperand());
                // The symbol's complex offset is stored as the test's natural ordering position.
                long offsetAsNaturalOrder = symbol.getComplexOffset();
                // With neither name resolved there is no key to store an entry under.
                if (testQNameBody == null && testQNameDecl == null) {
                  return true;
                }

                // Walks the constructor arguments to find where the test name and tags are
                // written, via either a NameAndTags cast or a NameAndDesc call.
                argumentList.accept(new OCRecursiveVisitor() {
                  @Override
                  public void visitCastExpression(OCCastExpression expression) {
                    // For a NameAndTags cast the name and tags are the first two initializer
                    // expressions; casts to other types are descended into.
                    if (NAME_AND_TAGS.equals(expression.getCastType().getName())) {
                      OCCompoundInitializer initializer = expression.getCompoundInitializer();
                      if (initializer != null) {
                        checkArguments(initializer.getInitializerExpressions(), links, declarator.getContainingFile(),
                                       testQNameBody, testQNameDecl, offsetAsNaturalOrder, false);
                      }
                    }
                    else {
                      super.visitCastExpression(expression);
                    }
                  }

                  @Override
                  public void visitCallExpression(OCCallExpression lexpression) {
                    // This override does not call super, so the arguments of calls that do not
                    // resolve to NameAndDesc are not searched further.
                    OCSymbol lsymbol = OCGetSymbolVisitor.getSymbol(lexpression.getFunctionReferenceExpression());
                    if (lsymbol != null && NAME_AND_DESC.equals(lsymbol.getName())) {
                      List<OCExpression> arguments = lexpression.getArgumentList().getArguments();
                      checkArguments(arguments, links, declarator.getContainingFile(), testQNameBody, testQNameDecl,
                                     offsetAsNaturalOrder, false);
                    }
                  }
                });
              }
            }
          }
          else if (symbol.getName().startsWith(AUTO_REG_TEMPLATE_TEST_VAR) && "int".equals(symbol.getType().getName())) {
            OCDeclaratorSymbol declaratorSymbol = (OCDeclaratorSymbol)symbol;
            OCDeclarator declarator = (OCDeclarator)declaratorSymbol.locateDefinition(project);
            // Null when there is no definition or it is not directly inside a namespace; the
            // generated class is looked up only in that namespace.
            OCCppNamespace declContainer = getDeclNamespace(declarator);
            if (declContainer == null) return true;

            String testQNameDecl = CidrTestUtil.getCanonicalNameFromSymbol((OCSymbolWithQualifiedName)symbol, context);
            long offsetAsNaturalOrder = symbol.getComplexOffset();
            OCExpression initializer = declarator.getInitializer();
            // Only a call initializer can be an invoked lambda, and without the variable's name
            // there is no key.
            if (testQNameDecl == null ||
                !(initializer instanceof OCCallExpression)) {
              return true;
            }

            // The call's first child must be the lambda and the lambda's last child its body
            // block; this is the block that is searched.
            if (!(initializer.getFirstChild() instanceof OCLambdaExpression) ||
                !(initializer.getFirstChild().getLastChild() instanceof OCBlockStatement)) {
              return true;
            }

            // collect template tests whose classes are declared in the declContainer namespace
            initializer.getFirstChild().getLastChild().accept(new PsiRecursiveElementWalkingVisitor() {
              @Override
              public void visitElement(@NotNull PsiElement elementInLambdaBlock) {
                // Only identifier tokens are compared against the template test prefixes.
                if (OCElementUtil.getElementType(elementInLambdaBlock) == OCLexerTokenTypes.IDENTIFIER) {
                  String className = elementInLambdaBlock.getText();
                  if (className != null && ContainerUtil.exists(TEMPLATE_TEST_PREFIXES, s -> className.startsWith(s))) {
                    // Walking stops at the first identifier with a known prefix, so one class is
                    // handled per variable.
                    stopWalking();

                    // The namespace is walked for a struct-like declaration whose name equals the
                    // identifier; the first match ends the walk.
                    declContainer.accept(new PsiRecursiveElementWalkingVisitor() {
                      @Override
                      public void visitElement(@NotNull PsiElement elementInDeclNamespace) {
                        if (elementInDeclNamespace instanceof OCStructLike &&
                            className.equals(((OCStructLike)elementInDeclNamespace).getName())) {
                          stopWalking();

                          // Inside the class the NameAndTags cast gives the name; no function name
                          // is known here, so only the variable key is stored and template
                          // parameters are stripped.
                          elementInDeclNamespace.accept(new OCRecursiveVisitor() {
                            @Override
                            public void visitCastExpression(OCCastExpression expression) {
                              if (NAME_AND_TAGS.equals(expression.getCastType().getName())) {
                                OCCompoundInitializer initializer = expression.getCompoundInitializer();
                                if (initializer != null) {
                                  checkArguments(initializer.getInitializerExpressions(), links, declarator.getContainingFile(),
                                                 null, testQNameDecl, offsetAsNaturalOrder, true);
                                }
                              }
                              else {
                                super.visitCastExpression(expression);
                              }
                            }
                          });
                        }
                        else {
                          super.visitElement(elementInDeclNamespace);
                        }
                      }
                    });
                  }
                }
                else {
                  super.visitElement(elementInLambdaBlock);
                }
              }
            });
          }
        }
        // Returning true on every path keeps the global symbol scan going.
        return true;
      }
    };

    OCResolveUtil.processGlobalSymbols(null, file, processor);
    return links;
  }

  /**
   * Reads the test name from the first argument and optional tags from the second, then stores an
   * entry for each non-null key.
   */
  private static void checkArguments(@NotNull List<OCExpression> arguments,
                                     @NotNull Map<String, CidrTestScopeElement> links,
                                     @NotNull PsiFile pfile,
                                     @Nullable String testQNameBody,
                                     @Nullable String testQNameDecl,
                                     long offsetAsNaturalOrder,
                                     boolean stripParamsInTemplateTest) {
    if (!arguments.isEmpty()) {
      OCExpression nameExpression = arguments.get(0);
      OCExpression maybeTags = arguments.size() > 1 ? arguments.get(1) : null;

      Ref<OCLiteralExpression> maybeNameRef = Ref.create();
      // Stops at the first literal found depth-first, so a name literal wrapped in another
      // expression is still found.
      nameExpression.accept(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement elementInNameExpression) {
          if (elementInNameExpression instanceof OCLiteralExpression) {
            stopWalking();
            maybeNameRef.set((OCLiteralExpression)elementInNameExpression);
          }
          else {
            super.visitElement(elementInNameExpression);
          }
        }
      });

      OCLiteralExpression maybeName = maybeNameRef.get();
      // Nothing is stored when no name literal exists or when a tags argument is present but is
      // not a literal.
      if (maybeName == null || maybeTags != null && !(maybeTags instanceof OCLiteralExpression)) {
        return;
      }

      String testWithOrWithoutParams = maybeName.getUnescapedLiteralText();
      // For template tests the name is passed through the linker's conversion to drop the
      // parameter part.
      String testName = stripParamsInTemplateTest ? CidrCatchTestLinker.convertTemplateTestName(testWithOrWithoutParams) : testWithOrWithoutParams;
      // The tags text serves as the suite name; a single-argument form gives a null suite.
      String suiteName = maybeTags == null ? null : ((OCLiteralExpression)maybeTags).getUnescapedLiteralText();
      // Keyed by the test function's name and stored with the function declaration kind.
      if (testQNameBody != null) {
        links.put(testQNameBody,
                  CidrTestScopeSerialization.createTestScopeElementForCaching(testName, suiteName,
                                                                              offsetAsNaturalOrder,
                                                                              testQNameBody,
                                                                              pfile,
                                                                              OCSymbolKind.FUNCTION_DECLARATION,
                                                                              CidrCatchTestElements.getGenerator()));
      }

      // Keyed by the registering variable's name with the global variable kind; both entries share
      // the same name, suite, offset and file.
      if (testQNameDecl != null) {
        links.put(testQNameDecl,
                  CidrTestScopeSerialization.createTestScopeElementForCaching(testName, suiteName,
                                                                              offsetAsNaturalOrder,
                                                                              testQNameDecl,
                                                                              pfile,
                                                                              OCSymbolKind.GLOBAL_VARIABLE,
                                                                              CidrCatchTestElements.getGenerator()));
      }
    }
  }

  /**
   * Returns the grandparent of the declarator when it is a namespace, meaning the declaration sits
   * directly in that namespace; otherwise null.
   */
  @Contract(value = "null -> null")
  private static OCCppNamespace getDeclNamespace(@Nullable OCDeclarator declarator) {
    if (declarator == null) {
      return null;
    }
    if (declarator.getParent() != null &&
        declarator.getParent().getParent() instanceof OCCppNamespace) {
      return (OCCppNamespace)declarator.getParent().getParent();
    }
    return null;
  }

  /**
   * Resolves a reference expression and returns the canonical name only when it points to a
   * function declaration or predeclaration; any other expression or symbol gives null.
   */
  @Contract(value = "null -> null")
  private static String getFunctionName(@Nullable OCExpression expression) {
    if (expression instanceof OCReferenceExpression) {
      OCResolveContext context = OCResolveContext.forPsi(expression);
      OCSymbol symbol = ((OCReferenceExpression)expression).resolveToSymbol(context);
      if (symbol instanceof OCSymbolWithQualifiedName &&
          (symbol.getKind() == OCSymbolKind.FUNCTION_DECLARATION ||
           symbol.getKind() == OCSymbolKind.FUNCTION_PREDECLARATION)) {
        return CidrTestUtil.getCanonicalNameFromSymbol((OCSymbolWithQualifiedName)symbol, context);
      }
    }
    return null;
  }
}
