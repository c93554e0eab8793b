/*
 * Opens feedback and consent dialogs and starts feedback requests for the IDE, mostly by calling
 * further steps through java.lang.reflect.Method objects that i.d returns for a constant and a
 * long key. Several public T overloads check their text argument first and pass a key derived from
 * k onward. Some call show() on the DialogWrapper they get back, hiding the splash first where
 * they do so, and others return a CompletableFuture; one future path posts its work to the Swing
 * event thread and another passes a Supplier with the application executor service. Several
 * methods take the key split into a byte and two ints and rebuild it before use. Static arrays a
 * and b hold encoded strings and their lazily decoded forms, read through a(int,int,int), and
 * every Throwable is rethrown unchanged through rethrow$.
 */
package com.intellij.ide.Z.o;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.Z.g.TS;
import com.intellij.ide.Z.l.R;
import com.intellij.ide.Z.l.T2;
import com.intellij.ide.Z.l.TO;
import com.intellij.ide.Z.l.Zr;
import com.intellij.ide.Z.y;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class a {
  /**
   * Encoded strings, filled once by the static initializer and indexed by the slot a(int,int,int)
   * computes; that method decodes a copy of an entry, so the entries here stay encoded.
   */
  private static final String[] a;
  /**
   * Cache parallel to a with 15 slots; a null entry means that slot has not been decoded yet, and
   * a(int,int,int) fills each entry on first use.
   */
  private static final String[] b;

  // Decodes the packed string table; each part is prefixed by its length and xor-masked per position.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first part; each later part's length is read as a char from the packed text
    // itself.
    char partLength = '\u0012';
    // Starts at -1 so the pos++ at the loop top lands on 0 for the first part, and for every later
    // part steps over the length char just read.
    int pos = -1;
    // Pass key, xored with the per-position mask; the second pass replaces it with another value.
    int partKey = 44;
    boolean secondPass = false;
    while (true) {
      pos++;
      String part = packed.substring(pos, pos + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters: index 8 gives 8 % 7 = 1 and so mask 61, the
        // same mask as index 1.
        switch (index % 7) {
          case 0:
            mask = 118;
            break;
          case 1:
            mask = 61;
            break;
          case 2:
            mask = 102;
            break;
          case 3:
            mask = 97;
            break;
          case 4:
            mask = 34;
            break;
          case 5:
            mask = 49;
            break;
          default:
            mask = 39;
        }
        // Xor with partKey ^ mask is its own inverse, so applying the same step twice gives back
        // the original char.
        chars[index] = (char) (chars[index] ^ (partKey ^ mask));
        index++;
      } while (index < chars.length);
      // Parts are stored in the order they are read, first pass before second, and count keeps
      // rising across both passes; intern() lets equal texts share one String.
      decoded[count++] = new String(chars).intern();
      // Worked example: a part of length 3 read at pos 0 moves pos to 3; if 3 is still inside the
      // text, the char at 3 gives the next length and the next pos++ starts reading at 4.
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      // Reaching the end of the first text resets pos, length and key for the second text;
      // reaching the end of the second text exits the loop.
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0014';
      pos = -1;
      partKey = 114;
      secondPass = true;
    }
    // These entries still go through a second decoding step in a(int,int,int) before any caller
    // sees them.
    a = decoded;
    b = new String[15];
  }

  /**
   * Checks purpose, then makes one reflective call with a key derived from k, the source, a value
   * read with get(null) from the object i.c returns for a constant, and the purpose; nothing is
   * returned or shown here.
   */
  public static void T(long k, @NotNull @NlsSafe R source, @NotNull @NlsSafe String purpose) {
    try {
      long callKey = k ^ 0x7ee0eee0ec51L;
      // A null purpose leads to an extra reflective call with the number 0; the other overloads
      // use 1 to 11 the same way, the slot numbers T(int) switches on. If that call returns
      // normally, execution continues with the null purpose.
      if (purpose == null) {
        Object[] args = i.a(0);
        Method method = i.d(6198727871916293609L, k);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = i.a(callKey, source, i.c(6197356395283202366L, k).get(null), purpose);
      Method method = i.d(6197287393839817601L, k);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow$ throws the Throwable as it is, so checked exceptions pass through without being
      // wrapped or declared.
      throw rethrow$(thrown);
    }
  }

  /**
   * Looks up a consent and, for a positive k, shows a dialog built from it with the given purpose;
   * with a positive k and no consent found it returns without showing anything.
   */
  public static void T(@NotNull @NlsSafe String purpose, long k) {
    try {
      long consentKey = k ^ 0x221caecc88d3L;
      long dialogKey = k ^ 0x30d5bd73aaecL;
      // The derived key is split into its top 8 bits, the 32 bits below them and the low 24 bits;
      // for 0x0102030405060708 that gives 0x01, 0x02030405 and 0x060708, the form the byte/int/int
      // overloads rebuild.
      int dialogKeyHigh = (int) (dialogKey >>> 56);
      int dialogKeyMiddle = (int) (dialogKey << 8 >>> 32);
      int dialogKeyLow = (int) (dialogKey << 40 >>> 40);
      if (purpose == null) {
        Object[] args = i.a(1);
        Method method = i.d(-4092635647750787877L, k);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The single long argument matches the parameter list of static T(long), whose result is a
      // Consent or null.
      Object[] consentArgs = i.a(consentKey);
      Method findConsent = i.d(-4093174121633332247L, k);
      Consent consent;
      try {
        consent = (Consent) findConsent.invoke(null, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      if (k > 0L) {
        if (dialog == null) {
          return;
        }
        // These arguments follow the parameter order of Z(byte, String, Consent, int, int), which
        // builds its dialog from the consent and the text.
        Object[] dialogArgs = i.a((byte) dialogKeyHigh, purpose, consent, dialogKeyMiddle, dialogKeyLow);
        Method createDialog = i.d(-4093081533619311873L, k);
        try {
          dialog = createDialog.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialogWrapper = (DialogWrapper) dialog;
      // The splash is hidden before show(); if the dialog is modal, show() returns only after it
      // closes, so hiding the splash afterwards would leave it up while the dialog is open.
      SplashManagerKt.hideSplash();
      dialogWrapper.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Two reflective calls in fixed order: the first takes no arguments and its result becomes the
   * last argument of the second, which also gets a key derived from k, the source and the content.
   */
  public static void T(R source, u content, long k) {
    try {
      long callKey = k ^ 0x19e6ae0e3f9dL;
      Object[] args = i.d();
      Method method = i.d(-8804690194293356072L, k);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = i.a(callKey, source, content, value);
      Method callMethod = i.d(-8805285993558380467L, k);
      try {
        callMethod.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a dialog through a reflective call whose arguments follow the private T(R, u, long,
   * String) overload, then hides the splash and shows the dialog; a null purpose first triggers
   * the slot-2 call.
   */
  public static void T(long k, R source, @NotNull @NlsSafe u content, @NotNull @NlsSafe String purpose) {
    try {
      long key = k ^ 0x3099de79c2d1L;
      if (purpose == null) {
        Object[] args = i.a(2);
        Method method = i.d(-5019489621210115656L, k);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = i.a(source, content, key, purpose);
      Method method = i.d(-5021008042739323711L, k);
      DialogWrapper dialogWrapper;
      try {
        dialogWrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialogWrapper.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Rebuilds the long key from its three parts, then follows the same two-call order as T(R, u,
   * long); the no-argument call's result goes last, where T(G, boolean, long, String, String)
   * expects its title.
   */
  public static void T(G feedbackView, byte keyHigh, @Nullable int keyMiddle, int keyLow, boolean active,
      @Nullable String feedbackText) {
    try {
      // the key is split into three parameters and packed back together here
      long l = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // l is the key used to look up the Methods here, while k, derived from it, is the key passed
      // on as an argument.
      long k = l ^ 0x4c4830f13125L;
      Object[] args = i.d();
      Method method = i.d(-5438268906124756848L, l);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = i.a(feedbackView, active, k, feedbackText, value);
      Method callMethod = i.d(-5439026466943010681L, l);
      try {
        callMethod.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a dialog for the feedback view, updates the view with active and feedbackText, then
   * shows the dialog; this path does not hide the splash.
   */
  public static void T(G feedbackView, boolean active, @Nullable long k,
      @Nullable @NotNull @NlsSafe String feedbackText, @NotNull @NlsSafe String title) {
    try {
      long dialogKey = k ^ 0x3628e2bed363L;
      long key = k ^ 0x2730cfc54a80L;
      // A null title triggers the slot-3 call before the dialog is built.
      if (title == null) {
        Object[] args = i.a(3);
        Method method = i.d(-8815951632792818104L, k);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Arguments follow Z(long, G, u, String); the value in the u position is read with get(null)
      // from the object i.c returns.
      Object[] args = i.a(dialogKey, feedbackView, i.c(-8817801073682186809L, k).get(null), title);
      Method method = i.d(-8816025093256851240L, k);
      DialogWrapper dialogWrapper;
      try {
        dialogWrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The view is updated after the dialog exists and before show(), so the dialog opens with
      // this state already set; this call is made on feedbackView itself, not statically.
      Object[] viewArgs = i.a(key, active, feedbackText);
      Method viewMethod = i.d(-8817871254073266710L, k);
      try {
        viewMethod.invoke(feedbackView, viewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialogWrapper.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Calls source reflectively to get a T2, then hands a Supplier that reads a TO from that T2,
   * together with the application executor service, to another reflective call whose result is
   * returned as the CompletableFuture.
   */
  public static CompletableFuture T(@Nullable byte keyHigh, @Nullable String title, int keyMiddle, R source,
      Zr settings, Map feedback, int keyLow) {
    try {
      // Rebuilds the key: keyHigh << 56 fills the top byte, keyMiddle << 32 >>> 8 lands in bits 24
      // to 55 with any sign-extension bits shifted out, and << 40 >>> 40 keeps the low 24 bits of
      // keyLow; 0x01, 0x02030405 and 0x060708 give 0x0102030405060708.
      long l = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long k = l ^ 0x3b9175623decL;
      // k is split again into byte, int and int for the call on source, the same layout that was
      // just rebuilt.
      Object[] args = i.a(title, (byte) (int) (k >>> 56), (int) (k << 8 >>> 32), settings, feedback,
          (int) (k << 40 >>> 40));
      Method method = i.d(4152262997844751503L, l);
      T2 result;
      try {
        result = (T2) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] asyncArgs = i.a((Supplier<TO>) () -> {
        try {
          // The supplier uses a fixed key of its own rather than l or k.
          long callbackKey = 124255845980181L;
          Object[] callbackArgs = i.d();
          Method callbackMethod = i.d(-7375042876053340552L, callbackKey);
          Object value;
          try {
            // result is captured from the enclosing call, so the supplier reads the T2 obtained
            // above; a failure inside it is rethrown through rethrow$ on whatever thread runs the
            // supplier.
            value = callbackMethod.invoke(result, callbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (TO) value;
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = i.d(4142960058386026860L, l);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Starts a feedback request with active set to true and no feedback text; the arguments follow
   * the private T(long, R, Zr, boolean, String, String, Map) overload, and its future is returned
   * directly.
   */
  public static CompletableFuture T(R source, byte keyHigh, @NotNull @NlsSafe Zr settings,
      @NotNull @NlsSafe String title, int keyMiddle, int keyLow, Map feedback) {
    try {
      long l = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long k = l ^ 0x3f2fd57663bfL;
      if (title == null) {
        Object[] args = i.a(5);
        Method method = i.d(1907044349019910552L, l);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = i.a(k, source, settings, true, null, title, feedback);
      Method method = i.d(1906869222852859852L, l);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns a new CompletableFuture at once and does the UI work later on the Swing event thread,
   * where it wraps source and settings in a g, registers an A holding the future on it, and shows
   * the dialog.
   */
  private static CompletableFuture T(long k, R source, Zr settings, @Nullable boolean active,
      @Nullable @NotNull @NlsSafe String feedbackText, @NotNull @NlsSafe String title, Map feedback) {
    try {
      // The slot-6 call is reached only when k is not negative and the title is null.
      if (k >= 0L && title == null) {
        Object[] args = i.a(6);
        Method method = i.d(8775283203822391847L, k);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The future is passed only into the A created below; nothing in this method completes it.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the lambda and returns immediately, so the future is returned before
      // the dialog exists; an exception thrown in the lambda is raised on the event thread, not to
      // this caller, and does not complete the future here.
      SwingUtilities.invokeLater(() -> {
        try {
          // The event-thread code uses fixed keys of its own instead of k.
          long edtKey = 59145348657790L;
          long futureKey = edtKey ^ 0x1adf8b48ad11L;
          long listenerKey = edtKey ^ 0x332781ac0121L;
          // listenerKey is split into top byte, middle 32 bits and low 24 bits for the
          // byte/int/int call below.
          int listenerKeyHigh = (int) (listenerKey >>> 56);
          int listenerKeyMiddle = (int) (listenerKey << 8 >>> 32);
          int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
          long showKey = edtKey ^ 0x69d33cc1b5e2L;
          g proxy = new g(source, settings);
          Object[] listenerArgs = i.a((byte) listenerKeyHigh, listenerKeyMiddle, new A(future, futureKey),
              listenerKeyLow);
          Method listenerMethod = i.d(3678232719186976133L, edtKey);
          try {
            // The A is registered on the proxy before the show call, so it is already in place
            // when the dialog opens.
            listenerMethod.invoke(proxy, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Arguments follow T(G, boolean, long, String, String), with the proxy in the feedback
          // view position.
          Object[] showArgs = i.a(proxy, active, showKey, feedbackText, title);
          Method showMethod = i.d(3477790075773353024L, edtKey);
          try {
            showMethod.invoke(null, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NlsSafe
  private static String T() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides from a response whether a further request is made: with a non-null guard it answers
   * true at once for a null response, it answers true for a null text, and otherwise the answer is
   * the Boolean from a call on the response with the derived key.
   */
  private static boolean T(TO response, byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long l = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long k = l ^ 0x2804446f55eL;
      y[] guard = D.T_3();
      Object value = response;
      if (guard != null) {
        if (value == null) {
          return true;
        }
        Object[] args = i.d();
        Method method = i.d(5760333926208206796L, l);
        try {
          value = method.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a non-negative keyHigh the value is followed one step further: it is cast to TS, and
      // a no-argument call on it yields the String checked below.
      if (keyHigh >= 0) {
        if (guard != null) {
          if (value == null) {
            return true;
          }
          Object[] args = i.d();
          Method method = i.d(5760333926208206796L, l);
          try {
            value = method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        TS ts = (TS) value;
        Object[] args = i.d();
        Method method = i.d(5514634724573310942L, l);
        try {
          value = method.invoke(ts, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) value;
      if (text == null) {
        return true;
      }
      // When the text is present, the Boolean from this call on the response is the result.
      Object[] args = i.a(k);
      Method method = i.d(5760297060006561074L, l);
      try {
        return (Boolean) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * With a positive k and a non-null guard, returns the first consent in the list ConsentOptions
   * gives for the EAP feedback condition, or null when that list is empty.
   */
  @Nullable
  static Consent T(long k) {
    try {
      y[] guard = D.T_3();
      // getConsents returns a pair, and only its getFirst() value is used, as the list of
      // consents.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] iteratorArgs = i.d();
      Method iteratorMethod = i.d(5515654306622994861L, k);
      Iterator consentIterator;
      try {
        consentIterator = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = consentIterator;
      // The hasNext and next step runs only when k is not positive or guard is non-null; a false
      // hasNext returns null.
      if (k <= 0L || guard != null) {
        Object[] hasNextArgs = guard;
        if (k > 0L) {
          hasNextArgs = i.d();
        }
        Method hasNextMethod = i.d(5516349441980734474L, k);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(consentIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = i.d();
        Method nextMethod = i.d(5516465442089166596L, k);
        try {
          value = nextMethod.invoke(consentIterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Consent) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Wraps the source, with a Zr read through get(null), in a new g, and passes it with the content
   * and purpose to a reflective call whose arguments follow Z(long, G, u, String); a null purpose
   * first triggers the slot-7 call.
   */
  private static DialogWrapper T(R source, u content, @NotNull @NlsSafe long k, @NotNull @NlsSafe String purpose) {
    try {
      long dialogKey = k ^ 0x44cb789e2e42L;
      if (purpose == null) {
        Object[] args = i.a(7);
        Method method = i.d(8684629281210045289L, k);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = i.a(dialogKey, new g(source, (Zr) i.c(8868862371691732634L, k).get(null)), content, purpose);
      Method method = i.d(8684731188350168569L, k);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Checks the feedback text, then passes it with a Supplier for a new b and a derived key to a
   * reflective call whose arguments follow T(String, Supplier, long), which sizes, titles and
   * returns the dialog.
   */
  private static DialogWrapper Z(long k, G feedbackView, @NotNull @NlsSafe u content,
      @NotNull @NlsSafe String feedbackText) {
    try {
      long d = k ^ 0x524c1bf9b6c6L;
      y[] guard = D.T_3();
      // The slot-8 call is made only when guard is non-null and the text is null.
      if (guard != null && feedbackText == null) {
        Object[] args = i.a(8);
        Method method = i.d(6252197611061984555L, k);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The Supplier delays creating b until it is invoked, so construction happens inside the
      // called method rather than here.
      Object[] args = i.a(feedbackText,
          (Supplier<DialogWrapper>) () -> new b(feedbackView, 0x67d9ebb0261fL ^ 0x6c790c1aa67bL, content,
              feedbackText), d);
      Method method = i.d(6251356164094479111L, k);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Works like the Z above, but rebuilds its key from three parts and supplies a p built from the
   * feedback text and the consent; the null check uses slot 9.
   */
  private static DialogWrapper Z(@NotNull @NlsSafe byte keyHigh, @NotNull @NlsSafe String feedbackText,
      Consent consent, int keyMiddle, int keyLow) {
    try {
      long l = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long d = l ^ 0x2f8c4ad98ddaL;
      y[] guard = D.T_3();
      if (guard != null && feedbackText == null) {
        Object[] args = i.a(9);
        Method method = i.d(7915139405319570999L, l);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = i.a(feedbackText,
          (Supplier<DialogWrapper>) () -> new p(0xf473978ada6L ^ 0x7e61e132678cL, feedbackText, consent), d);
      Method method = i.d(7916548106721488923L, l);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Gets the dialog from the factory, gives it a fixed 600 by 500 size, the theme background, no
   * resizing, a title containing the feedback text and a window listener, then returns it.
   */
  private static DialogWrapper T(@NotNull @NlsSafe String feedbackText, @NotNull Supplier dialogFactory, long k) {
    try {
      y[] guard = D.T_3();
      // Slot 10 covers a null text when k is positive; slot 11 covers a null factory when guard is
      // non-null, the only slot for which T(int) chooses a different first message argument.
      if (k > 0L && feedbackText == null) {
        Object[] args = i.a(10);
        Method method = i.d(-2305254950560822291L, k);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object dialog = dialogFactory;
      if (guard != null) {
        if (dialogFactory == null) {
          Object[] args = i.a(11);
          Method method = i.d(-2305254950560822291L, k);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A no-argument reflective call on the factory produces the dialog object cast below.
        Object[] args = i.d();
        Method method = i.d(-2052031420187812635L, k);
        try {
          dialog = method.invoke(dialogFactory, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The size is set before resizing is turned off, so the dialog stays at 600 by 500.
      wrapper.setSize(600, 500);
      // JBColor.background() follows the current theme; both the content panel and the root pane
      // get it, so no area of the dialog keeps a different background.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The message key comes from a(...) with (int) k, the low 32 bits of k, as its decoding key;
      // feedbackText fills the message's first parameter.
      wrapper.setTitle(IdeBundle.message(a(-486138630 - 1949, 486138630 - 18871, (int) k), new Object[]{feedbackText}));
      // getWindow() is called on the configured wrapper, and M is given that same wrapper.
      wrapper.getWindow().addWindowListener(new M(wrapper));
      return wrapper;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads a TO from the T2 through a reflective call given 30000 and TimeUnit.MILLISECONDS, a
   * duration of 30 seconds, using a fixed key.
   */
  private static TO T(T2 result) {
    try {
      long k = 23024979946111L;
      Object[] args = i.a(30000L, TimeUnit.MILLISECONDS);
      Method method = i.d(3113661934788194118L, k);
      Object value;
      try {
        value = method.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (TO) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Continues after a response: when guard is non-null and the check T(TO, byte, int, int) answers
   * true, it starts a new request with active set to false and a value taken from the response as
   * feedback text; otherwise it passes the response alone to another reflective call.
   */
  private static CompletionStage T(R source, Zr settings, String title, Map feedback, TO response) {
    try {
      long ln = 7628259160213L;
      long key = ln ^ 0x7fe027ef3d5eL;
      // The split key matches the byte/int/int parameters of T(TO, byte, int, int).
      int keyHigh = (int) (key >>> 56);
      int keyMiddle = (int) (key << 8 >>> 32);
      int keyLow = (int) (key << 40 >>> 40);
      long ksub = ln ^ 0x39cf8f010b66L;
      y[] guard = D.T_3();
      if (guard != null) {
        Object[] checkArgs = i.a(response, (byte) keyHigh, keyMiddle, keyLow);
        Method checkMethod = i.d(8264080463117266291L, ln);
        boolean needed;
        try {
          needed = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (needed) {
          Object[] valueArgs = i.d();
          Method valueMethod = i.d(8263904349072178737L, ln);
          Object value;
          try {
            value = valueMethod.invoke(response, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Arguments follow the private T(long, R, Zr, boolean, String, String, Map) overload
          // with active set to false.
          Object[] requestArgs = i.a(ksub, source, settings, false, value, title, feedback);
          Method requestMethod = i.d(8263975113740943125L, ln);
          try {
            return (CompletableFuture) requestMethod.invoke(null, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] args = i.a(response);
      Method method = i.d(8263890477648322112L, ln);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Reports a null argument: builds the message for the given parameter slot and throws.
  private static void T(int slot) {
    // (int) l keeps the low 32 bits of l; a(int,int,int) xors that key with each computed index to
    // find its slot.
    long l = 7831491254745L;
    y[] guard = D.T_3();
    String format = a(-1765906110 - -(char) -31366, -1765906110 - -28169, (int) l);
    Object[] args = new Object[3];
    // args[0] differs only for slot 11; with a null guard, args[0] and args[2] stay null.
    if (guard != null) {
      if (slot == 11) {
        args[0] = a(-1765906110 - -(char) -31364, -1765906110 - -16460, (int) l);
      } else {
        args[0] = a(-1765906110 - -(char) -31363, -1765906110 - -(char) -27298, (int) l);
      }
    }
    args[1] = a(-1765906110 - -(char) -31369, -1765906110 - -29455, (int) l);
    if (guard != null) {
      // Slots 7 and 8 share one text, as do 10 and 11; any slot outside 1 to 11, including 0,
      // takes the default text.
      switch (slot) {
        case 1:
          args[2] = a(-1765906110 - -(char) -31367, -1765906110 - -(char) -29131, (int) l);
          break;
        case 2:
          args[2] = a(-1765906110 - -(char) -31368, -1765906110 - -14456, (int) l);
          break;
        case 3:
          args[2] = a(-1765906110 - -(char) -31373, -1765906110 - -14959, (int) l);
          break;
        case 4:
          args[2] = a(-1765906110 - -(char) -31374, -1765906110 - -14998, (int) l);
          break;
        case 5:
          args[2] = a(-1765906110 - -(char) -31371, -1765906110 - -9051, (int) l);
          break;
        case 6:
          args[2] = a(-1765906110 - -(char) -31372, 1765906110 - 15266, (int) l);
          break;
        case 7:
        case 8:
          args[2] = a(-1765906110 - -(char) -31377, -1765906110 - -(char) -31675, (int) l);
          break;
        case 9:
          args[2] = a(-1765906110 - -(char) -31378, -1765906110 - -24395, (int) l);
          break;
        case 10:
        case 11:
          args[2] = a(-1765906110 - -(char) -31375, -1765906110 - -15624, (int) l);
          break;
        default:
          args[2] = a(-1765906110 - -(char) -31370, 1765906110 - (char) -27975, (int) l);
      }
    }
    // String.format places the three arguments into the format; under %s, a null argument prints
    // as the word null.
    String message = String.format(format, args);
    // The method does not return normally: every path ends in this IllegalArgumentException.
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the decoded string for an index: the slot is index ^ key ^ 0xfffff764 kept to its low
   * 16 bits; that slot's entry in a is decoded once and cached in b, and later calls return the
   * cached String.
   */
  private static String a(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xfffff764) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char picks an offset from this table of 256 cases, in
      // which 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 2;
          break;
        case 1:
          offset = 123;
          break;
        case 2:
          offset = 204;
          break;
        case 3:
          offset = 222;
          break;
        case 4:
          offset = 56;
          break;
        case 5:
          offset = 185;
          break;
        case 6:
          offset = 202;
          break;
        case 7:
          offset = 113;
          break;
        case 8:
          offset = 232;
          break;
        case 9:
          offset = 63;
          break;
        case 10:
          offset = 163;
          break;
        case 11:
          offset = 67;
          break;
        case 12:
          offset = 162;
          break;
        case 13:
          offset = 126;
          break;
        case 14:
          offset = 199;
          break;
        case 15:
          offset = 145;
          break;
        case 16:
          offset = 139;
          break;
        case 17:
          offset = 214;
          break;
        case 18:
          offset = 29;
          break;
        case 19:
          offset = 13;
          break;
        case 20:
          offset = 152;
          break;
        case 21:
          offset = 18;
          break;
        case 22:
          offset = 19;
          break;
        case 23:
          offset = 234;
          break;
        case 24:
          offset = 253;
          break;
        case 25:
          offset = 20;
          break;
        case 26:
          offset = 47;
          break;
        case 27:
          offset = 189;
          break;
        case 28:
          offset = 8;
          break;
        case 29:
          offset = 66;
          break;
        case 30:
          offset = 106;
          break;
        case 31:
          offset = 7;
          break;
        case 32:
          offset = 60;
          break;
        case 33:
          offset = 149;
          break;
        case 34:
          offset = 219;
          break;
        case 35:
          offset = 0;
          break;
        case 36:
          offset = 197;
          break;
        case 37:
          offset = 21;
          break;
        case 38:
          offset = 92;
          break;
        case 39:
          offset = 64;
          break;
        case 40:
          offset = 141;
          break;
        case 41:
          offset = 69;
          break;
        case 42:
          offset = 65;
          break;
        case 43:
          offset = 132;
          break;
        case 44:
          offset = 79;
          break;
        case 45:
          offset = 110;
          break;
        case 46:
          offset = 133;
          break;
        case 47:
          offset = 206;
          break;
        case 48:
          offset = 130;
          break;
        case 49:
          offset = 11;
          break;
        case 50:
          offset = 17;
          break;
        case 51:
          offset = 236;
          break;
        case 52:
          offset = 48;
          break;
        case 53:
          offset = 144;
          break;
        case 54:
          offset = 9;
          break;
        case 55:
          offset = 58;
          break;
        case 56:
          offset = 249;
          break;
        case 57:
          offset = 241;
          break;
        case 58:
          offset = 154;
          break;
        case 59:
          offset = 201;
          break;
        case 60:
          offset = 226;
          break;
        case 61:
          offset = 55;
          break;
        case 62:
          offset = 207;
          break;
        case 63:
          offset = 198;
          break;
        case 64:
          offset = 68;
          break;
        case 65:
          offset = 178;
          break;
        case 66:
          offset = 120;
          break;
        case 67:
          offset = 23;
          break;
        case 68:
          offset = 213;
          break;
        case 69:
          offset = 24;
          break;
        case 70:
          offset = 218;
          break;
        case 71:
          offset = 157;
          break;
        case 72:
          offset = 43;
          break;
        case 73:
          offset = 101;
          break;
        case 74:
          offset = 164;
          break;
        case 75:
          offset = 57;
          break;
        case 76:
          offset = 168;
          break;
        case 77:
          offset = 100;
          break;
        case 78:
          offset = 196;
          break;
        case 79:
          offset = 36;
          break;
        case 80:
          offset = 167;
          break;
        case 81:
          offset = 83;
          break;
        case 82:
          offset = 227;
          break;
        case 83:
          offset = 159;
          break;
        case 84:
          offset = 235;
          break;
        case 85:
          offset = 73;
          break;
        case 86:
          offset = 103;
          break;
        case 87:
          offset = 182;
          break;
        case 88:
          offset = 224;
          break;
        case 89:
          offset = 176;
          break;
        case 90:
          offset = 119;
          break;
        case 91:
          offset = 91;
          break;
        case 92:
          offset = 52;
          break;
        case 93:
          offset = 70;
          break;
        case 94:
          offset = 174;
          break;
        case 95:
          offset = 140;
          break;
        case 96:
          offset = 245;
          break;
        case 97:
          offset = 31;
          break;
        case 98:
          offset = 6;
          break;
        case 99:
          offset = 51;
          break;
        case 100:
          offset = 127;
          break;
        case 101:
          offset = 40;
          break;
        case 102:
          offset = 244;
          break;
        case 103:
          offset = 211;
          break;
        case 104:
          offset = 76;
          break;
        case 105:
          offset = 28;
          break;
        case 106:
          offset = 49;
          break;
        case 107:
          offset = 193;
          break;
        case 108:
          offset = 237;
          break;
        case 109:
          offset = 231;
          break;
        case 110:
          offset = 74;
          break;
        case 111:
          offset = 38;
          break;
        case 112:
          offset = 128;
          break;
        case 113:
          offset = 26;
          break;
        case 114:
          offset = 177;
          break;
        case 115:
          offset = 72;
          break;
        case 116:
          offset = 240;
          break;
        case 117:
          offset = 89;
          break;
        case 118:
          offset = 93;
          break;
        case 119:
          offset = 166;
          break;
        case 120:
          offset = 41;
          break;
        case 121:
          offset = 233;
          break;
        case 122:
          offset = 33;
          break;
        case 123:
          offset = 252;
          break;
        case 124:
          offset = 238;
          break;
        case 125:
          offset = 225;
          break;
        case 126:
          offset = 46;
          break;
        case 127:
          offset = 3;
          break;
        case 128:
          offset = 117;
          break;
        case 129:
          offset = 125;
          break;
        case 130:
          offset = 146;
          break;
        case 131:
          offset = 229;
          break;
        case 132:
          offset = 53;
          break;
        case 133:
          offset = 16;
          break;
        case 134:
          offset = 251;
          break;
        case 135:
          offset = 247;
          break;
        case 136:
          offset = 114;
          break;
        case 137:
          offset = 88;
          break;
        case 138:
          offset = 242;
          break;
        case 139:
          offset = 12;
          break;
        case 140:
          offset = 150;
          break;
        case 141:
          offset = 200;
          break;
        case 142:
          offset = 188;
          break;
        case 143:
          offset = 86;
          break;
        case 144:
          offset = 192;
          break;
        case 145:
          offset = 187;
          break;
        case 146:
          offset = 14;
          break;
        case 147:
          offset = 25;
          break;
        case 148:
          offset = 184;
          break;
        case 149:
          offset = 142;
          break;
        case 150:
          offset = 170;
          break;
        case 151:
          offset = 108;
          break;
        case 152:
          offset = 255;
          break;
        case 153:
          offset = 50;
          break;
        case 154:
          offset = 161;
          break;
        case 155:
          offset = 96;
          break;
        case 156:
          offset = 32;
          break;
        case 157:
          offset = 239;
          break;
        case 158:
          offset = 186;
          break;
        case 159:
          offset = 129;
          break;
        case 160:
          offset = 87;
          break;
        case 161:
          offset = 95;
          break;
        case 162:
          offset = 160;
          break;
        case 163:
          offset = 105;
          break;
        case 164:
          offset = 37;
          break;
        case 165:
          offset = 230;
          break;
        case 166:
          offset = 158;
          break;
        case 167:
          offset = 135;
          break;
        case 168:
          offset = 75;
          break;
        case 169:
          offset = 223;
          break;
        case 170:
          offset = 246;
          break;
        case 171:
          offset = 205;
          break;
        case 172:
          offset = 181;
          break;
        case 173:
          offset = 203;
          break;
        case 174:
          offset = 80;
          break;
        case 175:
          offset = 131;
          break;
        case 176:
          offset = 122;
          break;
        case 177:
          offset = 30;
          break;
        case 178:
          offset = 54;
          break;
        case 179:
          offset = 194;
          break;
        case 180:
          offset = 151;
          break;
        case 181:
          offset = 1;
          break;
        case 182:
          offset = 134;
          break;
        case 183:
          offset = 153;
          break;
        case 184:
          offset = 165;
          break;
        case 185:
          offset = 27;
          break;
        case 186:
          offset = 217;
          break;
        case 187:
          offset = 102;
          break;
        case 188:
          offset = 118;
          break;
        case 189:
          offset = 138;
          break;
        case 190:
          offset = 82;
          break;
        case 191:
          offset = 243;
          break;
        case 192:
          offset = 250;
          break;
        case 193:
          offset = 104;
          break;
        case 194:
          offset = 42;
          break;
        case 195:
          offset = 115;
          break;
        case 196:
          offset = 94;
          break;
        case 197:
          offset = 107;
          break;
        case 198:
          offset = 210;
          break;
        case 199:
          offset = 208;
          break;
        case 200:
          offset = 124;
          break;
        case 201:
          offset = 173;
          break;
        case 202:
          offset = 228;
          break;
        case 203:
          offset = 220;
          break;
        case 204:
          offset = 254;
          break;
        case 205:
          offset = 191;
          break;
        case 206:
          offset = 90;
          break;
        case 207:
          offset = 22;
          break;
        case 208:
          offset = 175;
          break;
        case 209:
          offset = 248;
          break;
        case 210:
          offset = 169;
          break;
        case 211:
          offset = 221;
          break;
        case 212:
          offset = 35;
          break;
        case 213:
          offset = 77;
          break;
        case 214:
          offset = 109;
          break;
        case 215:
          offset = 59;
          break;
        case 216:
          offset = 85;
          break;
        case 217:
          offset = 190;
          break;
        case 218:
          offset = 136;
          break;
        case 219:
          offset = 45;
          break;
        case 220:
          offset = 61;
          break;
        case 221:
          offset = 5;
          break;
        case 222:
          offset = 156;
          break;
        case 223:
          offset = 183;
          break;
        case 224:
          offset = 78;
          break;
        case 225:
          offset = 84;
          break;
        case 226:
          offset = 137;
          break;
        case 227:
          offset = 62;
          break;
        case 228:
          offset = 4;
          break;
        case 229:
          offset = 209;
          break;
        case 230:
          offset = 171;
          break;
        case 231:
          offset = 179;
          break;
        case 232:
          offset = 147;
          break;
        case 233:
          offset = 212;
          break;
        case 234:
          offset = 10;
          break;
        case 235:
          offset = 143;
          break;
        case 236:
          offset = 34;
          break;
        case 237:
          offset = 111;
          break;
        case 238:
          offset = 180;
          break;
        case 239:
          offset = 172;
          break;
        case 240:
          offset = 155;
          break;
        case 241:
          offset = 44;
          break;
        case 242:
          offset = 195;
          break;
        case 243:
          offset = 98;
          break;
        case 244:
          offset = 39;
          break;
        case 245:
          offset = 215;
          break;
        case 246:
          offset = 81;
          break;
        case 247:
          offset = 112;
          break;
        case 248:
          offset = 116;
          break;
        case 249:
          offset = 216;
          break;
        case 250:
          offset = 99;
          break;
        case 251:
          offset = 97;
          break;
        case 252:
          offset = 121;
          break;
        case 253:
          offset = 15;
          break;
        case 254:
          offset = 148;
          break;
        default:
          offset = 71;
      }

      // seed ^ key supplies two bytes: bits 0 to 7 start the key for even positions and bits 8 to
      // 15 the key for odd positions, each reduced by offset.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      // A negative difference wraps into 0 to 255: a low byte of 5 with offset 20 gives -15, then
      // 241.
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys; after each char the key is rotated right
      // by 3 within 8 bits and xored with the decoded char, so each char depends on the chars
      // decoded before it at the same parity. For example, a key of 16 rotates to 2, since 16 >>>
      // 3 is 2 and 16 << 5 is 512, which the mask removes.
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }

      // intern() keeps one instance per decoded text; storing it in b means later calls for the
      // same slot skip decoding.
      b[slot] = new String(chars).intern();
    }

    return b[slot];
  }

  /**
   * Generic so that the cast to T, erased at run time, throws any Throwable without a
   * checked-exception declaration; the RuntimeException return type lets callers write throw
   * rethrow$(...), so the compiler treats that path as ending there.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
