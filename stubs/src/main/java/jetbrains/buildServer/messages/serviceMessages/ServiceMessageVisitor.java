// Stand-in for the CI service-messages library's ServiceMessageVisitor: receives each service message read from a
// test run's output.
package jetbrains.buildServer.messages.serviceMessages;

import java.util.Map;

public interface ServiceMessageVisitor {
  /** A message such as "##teamcity[testStarted name='t' nodeId='1']": its [name] and its attributes, unescaped. */
  void visitServiceMessage(String name, Map<String, String> attributes);
}
