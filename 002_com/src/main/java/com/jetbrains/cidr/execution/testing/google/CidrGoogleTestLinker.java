/*
 * Holds one Google Test identity (instantiation, suite, test, order and type name or parameter
 * value) in mutable public fields and converts it between several text forms. parseTestOut fills
 * the fields from a test name line printed by the test run, and create fills them from a
 * slash-separated "kind:value" location path of the kind getPath builds. getPath and create
 * round-trip the order name through encodePathPart and decodePathPart. The filled fields then feed
 * the display name, the lookup path and the command-line filter pattern.
 */
package com.jetbrains.cidr.execution.testing.google;

import com.intellij.execution.testframework.sm.SmRunnerBundle;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrGoogleTestLinker {
  /**
   * Kind labels that prefix each "kind:value" component of a location path; create matches them
   * exactly, so getPath and create must use the same strings.
   */
  @NonNls public static final String DATA = "data";
  @NonNls public static final String TYPE = "type";
  @NonNls public static final String SUITE = "suite";
  @NonNls public static final String TEST = "test";
  @NonNls public static final String ORDER = "order";
  @NonNls public static final String ORDER_NAME = "orderName";
  @NonNls public static final String KIND_SEPARATOR = ":";
  @NonNls public static final String EMPTY = "<empty>";

  /**
   * isTyped decides whether the instantiation is written under TYPE or DATA and whether order
   * comes before or after test in getPath.
   */
  public String instantiation = null;
  public String suite = null;
  public String test = null;
  public String order = null;
  public String typeNameOrParamValue = null;
  public boolean isTyped = false;

  /**
   * Field-by-field copy, so changing the copy's fields leaves this object untouched.
   */
  public CidrGoogleTestLinker copy() {
    CidrGoogleTestLinker cp = new CidrGoogleTestLinker();
    cp.instantiation = instantiation;
    cp.suite = suite;
    cp.test = test;
    cp.order = order;
    cp.typeNameOrParamValue = typeNameOrParamValue;
    cp.isTyped = isTyped;
    return cp;
  }

  @NotNull
  public String getPath() {
    // Null parts are skipped. For example, suite S, data I, test T, order 0 and value 5 give
    // "suite:S/data:I/test:T/order:0/orderName:\"5\"". Typed tests put order before test instead.
    final StringBuilder path = new StringBuilder();
    addToPath(path, SUITE, suite);
    addToPath(path, isTyped ? TYPE : DATA, instantiation);
    if (isTyped) {
      addToPath(path, ORDER, order);
      addToPath(path, TEST, test);
    } else {
      addToPath(path, TEST, test);
      addToPath(path, ORDER, order);
    }
    addToPath(path, ORDER_NAME, encodePathPart(typeNameOrParamValue));
    return path.toString();
  }

  @Contract(pure = true)
  @Nullable
  public String getOrderName() {
    // For example, order "0" with type "int" gives "0 - int", and order "0" with no value gives
    // "0".
    if (order == null)
      return null;
    return order + (typeNameOrParamValue == null ? "" : " - " + typeNameOrParamValue);
  }

  public String getFindPath() {
    // Keeps only suite plus either test or, when test is null, the instantiation, so order and
    // order name never appear.
    final StringBuilder path = new StringBuilder();
    addToPath(path, SUITE, suite);
    if (test != null) {
      addToPath(path, TEST, test);
    } else if (instantiation != null) {
      addToPath(path, isTyped ? TYPE : DATA, instantiation);
    }
    return path.toString();
  }

  private static void addToPath(@NotNull StringBuilder path, @NotNull String partKind, @Nullable String part) {
    if (part != null) {
      // Writes a slash only between parts, so leading null parts leave no leading separator.
      if (!path.isEmpty()) {
        path.append('/');
      }
      path.append(partKind).append(KIND_SEPARATOR).append(part);
    }
  }

  @Nullable
  static CidrGoogleTestLinker parseTestOut(@NotNull String text) {
    final CidrGoogleTestLinker testInfo = new CidrGoogleTestLinker();

    // Text after the first comma carries the value. For example, "I/S.T/0, where GetParam() = 5"
    // yields the prefix "I/S.T/0" and the value "5".
    final Pair<String, String> beforeAfter = splitByFirst(text, ",");
    testInfo.typeNameOrParamValue = getParam(beforeAfter.second);

    // The number of slash-separated parts selects the layout, and any count other than 1, 2 or 3
    // yields null. Empty parts are kept, so a leading or doubled slash changes the count.
    final List<String> parts = StringUtil.split(beforeAfter.first, "/", true, false);
    switch (parts.size()) {
      case 1: // compact form
        // "S.T" gives suite S and test T. Without a dot, test stays null.
        final Pair<String, String> suiteTest = splitByFirst(parts.get(0), ".");
        testInfo.suite = suiteTest.first;
        testInfo.test = suiteTest.second;
        break;

      case 2:
        final Pair<String, String> orderTest = splitByFirst(parts.get(1), ".");
        // typed testcases
        if (orderTest.second == null) {
          final Pair<String, String> suiteTest2 = splitByFirst(parts.get(0), ".");
          // "I/S" with no value and no dot in the first part is an instantiation and suite node.
          if (testInfo.typeNameOrParamValue == null && suiteTest2.second == null) { // instantiation/suite
            testInfo.instantiation = parts.get(0);
            testInfo.suite = parts.get(1);
          } else {
            // "S.T/0" sets test and leaves isTyped false. "S/0, TypeParam = int" has no test and
            // is marked typed.
            testInfo.suite = suiteTest2.first;
            testInfo.test = suiteTest2.second;
            testInfo.order = parts.get(1);
            testInfo.isTyped = testInfo.test == null;

            // GetParam()/0
            if (testInfo.typeNameOrParamValue == null) {
              // The EMPTY marker makes getPatternForCommandLine emit the single "suite.test/order"
              // form.
              testInfo.instantiation = EMPTY;
            }
          }
        }
        // now type instantiation
        else {
          // "S/0.T" is a typed test whose order precedes the test name.
          testInfo.suite = parts.get(0);
          testInfo.order = orderTest.first;
          testInfo.test = orderTest.second;
          testInfo.isTyped = true;
        }
        break;

      case 3:
        testInfo.instantiation = parts.get(0);
        final Pair<String, String> suiteTestFull = splitByFirst(parts.get(1), ".");
        // For example, "I/S.T/0" is data-parameterized, while "I/S/0.T" takes the typed branch
        // below.
        if (suiteTestFull.second != null) { // 1/2/3 -> data/suite.test/order
          testInfo.suite = suiteTestFull.first;
          testInfo.test = suiteTestFull.second;
          testInfo.order = parts.get(2);
        } else { // 1/2/3 -> typed/suite/order.test
          testInfo.isTyped = true;
          testInfo.suite = parts.get(1);
          final Pair<String, String> orderTestLast = splitByFirst(parts.get(2), ".");
          testInfo.order = orderTestLast.first;
          testInfo.test = orderTestLast.second;
        }
        break;

      default:
        return null;
    }

    return testInfo;
  }

  @Contract("null -> null")
  private static String getParam(@Nullable String afterComma) {
    if (afterComma == null)
      return null;
    // Only the text after " = " is kept. When that separator is absent the value is null.
    return splitByFirst(afterComma, " = ").second;
  }

  @NotNull
  public static Pair<String, String> splitByFirst(@NotNull String text, @NotNull String separator) {
    // A missing separator gives after = null, and a separator at the end gives "". For example,
    // ("a.", ".") gives ("a", ""), so callers can tell "no separator" from "empty remainder".
    int commaPos = StringUtil.indexOf(text, separator);
    String before, after;
    if (commaPos < 0) {
      before = text;
      after = null;
    } else {
      before = commaPos == 0 ? "" : text.substring(0, commaPos);
      after = commaPos == text.length() - separator.length() ? "" : text.substring(commaPos + separator.length());
    }
    return Pair.create(before, after);
  }

  @NotNull
  public static CidrGoogleTestLinker create(@NotNull final String locationTestPath) {
    final CidrGoogleTestLinker testInfo = new CidrGoogleTestLinker();

    // Components without ":" and unknown kinds are ignored, and a repeated kind overwrites the
    // earlier value. Fields with no component stay null.
    for (final String pair : CidrTestScopeElementImpl.splitPath(locationTestPath)) {
      Pair<String, String> keyValue = splitByFirst(pair, KIND_SEPARATOR);
      if (keyValue.second == null) {
        continue; // path component 'kind'-'name'
      }
      final String key = keyValue.first;
      final String value = keyValue.second;
      if (DATA.equals(key)) {
        testInfo.instantiation = value;
        testInfo.isTyped = false;
      } else if (TYPE.equals(key)) {
        testInfo.instantiation = value;
        testInfo.isTyped = true;
      } else if (SUITE.equals(key)) {
        testInfo.suite = value;
      } else if (TEST.equals(key)) {
        testInfo.test = value;
      } else if (ORDER.equals(key)) {
        testInfo.order = value;
      } else if (ORDER_NAME.equals(key)) {
        testInfo.typeNameOrParamValue = decodePathPart(value);
      }
    }

    return testInfo;
  }

  public String getConfigurationName() {
    // For example, instantiation I, suite S, test T, order 0 and value 5 give "I-S.T[0 - 5]".
    final StringBuilder cn = new StringBuilder();
    if (instantiation != null) {
      cn.append(instantiation).append("-");
    }
    if (suite != null) {
      cn.append(suite);
    }
    if (test != null) {
      cn.append(".").append(test);
    }
    if (order != null) {
      cn.append("[").append(getOrderName()).append("]");
    }
    return cn.toString();
  }

  @NonNls
  public String getPatternForCommandLine() {
    // Missing parts become "*" wildcards inside the pattern.
    final String test = StringUtil.notNullize(this.test, "*");
    final String suite = StringUtil.notNullize(this.suite, "*");
    final String order = StringUtil.notNullize(this.order, "*");

    if (instantiation != null) {
      if (EMPTY.equals(instantiation)) {
        return String.format("%s.%s/%s", suite, test, order);
      } else {
        // Two colon-separated alternatives: the data layout "I/S.T/0" and the typed layout
        // "I/S/0.T".
        return String.format("%s/%s.%s/%s:%s/%s/%s.%s", instantiation, suite, test, order, instantiation, suite, order, test);
      }
    }
    // Without instantiation or suite, the pattern matches every test.
    if (this.suite == null) {
      return "*";
    }

    return String.format(
      // matches plain, parameterized and typed test name layouts
      "%s.%s:%s/%s.%s:%s.%s/%s:*/%s.%s/*:*/%s/*.%s",
      suite, test, suite, order, test, suite, test, order, suite, test, suite, test);
  }

  @Contract(pure = true)
  @NotNull
  public static String getNonNullName(@Nullable String name) {
    return StringUtil.notNullize(name, getNoName());
  }

  public static String getNoName() {
    // Localized placeholder label from SmRunnerBundle, used when a name is null.
    return SmRunnerBundle.message("sm.test.runner.ui.tests.tree.presentation.labels.test.noname");
  }

  public static String encodePathPart(@Nullable String value) {
    if (value == null) return null;

    // Quotes are escaped before the value is wrapped, so a"b becomes "a\"b", which decodePathPart
    // turns back into a"b.
    StringBuilder sb = new StringBuilder(value);
    StringUtil.escapeQuotes(sb);
    StringUtil.quote(sb);
    return sb.toString();
  }

  public static String decodePathPart(@Nullable String value) {
    if (value == null) return null;

    // Unquoted values pass through unchanged.
    if (StringUtil.isQuotedString(value)) {
      return StringUtil.unescapeChar(StringUtil.unquoteString(value), '"');
    }
    else {
      return value;
    }
  }

  public static boolean isTest(@NotNull String locationWithoutPrefix) {
    CidrGoogleTestLinker linker = CidrGoogleTestLinker.create(locationWithoutPrefix);
    // A location counts as a test only with both suite and test. Typed or instantiated tests also
    // need an order.
    if (linker.suite == null || linker.test == null) {
      return false;
    }
    else {
      boolean ret;
      if (linker.isTyped) {
        ret = linker.order != null;
      }
      else {
        // not typed: fine if not instantiated, otherwise the order component must be present
        ret = linker.instantiation == null || linker.order != null;
      }
      return ret;
    }
  }

  public static boolean isDisabled(@Nullable String locationWithPrefix) {
    if (locationWithPrefix == null || !locationWithPrefix.startsWith("gtest://")) {
      return false;
    }
    
    CidrGoogleTestLinker linker = CidrGoogleTestLinker.create(locationWithPrefix.substring("gtest://".length()));
    if (linker.suite != null && linker.suite.startsWith("DISABLED_")) {
      return true;
    }
    else if (linker.test != null && linker.test.startsWith("DISABLED_")) {
      return true;
    }
    else if (linker.isTyped && linker.instantiation != null && linker.instantiation.startsWith("DISABLED_")) {
      return true;
    }
    
    return false;
  }

  private static final String DISABLED = "DISABLED_";
}
