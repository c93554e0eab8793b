package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

// Stand-in for the host platform's ConsentOptions: the consents this program knows (none; nothing is sent anywhere).
public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();
  private final List<Consent> consents = new ArrayList<>();

  public static ConsentOptions getInstance() { return INSTANCE; }

  /** Picks the consent about feedback in early-access builds. */
  public static Predicate<Consent> condEAPFeedbackConsent() { return c -> "eap.feedback".equals(c.getId()); }

  /** The known consents that match, and whether any of them still needs the user's confirmation. */
  public Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> filter) {
    List<Consent> result = new ArrayList<>();
    for (Consent c : consents) if (filter.test(c)) result.add(c);
    return Pair.create(result, false);
  }
}
