/*
 * Turns Google Test console output, fed one line at a time, into test-tree events for the IDE's
 * test runner. parse classifies a line by trying the Tag patterns in order, with boolean flags
 * enabling some tags only in certain states. processLine first sends any text in the line to the
 * currently open node, then opens or closes nodes. ensureOpen and closeLastNode keep the inherited
 * name and result stacks in step with one another. setupTestTree can prebuild a static tree from
 * linkers before the run starts, and a failure report that spans several lines is held in
 * myLongFail until the next structural line arrives.
 */
package com.jetbrains.cidr.execution.testing.google;

import com.intellij.execution.process.ProcessOutputType;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.GeneralTestEventsProcessor;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.jetbrains.cidr.execution.testing.CidrFromTagInLineToGeneralTestEventsConverter;
import com.jetbrains.cidr.execution.testing.CidrMetaParam;
import com.jetbrains.cidr.execution.testing.CidrTestEventProcessor;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CidrGoogleOutputToGeneralTestEventsConverter extends CidrFromTagInLineToGeneralTestEventsConverter {
  /**
   * parse takes the first constant in declaration order whose pattern is found, so order matters.
   * SUITE_END must come before SUITE_START, because "from (.*)\n" would also match a suite-end
   * line with its time.
   */
  enum Tag {
    // [==========] 6 tests from 6 test suites ran. (567 ms total)
    MODULE_END("\\[==========] \\d(?:[^()]?\\d)* tests? from \\d(?:[^()]?\\d)* tests? (?:(?:case|suite)s?)? ran\\. [(:](\\d(?:[^()]?\\d)* ms)(?: total)?\\)?\n"),
    // [==========] Running 22 tests from 6 test suites.
    MODULE_START("\\[==========] Running \\d(?:[^()]?\\d)* tests? from \\d(?:[^()]?\\d)* test (?:(?:case|suite)s?)?\\."),

    // [----------] 2 tests from AllValuesTests/ParamsTest (53 ms total)
    SUITE_END("\\[----------] \\d(?:[^()]?\\d)* tests? from (.*) [(:](\\d(?:[^()]?\\d)* ms)(?: total)?\\)?\n"),
    // [----------] 2 tests from AllValuesTests/ParamsTest
    SUITE_START("\\[----------] \\d(?:[^()]?\\d)* tests? from (.*)\n"),

    // [       OK ] AllValuesTests/ParamsTest.ValuesOverride/v1_true (52 ms)
    // or
    // [       OK ] MacroTest.SimpleExpression (Name=Value) (4 ms)
    TEST_END("\\[\\s*(OK|FAILED|SKIPPED)\\s*]\\s*(.*) [(:](\\d(?:[^()]?\\d)* ms)(?: total)?\\)?\n"),
    // [   FAILED ] BigOmicronTest.CharacterDataTest_buf1_moreThanMax_nonverbose_noglobal_utf8_getOnly_addCdata, where GetParam() = 4-byte object <02-00 00-00>
    // where the parameter value may span several lines
    TEST_END_FAILED_MULTILINE_START("\\[\\s*FAILED\\s*]\\s*([^, ]*, where GetParam\\(\\) = .*)\n"),
    // Last line of a multiline failure, ending with the time, e.g. " (0 ms)"
    TEST_END_FAILED_MULTILINE_END(" [(:](\\d(?:[^()]?\\d)* ms)(?: total)?\\)?\n"),
    // [ RUN      ] UnitTests/StatisticalTests.TestBuildTests/1
    // or
    // [ RUN      ] MacroTest.SimpleExpression (Name=Value)
    TEST_START("\\[\\s*RUN\\s*]\\s*(.*)\n"),

    // [----------] Global test environment set-up.
    // [----------] Global test environment tear-down
    SETUP_TEARDOWN("\\[----------] Global test environment (set-up|tear-down)[.]?\n"),
    // Note: Google Test filter = ...
    FILTER_NOTE_PREFIX("Note: Google Test filter = (.*)\n"),

    // [  PASSED  ] 1 test.
    // [  PASSED  ] 3 tests.
    FINAL_STATUS("\\[\\s*(PASSED|FAILED|SKIPPED)\\s*](.*)\n"),
    // 103 FAILED TESTS
    FINAL_FAILED_REPORT("\\s*\\d(?:[^()]?\\d)* FAILED TESTS?\n"),

    /**
     * Tried last, after every other tag. Its group 1, with any text before the match, becomes the
     * line's message.
     */
    INFO("\\[(?:----------|==========]) (.*)\n");

    private final Pattern myTagPattern;

    Tag(@RegExp @NotNull String pattern) {
      myTagPattern = Pattern.compile(pattern);
    }
  }

  /**
   * Test paths used to prebuild the tree in setupTestTree. This may be null or empty, in which
   * case nothing is prebuilt.
   */
  private final List<CidrGoogleTestLinker> myInfos;
  private final String myTargetName;

  /**
   * Maps the id of a closed node to that id plus "/reopen:". When the same path is opened again,
   * getCurrentNodeId follows the chain, so the new node gets a distinct id. For example, "X"
   * becomes "X/reopen:", and after a second close "X/reopen:" becomes "X/reopen:/reopen:".
   */
  @NonNls protected final HashMap<String, String> myRenamedClosedNodeIds = new HashMap<>();
  /**
   * Once true, ensureOpen and closeLastNode do nothing. It is set by MODULE_END or by process
   * termination.
   */
  private boolean myFinished = false;
  /**
   * The pending TEST_END_FAILED_MULTILINE_START tag. While it is set, line text is not routed to
   * any node.
   */
  private TagWithAttr<Tag> myLongFail = null;

  public CidrGoogleOutputToGeneralTestEventsConverter(
    @NotNull @NonNls String testFrameworkName,
    @NotNull TestConsoleProperties consoleProperties,
    @NotNull ExecutionConsole console,
    @Nullable List<CidrGoogleTestLinker> linkers,
    @Nullable @NonNls String targetName) {
    super(testFrameworkName, consoleProperties, new CidrTestEventProcessor("gtest"), console);
    myInfos = linkers;
    myTargetName = targetName;
  }

  /**
   * Builds the static tree with runState false, so no start or finish events are sent. It then
   * empties both stacks and the rename map so the real run starts from the root. Finally it marks
   * nodes whose location is disabled as ignored. myConsole must be an SMTRunnerConsoleView.
   */
  protected synchronized void setupTestTree(@NotNull GeneralTestEventsProcessor processor) {
    if (myInfos == null || myInfos.isEmpty()) {
      return;
    }
    for (CidrGoogleTestLinker linker : myInfos) {
      ensureOpen(processor, linker, false);
    }
    myRenamedClosedNodeIds.clear();
    // Nodes opened for the last linker are never closed by the prebuild, so they would otherwise
    // stay on the stacks.
    while (!myTestNameStack.isEmpty()) {
      myTestNameStack.pop();
    }
    while (!myTestResultStack.isEmpty()) {
      myTestResultStack.pop();
    }
    processor.onBuildTreeEnded();
    final SMTestProxy testsRootNode = ((SMTRunnerConsoleView)myConsole).getResultsViewer().getTestsRootNode();
    fixIgnoredState(processor, testsRootNode, node -> CidrGoogleTestLinker.isDisabled(node.getLocationUrl()), CidrGoogleOutputToGeneralTestEventsConverter::getNodeId, false);
  }

  @Nullable
  private static String getNodeId(@NotNull SMTestProxy node) {
    final String locationURL = node.getLocationUrl();
    if (locationURL == null || !locationURL.startsWith("gtest://")) return null;
    return "0/" + locationURL.substring("gtest://".length());
  }

  /**
   * A digit followed by digits that may each be preceded by one non-parenthesis character, so
   * "1234", "1,234" and "1 234" all match.
   */
  @RegExp
  @NonNls
  private static final String DIGITS = "\\d(?:[^()]?\\d)*";
  /**
   * Matches a trailing time such as " (12 ms)\n" or " (53 ms total)\n". It also accepts ":" in
   * place of the opening parenthesis.
   */
  @RegExp
  @NonNls
  private static final String TEST_TIME = " [(:](" + DIGITS + " ms)(?: total)?\\)?\n";

  /**
   * Parsing state. Test ends are allowed only after TEST_START or MODULE_END. The
   * multiline-failure end line is allowed only after its start line. The final status and report
   * lines are allowed only after MODULE_END.
   */
  boolean myCanParse_TEST_END = false;
  /**
   * Set by SUITE_END so that the single blank line following it is swallowed.
   */
  boolean myNewlineAfter_SUITE_END = false;
  boolean myCanParse_TEST_END_FAILED_MULTILINE_END = false;
  boolean myCanParse_FINAL_XXXX = false;

  @NotNull
  public TagWithAttr<Tag> parse(@NotNull String line) {
    Map<Attr, String> attrs = new HashMap<>();
    if (myNewlineAfter_SUITE_END) {
      myNewlineAfter_SUITE_END = false;
      if (line.equals("\n")) {
        // This returns INFO with no message, so the blank line is never printed as output.
        return new TagWithAttr<>(Tag.INFO, attrs);
      }
    }
    for (Tag tag : Tag.values()) {
      // Skips tags that the current state flags do not allow.
      if (tag == Tag.TEST_END_FAILED_MULTILINE_END && !myCanParse_TEST_END_FAILED_MULTILINE_END
          || (tag == Tag.TEST_END || tag == Tag.TEST_END_FAILED_MULTILINE_START) && !myCanParse_TEST_END
          || (tag == Tag.FINAL_STATUS || tag == Tag.FINAL_FAILED_REPORT) && !myCanParse_FINAL_XXXX) {
        continue;
      }
      final Matcher matcher = tag.myTagPattern.matcher(line);
      if (matcher.find()) {
        switch (tag) {
          // After the module ends, Google Test prints its summary. Enabling TEST_END and the FINAL
          // tags lets those lines be recognized instead of shown as plain output.
          case MODULE_END:
            attrs.put(Attr.TIME, matcher.group(1));
            myCanParse_TEST_END = true;
            myCanParse_TEST_END_FAILED_MULTILINE_END = false;
            myCanParse_FINAL_XXXX = true;
            break;
          case MODULE_START:
            myCanParse_TEST_END = false;
            myCanParse_TEST_END_FAILED_MULTILINE_END = false;
            myCanParse_FINAL_XXXX = false;
            break;
          case SUITE_START:
            myCanParse_TEST_END = false;
            myCanParse_TEST_END_FAILED_MULTILINE_END = false;
            attrs.put(Attr.NAME, matcher.group(1));
            break;
          case SUITE_END:
            myCanParse_TEST_END = false;
            myCanParse_TEST_END_FAILED_MULTILINE_END = false;
            attrs.put(Attr.NAME, matcher.group(1));
            attrs.put(Attr.TIME, matcher.group(2));
            myNewlineAfter_SUITE_END = true;
            break;
          case TEST_START:
            myCanParse_TEST_END = true;
            myCanParse_TEST_END_FAILED_MULTILINE_END = false;
            attrs.put(Attr.NAME, matcher.group(1));
            break;
          case TEST_END:
            myCanParse_TEST_END = false;
            myCanParse_TEST_END_FAILED_MULTILINE_END = false;
            attrs.put(Attr.SUCCEEDED, matcher.group(1));
            attrs.put(Attr.NAME, matcher.group(2));
            attrs.put(Attr.TIME, matcher.group(3));
            break;
          case TEST_END_FAILED_MULTILINE_START:
            // NAME keeps the whole "name, where GetParam() = ..." text. TIME is "0 ms" and is kept
            // if the next structural line is not a multiline end. myCanParse_TEST_END stays as it
            // was.
            myCanParse_TEST_END_FAILED_MULTILINE_END = true;
            attrs.put(Attr.SUCCEEDED, "FAILED");
            attrs.put(Attr.NAME, matcher.group(1));
            attrs.put(Attr.TIME, "0 ms");
            break;
          case TEST_END_FAILED_MULTILINE_END:
            // If the end line has text before its time, that text plus "\n" replaces this message
            // further down.
            attrs.put(Attr.MESSAGE, line);
            attrs.put(Attr.TIME, matcher.group(1));
            break;
          case SETUP_TEARDOWN:
            break;
        }
        final String outText = line.substring(0, matcher.start());
        if (tag == Tag.INFO) {
          // Drops the bracketed marker and the trailing newline, keeping only the text after it.
          attrs.put(Attr.MESSAGE, outText + matcher.group(1));
        } else if (!outText.isEmpty()) {
          attrs.put(Attr.MESSAGE, outText + "\n");
        }
        return new TagWithAttr<>(tag, attrs);
      }
    }
    attrs.put(Attr.MESSAGE, line);
    return new TagWithAttr<>(Tag.INFO, attrs);
  }

  @Override
  public synchronized void flushBufferOnProcessTermination(int exitCode) {
    // Marks the converter finished after the base flush, so any later line no longer changes the
    // tree.
    super.flushBufferOnProcessTermination(exitCode);
    myFinished = true;
  }

  /**
   * Output is routed before the tag is handled. Text printed before a TEST_END therefore lands in
   * the test being ended, not in its parent.
   */
  protected synchronized void processLine(@NotNull Key outputType, @NotNull @NlsSafe String text) {
    final TagWithAttr<Tag> tag = parse(text);
    String outText = tag.getAttr(Attr.MESSAGE);
    final GeneralTestEventsProcessor processor = getProcessor();
    if (outText != null && !outText.isEmpty() && myLongFail == null) {
      String testName = myTestNameStack.isEmpty() ? "" : myTestNameStack.peek();
      String nodeId = getCurrentNodeId();
      // At the root id "0", or with no test name, the text goes to uncaptured output. The method
      // then returns without handling the line's tag.
      if (nodeId.equals("0") || testName == null) {
        processor.onUncapturedOutput(outText, outputType);
        return;
      } else {
        if (ProcessOutputType.isStdout(outputType)) {
          process(myEventProcessor.testStdOut(testName, nodeId, outputType, outText));
        } else {
          process(myEventProcessor.testErrOut(testName, nodeId, outputType, outText));
        }
      }
    }
    final Tag kind = tag.getTag();
    // Any structural line ends a pending multiline failure with the FAILED status from its start.
    // The time comes from this line if it is the multiline end, otherwise from the start tag,
    // which is "0 ms".
    if (kind != Tag.INFO && myLongFail != null) {
      TagWithAttr<Tag> part1 = myLongFail;
      TagWithAttr<Tag> part2 = kind == Tag.TEST_END_FAILED_MULTILINE_END ? tag : part1;
      closeLastNode(processor, part1.getAttr(Attr.SUCCEEDED), getTimeInMs(part2.getAttr(Attr.TIME)), true);
      myLongFail = null;
    }
    switch (kind) {
      case MODULE_END:
        // The size is read once because each closeLastNode pops. Every open node is closed with no
        // status and zero time.
        final int testStackSize = myTestNameStack.size();
        for (int i = 0; i < testStackSize; i++) {
          closeLastNode(processor, null, 0, true);
        }
        myFinished = true;
        break;
      case MODULE_START:
        processor.onTestsReporterAttached();
        // The root location carries "CIDRRerun" and the target metainfo.
        setupRootNode(processor);
        break;
      case SUITE_START:
      case TEST_START:
        ensureOpen(tag, processor);
        break;
      case SUITE_END:
      case TEST_END:
        // SUITE_END has no SUCCEEDED attribute, so its status is null. The suite's result then
        // comes only from what its children folded into the result stack.
        closeLastNode(processor, tag.getAttr(Attr.SUCCEEDED), getTimeInMs(tag.getAttr(Attr.TIME)), true);
        break;
      case TEST_END_FAILED_MULTILINE_START:
        myLongFail = tag;
        break;
    }
  }

  private void setupRootNode(@NotNull final GeneralTestEventsProcessor processor) {
    processor.onRootPresentationAdded(myTargetName, null, "gtest://CIDRRerun?" + createMetainfo());
  }

  private void ensureOpen(@NotNull final TagWithAttr<Tag> tag, @NotNull final GeneralTestEventsProcessor processor) {
    if (myFinished) return;
    final String attr = tag.getAttr(Attr.NAME);
    if (attr == null) return;
    // A null linker means the name was not recognized as a test path, and the line opens nothing.
    final CidrGoogleTestLinker linker = CidrGoogleTestLinker.parseTestOut(attr);
    if (linker == null) return;
    ensureOpen(processor, linker, true);
  }

  private void ensureOpen(@NotNull final GeneralTestEventsProcessor processor, @NotNull final CidrGoogleTestLinker linker, boolean runState) {
    // Finds how much of the new path is already open, closes everything below that point, then
    // opens the rest. For example, with "suite:A" and "test:x" open and the new path "suite:A"
    // then "test:y", one part is shared, "test:x" is closed and "test:y" is opened.
    final String[] pathPartsAsNodeIds = ArrayUtil.toStringArray(CidrTestScopeElementImpl.splitPath(linker.getPath()));
    int partsCount = pathPartsAsNodeIds.length;

    String orderNamePart = null;
    // A trailing "orderName:" part is not opened as a node. Instead it is appended to the location
    // of the "order" node and of every part after it.
    if (partsCount > 0 && "orderName".equals(CidrGoogleTestLinker.splitByFirst(pathPartsAsNodeIds[partsCount - 1], ":").first)) {
      orderNamePart = pathPartsAsNodeIds[partsCount - 1];
      partsCount--;
    }

    int lastCommonParent = 0;
    for (final String pathPartAsNodeId : myTestNameStack) {
      // The comparison stops at the first mismatch or when the new path runs out.
      if (lastCommonParent < partsCount && pathPartsAsNodeIds[lastCommonParent].equals(pathPartAsNodeId)) {
        lastCommonParent++;
      }
      else break;
    }

    final int testStackSize = myTestNameStack.size();
    // The bound is read before the loop because each close pops the stack.
    for (int i = lastCommonParent; i < testStackSize; i++) {
      closeLastNode(processor, null, 0, runState);
    }

    String addLocationPart = null;
    for (int i = lastCommonParent; i < partsCount; i++) {
      final Pair<String, String> keyValue = CidrGoogleTestLinker.splitByFirst(pathPartsAsNodeIds[i], ":");
      final String presentableName;
      if ("order".equals(keyValue.first)) {
        addLocationPart = orderNamePart;
        presentableName = linker.getOrderName();
      }
      else {
        presentableName = keyValue.second;
      }
      // Each part string itself is pushed as the node's stack entry. The presentable name is the
      // text after the first ":", or the linker's order name for an "order" part.
      openNewNode(processor, pathPartsAsNodeIds[i], CidrGoogleTestLinker.getNonNullName(presentableName), addLocationPart, runState);
    }
  }

  @Override
  @NotNull
  protected String getCurrentNodeId() {
    // Follows renames until it reaches an id that has not been closed.
    String id = super.getCurrentNodeId();
    while (myRenamedClosedNodeIds.containsKey(id)) {
      id = myRenamedClosedNodeIds.get(id);
    }
    return id;
  }

  private void openNewNode(@NotNull final GeneralTestEventsProcessor processor,
                           @NotNull final String pathPartAsNodeId,
                           @NotNull final String presentableName,
                           @Nullable final String addLocationPart,
                           final boolean runState) {
    // The parent id is read before the push. The node's own id and location are read after it.
    final String parentId = getCurrentNodeId();
    myTestNameStack.push(pathPartAsNodeId);
    final String location = addLocationPart == null
                            ? getLocationFromId()
                            : getLocationFromId() + CidrTestScopeElement.SEPARATOR + addLocationPart;
    // A fresh result entry, successful with zero time, that its children fold into as they close.
    myTestResultStack.push(TestResult.create(true, 0));
    final String nodeId = getCurrentNodeId();
    boolean test = CidrGoogleTestLinker.isTest(location);
    final String metainfo = createMetainfo();
    if (runState) {
      if (test) {
        process(myEventProcessor.testStarted(presentableName, parentId, nodeId, location, metainfo));
      }
      else {
        process(myEventProcessor.suiteStarted(presentableName, parentId, nodeId, location, metainfo));
      }
    } else {
      // Without runState the node is only added to the static tree. Any location that isPath does
      // not report as a test becomes a suite.
      processor.onSuiteTreeNodeAdded(!test, presentableName, "gtest://" + location, metainfo, nodeId, parentId);
    }
  }

  @NotNull
  private String createMetainfo() {
    return CidrMetaParam.serialize(Pair.pair("target", myTargetName));
  }

  @NotNull
  private static String getPresentableName(@NotNull String name) {
    // The text after the first ":". A null part becomes the empty string.
    return StringUtil.notNullize(CidrGoogleTestLinker.splitByFirst(name, ":").second);
  }

  private void closeLastNode(@NotNull final GeneralTestEventsProcessor processor,
                             @Nullable String statusOFS,
                             long durationInMs,
                             final boolean runState) {
    // When there is nothing open, the id is still recorded as renamed before the return.
    if (myFinished) return;

    String nodeId = getCurrentNodeId();
    // Read before the pop, while the closing node is still on top of the stack.
    String location = getLocationFromId();

    myRenamedClosedNodeIds.put(nodeId, nodeId + "/reopen:");

    if (myTestNameStack.isEmpty()) {
      return;
    }
    final String nodeName = myTestNameStack.pop();
    boolean succeeded = myTestResultStack.pop().success;
    // An explicit status can only turn a success into a failure, and "FAILED" is compared ignoring
    // case. A null status keeps whatever the children folded in.
    if (succeeded && statusOFS != null) {
      succeeded = !"FAILED".equalsIgnoreCase(statusOFS);
    }
    if (!myTestResultStack.isEmpty()) {
      // Folds this node's outcome and duration into its parent, so one failing test marks its
      // whole suite as failed.
      myTestResultStack.peek().update(succeeded, durationInMs);
    }
    if (runState) {
      String presentableName = getPresentableName(nodeName);
      if (CidrGoogleTestLinker.isTest(location)) {
        // The test is reported as skipped only when the status is "SKIPPED". The duration is
        // passed as a decimal string.
        process(myEventProcessor.testFinished(presentableName, nodeId, String.valueOf(durationInMs), succeeded, "SKIPPED".equalsIgnoreCase(statusOFS)));
      }
      else {
        process(myEventProcessor.suiteFinished(presentableName, nodeId));
      }
    }
  }
}
