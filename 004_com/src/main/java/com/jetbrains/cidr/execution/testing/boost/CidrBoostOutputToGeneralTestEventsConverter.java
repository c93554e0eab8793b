package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.execution.process.ProcessOutputType;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.execution.testframework.sm.runner.GeneralIdBasedToSMTRunnerEventsConvertor;
import com.intellij.execution.testframework.sm.runner.GeneralTestEventsProcessor;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.cidr.execution.testing.CidrFromTagInLineToGeneralTestEventsConverter;
import com.jetbrains.cidr.execution.testing.CidrMetaParam;
import com.jetbrains.cidr.execution.testing.CidrTestEventProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CidrBoostOutputToGeneralTestEventsConverter extends CidrFromTagInLineToGeneralTestEventsConverter {

  /**
   * Optional trailing duration whose group is the last group of each *_END pattern, so "; testing
   * time: 15ms" yields "15ms" as TIME.
   */
  @RegExp
  private static final String TEST_TIME = "(?:; testing time: (\\d+.+))?\n";
  /**
   * Last line that held only a source location; it is prefixed to the next error message, while
   * untagged output lines in between leave it in place.
   */
  String myPrevLineLocation = null;

  enum Tag {
    MODULE_START("Entering test module \"(.+)\"\n"),
    MODULE_END("Leaving test module \"(.+)\"" + TEST_TIME),
    /**
     * Every location-aware pattern shares an optional prefix: a path with optional drive letter, a
     * line number in "(12)" or ":12" form, then ": ". For "a.cpp(12): Entering test suite \"S\"\n"
     * the groups are "a.cpp", "12" and "S".
     */
    SUITE_START("(?:((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: )?Entering test suite \"(.*)\"\n"),
    SUITE_END("(?:((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: )?Leaving test suite \"(.*)\"" + TEST_TIME),
    SUITE_SKIPPED("(?:((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: )?Test suite \"(.*)\" is skipped because (.*)\n"),
    TEST_START("(?:((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: )?Entering test case \"(.*)\"\n"),
    TEST_END("(?:((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: )?Leaving test case \"(.*)\"" + TEST_TIME),
    TEST_SKIPPED("(?:((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: )?Test case \"(.*)\" is skipped because (.*)\n"),
    EXCEPTION("(?:((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: )?last checkpoint: \"(.*)\" entry."),
    FATAL_ERROR("(?:((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: )?fatal error: in \"(.*)\": (.*)\n"),
    ERROR("(?:((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: )?error: in \"(.*)\": (.*)\n"),
    /**
     * Matches a line holding nothing but a location, such as "a.cpp(40): ".
     */
    PURE_LOCATION("((?:[a-z,A-Z]:)?[^(:]*)[(:]?(\\d+)[)]?: $");

    private final Pattern myTagPattern;

    Tag(@RegExp @NotNull String pattern) {
      myTagPattern = Pattern.compile(pattern);
    }

    /**
     * Tries tags in declaration order and returns the first whose pattern is found anywhere in the
     * line, or null. Order matters because find is used: a "fatal error: in" line also contains an
     * ERROR match, so FATAL_ERROR has to be tried before ERROR.
     */
    @Nullable
    public static TagWithAttr<Tag> parse(@NotNull String line) {
      for (Tag tag : values()) {
        Matcher matcher = tag.myTagPattern.matcher(line);
        if (matcher.find()) {
          Map<Attr, String> attrs = new HashMap<>();
          // Cases fall through on purpose: the *_END tags add TIME and then take the same fields
          // as their start counterparts. Optional groups that did not take part in the match are
          // stored as null.
          switch (tag) {
            case MODULE_END:
              attrs.put(Attr.TIME, matcher.group(2));
            case MODULE_START:
              attrs.put(Attr.NAME, matcher.group(1));
              break;
            case SUITE_END:
            case TEST_END:
              attrs.put(Attr.TIME, matcher.group(4));
            case SUITE_START:
            case SUITE_SKIPPED:
            case TEST_START:
            case TEST_SKIPPED:
            case EXCEPTION:
              attrs.put(Attr.SOURCE_PATH, matcher.group(1));
              attrs.put(Attr.LINE_NUM, matcher.group(2));
              attrs.put(Attr.NAME, matcher.group(3));
              break;
            case ERROR:
            case FATAL_ERROR:
              attrs.put(Attr.SOURCE_PATH, matcher.group(1));
              attrs.put(Attr.LINE_NUM, matcher.group(2));
              attrs.put(Attr.NAME, matcher.group(3));
              attrs.put(Attr.MESSAGE, matcher.group(4));
              break;
            case PURE_LOCATION:
              attrs.put(Attr.SOURCE_PATH, matcher.group(1));
              attrs.put(Attr.LINE_NUM, matcher.group(2));
              break;
            default:
              break;
          }
          return new TagWithAttr<>(tag, attrs);
        }
      }
      return null;
    }
  }

  private final String myTargetName;
  /**
   * Preloaded test tree; when it is null or empty, setupTestTree reports nothing.
   */
  private final List<CidrBoostTestNode> myInfos;
  /**
   * Stays true until a module tag is seen; while true, the outermost suite stands for the module
   * and is never pushed on the name stack.
   */
  boolean myFirstSuiteIsModule = true;
  /**
   * Set by init, so only the first suite entry is taken as the module start.
   */
  boolean myInitialized = false;

  /**
   * Events are built by a CidrTestEventProcessor named "boost"; infos and targetName may both be
   * null.
   */
  public CidrBoostOutputToGeneralTestEventsConverter(@NotNull @NonNls String testFrameworkName,
                                                     @NotNull TestConsoleProperties consoleProperties,
                                                     @NotNull ExecutionConsole console,
                                                     @Nullable List<CidrBoostTestNode> infos,
                                                     @Nullable @NonNls String targetName) {
    super(testFrameworkName, consoleProperties, new CidrTestEventProcessor("boost"), console);
    myInfos = infos;
    myTargetName = targetName;
  }

  /**
   * Reports each node that has a source location and a parent, passing !isTest() as the suite
   * flag, then ends the tree build once all roots are walked.
   */
  @Override
  protected synchronized void setupTestTree(@NotNull GeneralTestEventsProcessor processor) {
    if (myInfos == null || myInfos.isEmpty()) {
      return;
    }

    for (CidrBoostTestNode rootNode : myInfos) {
      rootNode.applyRecursively(testUnitNode -> {
        if (testUnitNode.nodeWithLocationInSources() && testUnitNode.getParent() != null) {
          String parentPath = testUnitNode.getParent().getPath();
          String name = testUnitNode.getName();
          String parentId = parentPath.isEmpty() ? "0" : "0/" + parentPath;
          String nodeId = parentId + "/" + name;
          String location = "boost://" + (parentPath.isEmpty() ? name : parentPath + "/" + name);
          processor.onSuiteTreeNodeAdded(!testUnitNode.isTest(), name, location,
                                         CidrMetaParam.serialize(Pair.pair("target", myTargetName)), nodeId, parentId);
        }
      });
    }
    processor.onBuildTreeEnded();
  }


  /**
   * Handles one output line; the stderr summary check runs before parsing, so summary lines never
   * reach the tag patterns.
   */
  @Override
  protected void processLine(@NotNull Key outputType, @NotNull @NlsSafe String text) {

    // stderr lines starting with "*** " carry the final summary of the run
    if (ProcessOutputType.isStderr(outputType) && text.startsWith("*** ")) {
      myFinalTestReport = text;
      return;
    }
    TagWithAttr<Tag> tag = Tag.parse(text);
    GeneralTestEventsProcessor processor = getProcessor();
    // Untagged lines are plain output. With the current id at the root "0" they go to the console
    // as uncaptured output; otherwise they go to the current test's stdout or stderr. Both paths
    // return early, so myPrevLineLocation survives them.
    if (tag == null) {
      final String testName = myTestNameStack.isEmpty() ? "" : myTestNameStack.peek();
      final String nodeId = getCurrentNodeId();
      if (nodeId.equals("0")) {
        processor.onUncapturedOutput(text, outputType);
        return;
      }
      process(ProcessOutputType.isStdout(outputType)
              ? myEventProcessor.testStdOut(testName, nodeId, outputType, text)
              : myEventProcessor.testErrOut(testName, nodeId, outputType, text)
      );
      return;
    }
    Tag etag = tag.getTag();

    // init attaches the reporter, adds the root node and echoes the module name. It runs on
    // MODULE_START or, without one, on the first SUITE_START.
    Runnable init = () -> {
      processor.onTestsReporterAttached();
      setupRootNode(processor);
      processor.onUncapturedOutput(String.format("Entering test module %s\n", tag.getAttr(Attr.NAME)), ProcessOutputTypes.STDOUT);
      myInitialized = true;
    };
    Runnable done = () -> {
      processor.onUncapturedOutput(String.format("Leaving test module %s\n", tag.getAttr(Attr.NAME)), ProcessOutputTypes.STDOUT);
    };
    switch (etag) {
      case MODULE_END:
        done.run();
        break;
      case MODULE_START:
        // After an explicit module tag, every suite line maps to a real suite node.
        myFirstSuiteIsModule = false;
        init.run();
        break;
      case SUITE_END:
        // Before the suite closes, its nodes that never launched go to fixIgnoredState, which
        // rebuilds their ids with getNodeId; this step runs only with the id-based convertor.
        if (processor instanceof GeneralIdBasedToSMTRunnerEventsConvertor) {
          final SMTestProxy suiteId = ((GeneralIdBasedToSMTRunnerEventsConvertor)processor).findProxyById(getCurrentNodeId());
          if (suiteId != null)
            fixIgnoredState(processor, suiteId, node -> !node.wasLaunched(), proxy -> getNodeId((SMTestProxy)proxy), false);
        }
        // the outermost suite stands for the module when no module tag was printed
        if (myFirstSuiteIsModule && myTestNameStack.isEmpty()) {
          // The check happens before any pop, so the stack is empty only at the outermost suite,
          // which init handled without a push.
          done.run();
          break;
        }
      // Nested suites fall through from SUITE_END. nodeId is read before the pop so it names the
      // closing node; its success and duration are then handed to the enclosing result through
      // update.
      case TEST_END: {
        String nodeName = tag.getAttr(Attr.NAME);
        long durationInMs = getTimeInMs(tag.getAttr(Attr.TIME));
        String nodeId = getCurrentNodeId();
        if (!myTestNameStack.isEmpty()) {
          myTestNameStack.pop();
        }
        boolean succeeded = myTestResultStack.pop().success;
        if (!myTestResultStack.isEmpty()) {
          myTestResultStack.peek().update(succeeded, durationInMs);
        }
        process(etag == Tag.TEST_END
                ? myEventProcessor.testFinished(nodeName, nodeId, String.valueOf(durationInMs), succeeded)
                : myEventProcessor.suiteFinished(nodeName, nodeId));
        break;
      }
      case SUITE_START:
        // The first suite without a prior module tag only initializes and is not pushed; later
        // suites fall through to the normal start path.
        if (myFirstSuiteIsModule && !myInitialized) {
          init.run();
          break;
        }
      case TEST_START: {
        String nodeName = tag.getAttr(Attr.NAME);
        // parentId is read before the push, and nodeId and location after it, so they describe the
        // parent and the new node; each started node begins with a successful, zero-duration
        // result.
        String parentId = getCurrentNodeId();
        myTestNameStack.push(nodeName);
        myTestResultStack.push(TestResult.create(true, 0));
        String nodeId = getCurrentNodeId();
        String location = getLocationFromId();
        String metainfo = createMetainfo(tag.getAttr(Attr.LINE_NUM));
        process(etag == Tag.TEST_START
                ? myEventProcessor.testStarted(nodeName, parentId, nodeId, location, metainfo)
                : myEventProcessor.suiteStarted(nodeName, parentId, nodeId, location, metainfo));
        break;
      }
      case SUITE_SKIPPED:
      case TEST_SKIPPED:
        String attrName = tag.getAttr(Attr.NAME);
        if (attrName != null) {
          // A skip line may name a full path, and only its last segment is used, so "S1/t2" gives
          // "t2".
          List<String> path = StringUtil.split(attrName, "/");
          if (!path.isEmpty()) {
            String nodeName = path.get(path.size() - 1);
            String parentId = getCurrentNodeId();
            // The name is pushed only to compute nodeId and location, then popped at once, so a
            // skipped node never stays open and gets no result entry.
            myTestNameStack.push(nodeName);
            String nodeId = getCurrentNodeId();
            String location = getLocationFromId();
            myTestNameStack.pop();
            String metainfo = createMetainfo(tag.getAttr(Attr.LINE_NUM));
            List<ServiceMessageBuilder> msgs = new ArrayList<>();
            msgs.addAll(etag == Tag.TEST_SKIPPED
                        ? myEventProcessor.testStarted(nodeName, parentId, nodeId, location, metainfo)
                        : myEventProcessor.suiteStarted(nodeName, parentId, nodeId, location, metainfo));
            // Start and ignore messages are processed together, with the whole log line as the
            // ignore text.
            msgs.addAll(myEventProcessor.testUnitIgnore(nodeName, nodeId, text));
            process(msgs);
          }
        }
        break;
      case EXCEPTION:
      case ERROR:
      case FATAL_ERROR:
        // Any error marks the innermost open node failed, and that failure is handed to its parent
        // when the node exits. The reported message is the stored location line, if any, joined
        // with this line.
        if (!myTestResultStack.isEmpty()) {
          myTestResultStack.peek().update(false, 0);
        }
        ((GeneralIdBasedToSMTRunnerEventsConvertor)processor).onError(
          getCurrentNodeId(), "", StringUtil.notNullize(myPrevLineLocation)+ text, false);
        break;
      case PURE_LOCATION:
        myPrevLineLocation = text;
        break;
      default:
        break;
    }
    // Every tag except PURE_LOCATION clears the stored location, so it only attaches to an error
    // that directly follows it among tagged lines.
    if (etag != Tag.PURE_LOCATION) {
      myPrevLineLocation = null;
    }
  }

  private void setupRootNode(@NotNull GeneralTestEventsProcessor processor) {
    processor.onRootPresentationAdded(myTargetName, null, "boost://CIDRRerun?" + createMetainfo(""));
  }

  /**
   * Serializes the target and source line as metainfo; line is null when the log line had no
   * location.
   */
  @NotNull
  private String createMetainfo(@Nullable String line) {
    return CidrMetaParam.serialize(Pair.pair("target", myTargetName), Pair.pair("line", line));
  }

  @Nullable
  private static String getNodeId(@NotNull SMTestProxy node) {
    String locationURL = node.getLocationUrl();
    if (locationURL != null && locationURL.startsWith("boost://")) {
      return "0/" + locationURL.substring("boost://".length());
    }
    return null;
  }
}
