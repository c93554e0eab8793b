/*
 * Implements HandlerEntry by reflection: each interface method reads a field of this object and
 * invokes a method on it, both found through ReflectionHelper from a fixed constant plus a
 * caller-supplied key. Byte and int identifiers are packed into one long key, and the same values
 * are unpacked again to build the call's argument array. Exceptions thrown by the invoked method
 * are unwrapped from InvocationTargetException and rethrown unchecked. Static helpers map handlers
 * to EventContext values and build IllegalStateException messages from a string table that is
 * decoded once at class initialisation and cached per entry. A static session id, shared by every
 * instance, changes which branches several of these helpers take.
 */
package com.intellij.ide.bridge;

import com.intellij.ide.dialogs.ApplicationSettings;
import com.intellij.ide.remote.proxy.AccessModel;
import com.intellij.ide.remote.proxy.ChildHandler;
import com.intellij.ide.remote.proxy.CloseCallback;
import com.intellij.ide.remote.proxy.HandlerEntry;
import com.intellij.ide.remote.proxy.Handler;
import com.intellij.ide.remote.proxy.ProjectSession;
import com.intellij.ide.remote.proxy.handlers.ProxyHandler;
import com.intellij.ide.remote.proxy.handlers.ProxyMarker;
import com.intellij.ide.remote.proxy.RemoteListener;
import com.intellij.ide.remote.proxy.Unsubscriber;
import com.intellij.ide.fuseventlog.EventContext;
import com.intellij.ide.fuseventlog.EventPayload;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract base that keeps the wrapped HandlerEntry in a field and routes each overridden call
 * through the same lookup, invoke and unwrap sequence.
 */
@SuppressWarnings("unchecked")
public abstract class ReflectiveDelegate<M extends HandlerEntry> implements HandlerEntry {
  /**
   * Set once by the constructor and never reassigned.
   */
  protected final M delegate;

  /**
   * One value for the whole class, not per instance; the static initializer resets it to null, and
   * later calls to setSessionId affect every instance and every helper that reads it.
   */
  private static String sessionId;

  protected ReflectiveDelegate(M delegate) {
    this.delegate = delegate;
  }

  /**
   * Reads the target object from a field of this, rebuilds the original byte and int arguments
   * from the packed key, and invokes the looked-up method for its side effect only.
   */
  @Override
  public void invokeVoid(CloseCallback callback, byte dictId, Object reflect, int spId, int methodId) {
    try {
      // Packs dictId into bits 56 to 63, spId into bits 24 to 55 and the low 24 bits of methodId
      // into bits 0 to 23; for example dictId 1, spId 2 and methodId 3 give 0x0100000002000003.
      long packedKey = (long) dictId << 56 | (long) spId << 32 >>> 8 | (long) methodId << 40 >>> 40;
      long argKey = packedKey ^ 0L;
      // Recovers the byte as 0 to 255; the later cast back to byte restores a negative dictId.
      int keyHigh = (int) (argKey >>> 56);
      // Shifting left by 8 drops the dictId byte, and the unsigned shift right by 32 brings bits
      // 24 to 55 down as the original spId.
      int keyMiddle = (int) (argKey << 8 >>> 32);
      // Keeps only 24 bits, so a methodId of -1 comes back as 16777215 rather than -1.
      int keyLow = (int) (argKey << 40 >>> 40);
      // The field is read on this, so a subclass instance must carry the field that the helper
      // resolves.
      Object target = ReflectionHelper.field(-4980073105054431810L, packedKey).get(this);
      Object[] args = ReflectionHelper.args(callback, (byte) keyHigh, reflect, keyMiddle, keyLow);
      Method m = ReflectionHelper.method(-4834909759195297836L, packedKey);
      try {
        m.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the target method itself
        // threw.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Any throwable, checked or not, leaves this method unwrapped and without a throws clause.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Same field read, argument build and invoke as invokeVoid, but the long id is used directly
   * with no packing, and the invoked method's result is returned as is.
   */
  @Override
  public Object invokeWithArg(CloseCallback callback, long packedId) {
    try {
      long anyId = packedId ^ 0L;
      Object target = ReflectionHelper.field(-2486512789755436509L, packedId).get(this);
      Object[] args = ReflectionHelper.args(callback, anyId);
      Method m = ReflectionHelper.method(-2636934513465459229L, packedId);
      try {
        return m.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Forwards both callbacks, the function and the id to the resolved method and casts its result
   * to Unsubscriber; a result of another type fails with ClassCastException, which is rethrown
   * through the common handler.
   */
  @Override
  public Unsubscriber invokeWithFunction(CloseCallback callback1, CloseCallback callback2, Function biFunction, long packedId) {
    try {
      long anyId = packedId ^ 0L;
      Object target = ReflectionHelper.field(7823434655373317071L, packedId).get(this);
      Object[] args = ReflectionHelper.args(callback1, callback2, biFunction, anyId);
      Method m = ReflectionHelper.method(7812080867432369550L, packedId);
      try {
        return (Unsubscriber) m.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * The long dictId serves both as the lookup key and, unchanged, as an argument placed between
   * the callbacks and the bi-function.
   */
  @Override
  public Unsubscriber invokeFromUnsubscriberBiConsumer(CloseCallback callback1, CloseCallback callback2, long dictId, CloseCallback unusedCallback2, BiFunction biFunction) {
    try {
      long argKey = dictId ^ 0L;
      Object target = ReflectionHelper.field(7449271582734538812L, dictId).get(this);
      Object[] args = ReflectionHelper.args(callback1, callback2, argKey, unusedCallback2, biFunction);
      Method m = ReflectionHelper.method(7465047425171675250L, dictId);
      try {
        return (Unsubscriber) m.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Uses the same bit packing as invokeVoid, but the unpacked values are interleaved with the
   * callbacks in the order the resolved method expects.
   */
  @Override
  public Unsubscriber invokeFromUnsubscribeConsumer(byte dictId, int spId, CloseCallback unusedCallback1, int methodId, Consumer unusedCallback2) {
    try {
      long packedKey = (long) dictId << 56 | (long) spId << 32 >>> 8 | (long) methodId << 40 >>> 40;
      long argKey = packedKey ^ 0L;
      int keyHigh = (int) (argKey >>> 56);
      int keyMiddle = (int) (argKey << 8 >>> 32);
      int keyLow = (int) (argKey << 40 >>> 40);
      Object target = ReflectionHelper.field(-7836182006444184547L, packedKey).get(this);
      Object[] args = ReflectionHelper.args((byte) keyHigh, keyMiddle, unusedCallback1, keyLow, unusedCallback2);
      Method m = ReflectionHelper.method(-7690991521491755042L, packedKey);
      try {
        return (Unsubscriber) m.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Packed key and unpacked values follow invokeVoid; the argument array keeps the parameter order
   * of this signature.
   */
  @Override
  public Unsubscriber invokeFromUnsubscribeFunction(byte dictId, CloseCallback callback1, CloseCallback callback2, int spId, Consumer callback3, int methodId) {
    try {
      long packedKey = (long) dictId << 56 | (long) spId << 32 >>> 8 | (long) methodId << 40 >>> 40;
      long argKey = packedKey ^ 0L;
      int keyHigh = (int) (argKey >>> 56);
      int keyMiddle = (int) (argKey << 8 >>> 32);
      int keyLow = (int) (argKey << 40 >>> 40);
      Object target = ReflectionHelper.field(-666992945884542493L, packedKey).get(this);
      Object[] args = ReflectionHelper.args((byte) keyHigh, callback1, callback2, keyMiddle, callback3, keyLow);
      Method m = ReflectionHelper.method(-1111683137781786817L, packedKey);
      try {
        return (Unsubscriber) m.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns the event being dispatched on the calling thread when it is an ActionEvent.
   */
  @Nullable
  protected ActionEvent currentActionEvent(byte dictId, int serviceId, int methodId) {
    long id = (long) dictId << 56 | (long) serviceId << 32 >>> 8 | (long) methodId << 40 >>> 40;
    String flag = getSessionId();
    AWTEvent event = EventQueue.getCurrentEvent();

    // With no session id set, any event other than an ActionEvent, including none at all, yields
    // null.
    if (flag != null || event instanceof ActionEvent) {
      return (ActionEvent) event;
    }
    return null;
  }

  /**
   * Asks a reflectively found method on this for an ApplicationSettings value, then picks one of
   * two static EventPayload fields according to that value.
   */
  @NotNull
  protected EventPayload resolveTarget(long anyId) {
    try {
      long argKey = anyId ^ 0x7487126619c8L;
      EventPayload f;
      try {
        // Maps the settings ordinal to a switch case
        int[] ordinalMap = (int[]) ReflectionHelper.field(3441463817025942024L, anyId).get(null);
        Object[] args = ReflectionHelper.args(argKey);
        Method m = ReflectionHelper.method(3441575177924037183L, anyId);
        ApplicationSettings settings;
        try {
          settings = (ApplicationSettings) m.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The settings ordinal is translated through the table first, so only entries mapped to 1
        // or 2 select a payload field.
        switch (ordinalMap[settings.ordinal()]) {
          case 1:
            f = (EventPayload) ReflectionHelper.field(3011446522003300583L, anyId).get(null);
            break;
          case 2:
            f = (EventPayload) ReflectionHelper.field(3091342669351399531L, anyId).get(null);
            break;
          default:
            // Any ordinal the table maps to neither 1 nor 2 ends the call with this error instead
            // of returning.
            throw new IncompatibleClassChangeError();
        }
      }
      catch (IllegalStateException e) {
        // Passes the same IllegalStateException up unchanged; it reaches the outer handler and is
        // rethrown again.
        throw rethrowState(e);
      }
      // Only for a non-negative id is a null payload reported, through a static method called with
      // the argument 1; for a negative id null is returned directly.
      if (anyId >= 0L && f == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        Method errorMethod = ReflectionHelper.method(3441384285746576801L, anyId);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return f;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Reads a target from a field of this, invokes the resolved method with the id and returns its
   * ApplicationSettings result.
   */
  @Override
  @NotNull
  public ApplicationSettings invokeForResult(long anyId) {
    try {
      long argKey = anyId ^ 0L;
      try {
        Object target = ReflectionHelper.field(3958998980346481068L, anyId).get(this);
        Object[] args = ReflectionHelper.args(argKey);
        Method m = ReflectionHelper.method(3533320509570445853L, anyId);
        ApplicationSettings value;
        try {
          value = (ApplicationSettings) m.invoke(target, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // As in resolveTarget, a null result is reported only when the id is non-negative, here
        // with the argument 0.
        if (anyId >= 0L && value == null) {
          Object[] errorArgs = ReflectionHelper.args(0);
          Method errorMethod = ReflectionHelper.method(3893982283168687209L, anyId);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      }
      catch (IllegalStateException e) {
        throw rethrowState(e);
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Passes an instance field value and a key derived from the id to a static method and returns
   * its EventContext, which may be null.
   */
  @Nullable
  public EventContext createWrapper(long anyId) {
    try {
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(54689529156190111L, anyId).get(this), anyId ^ 0x2ca02490f06cL);
      Method m = ReflectionHelper.method(57950258468069161L, anyId);
      try {
        return (EventContext) m.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Maps a handler to its event context; some handler kinds are resolved through reflective calls on a nested handler.
  @Nullable
  protected static EventContext wrapValue(@Nullable HandlerEntry handler, long anyId) {
    try {
      long argKey = anyId ^ 0x46bcd7f02dd0L;
      long childKey = anyId ^ 0L;
      String flag = getSessionId();
      // The handler type is tested one step ahead: each block below returns when the previous test
      // matched and then prepares the test for the next type.
      boolean matched = handler instanceof ChildHandler;

      // With no session id and a positive id, the order is ChildHandler, Handler, AccessModel and
      // ProxyMarker, each answered by a static field, then ProxyHandler, RemoteListener and
      // ProjectSession, each answered through a nested handler.
      if (flag == null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-751115690957595517L, anyId).get(null);
        }
        matched = handler instanceof Handler;
      }
      // When a block's condition fails, matched keeps the previous type's result, so a
      // non-positive id or a set session id lets that earlier test decide a later branch.
      if (anyId > 0L && flag == null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-750911378300142022L, anyId).get(null);
        }
        matched = handler instanceof AccessModel;
      }
      if (anyId >= 0L && flag == null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-751029880252023606L, anyId).get(null);
        }
        matched = handler instanceof ProxyMarker;
      }
      if (anyId >= 0L && flag == null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-694204338570064476L, anyId).get(null);
        }
        matched = handler instanceof ProxyHandler;
      }
      if (anyId > 0L && flag == null) {
        if (matched) {
          // Obtains a nested handler from the given one, then passes it with the unchanged id to a
          // static method whose result is returned.
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-681808346554937995L, anyId).get(null), argKey);
          Method m = ReflectionHelper.method(-668788138963087309L, anyId);
          Object child;
          try {
            child = m.invoke(handler, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] childArgs = ReflectionHelper.args((HandlerEntry) child, childKey);
          Method wrapMethod = ReflectionHelper.method(-1107377723506856123L, anyId);
          try {
            return (EventContext) wrapMethod.invoke(null, childArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matched = handler instanceof RemoteListener;
      }
      if (flag == null) {
        if (matched) {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-706597811390276922L, anyId).get(null), argKey);
          Method m = ReflectionHelper.method(-668788138963087309L, anyId);
          Object child;
          try {
            child = m.invoke(handler, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] childArgs = ReflectionHelper.args((HandlerEntry) child, childKey);
          Method wrapMethod = ReflectionHelper.method(-1107377723506856123L, anyId);
          try {
            return (EventContext) wrapMethod.invoke(null, childArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached with a negative id only when the RemoteListener branch did not match; the
        // handler itself is returned cast to EventContext, so a null handler returns null.
        if (anyId < 0L) {
          Object value = handler;
          return (EventContext) value;
        }
        matched = handler instanceof ProjectSession;
      }
      // A null handler fails every instanceof test and ends here with null whenever the
      // negative-id return above was not reached.
      if (!matched) {
        return null;
      }
      // The last type check: the handler is resolved to a nested handler and wrapped the same way
      // as in the branches above.
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-680602423705107383L, anyId).get(null), argKey);
      Method m = ReflectionHelper.method(-668788138963087309L, anyId);
      Object child;
      try {
        child = (HandlerEntry) m.invoke(handler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] childArgs = ReflectionHelper.args(child, childKey);
      Method wrapMethod = ReflectionHelper.method(-1107377723506856123L, anyId);
      try {
        return (EventContext) wrapMethod.invoke(null, childArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Never returns normally: it formats a message from decoded table entries and throws it as an
   * IllegalStateException.
   */
  private static void throwFormattedError(int i) {
    long key = 41450649836425L;
    String flag = getSessionId();
    String context = decodeString(-79559490 - -28292, -79559490 - -5513, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(-79559490 - -28293, 79559490 - 5034, (int) key);

    // With a session id set, the second format argument stays null; otherwise an argument of 1
    // selects one entry and every other value selects another.
    if (flag == null) {
      switch (i) {
        case 1:
          args[1] = decodeString(-79559490 - -28291, -79559490 - -4135, (int) key);
          break;

        default:
          args[1] = decodeString(-79559490 - -28290, 79559490 - 24062, (int) key);
          break;
      }
    }

    // Any format problem in the decoded template would surface as an exception from String.format
    // before the IllegalStateException is created.
    String formatted = String.format(context, args);
    throw new IllegalStateException(formatted);
  }

  /**
   * Sets the shared value for all instances; passing null restores the default branches of the
   * helpers.
   */
  public static void setSessionId(String sessionId) {
    ReflectiveDelegate.sessionId = sessionId;
  }

  public static String getSessionId() {
    return sessionId;
  }

  /**
   * EM keeps the encoded entries built by the static initializer; DM caches their decoded forms at
   * the same indexes.
   */
  private static final String[] EM, DM;
  /**
   * Returns its argument unchanged, so throwing the result rethrows the original exception object.
   */
  private static IllegalStateException rethrowState(IllegalStateException ise) {
    return ise;
  }

  // Substitution table for the first character of an encoded string
  private static final int[] REVERSE = {
    206, 132, 187, 130, 204, 243, 60, 135, 106, 43, 255, 162, 66, 211, 75, 176,
    222, 219, 138, 18, 254, 80, 157, 196, 92, 137, 56, 41, 10, 86, 25, 165,
    155, 172, 128, 3, 14, 21, 125, 246, 223, 126, 163, 170, 83, 30, 215, 177,
    240, 91, 98, 36, 208, 142, 2, 90, 161, 210, 57, 96, 250, 192, 147, 26,
    228, 129, 169, 64, 8, 175, 212, 193, 171, 233, 82, 235, 39, 253, 29, 191,
    23, 114, 168, 236, 12, 190, 247, 160, 251, 122, 121, 203, 52, 174, 45, 218,
    7, 151, 1, 55, 15, 225, 33, 113, 148, 105, 188, 153, 42, 199, 95, 109,
    118, 242, 63, 180, 11, 62, 0, 24, 164, 230, 44, 16, 93, 70, 34, 232,
    224, 6, 48, 134, 237, 217, 51, 158, 101, 249, 88, 195, 131, 182, 99, 146,
    77, 85, 20, 119, 5, 78, 69, 72, 141, 19, 120, 143, 201, 202, 152, 167,
    73, 197, 116, 183, 74, 31, 145, 229, 103, 49, 244, 133, 37, 186, 4, 149,
    200, 189, 104, 110, 68, 238, 28, 173, 209, 245, 156, 234, 127, 198, 108, 115,
    239, 241, 17, 46, 107, 100, 154, 136, 27, 221, 22, 216, 185, 140, 214, 139,
    50, 220, 144, 226, 184, 231, 47, 123, 117, 207, 112, 13, 213, 178, 248, 32,
    54, 40, 71, 38, 194, 81, 97, 87, 94, 166, 65, 124, 61, 102, 111, 179,
    76, 252, 150, 59, 67, 79, 205, 53, 227, 58, 181, 35, 9, 159, 84, 89 };

  // Lazily decodes and caches an entry of the string table
  private static String decodeString(int idx, int i2, int nonce) {
    // The mixed index must fall inside the four-entry tables, or the array access throws.
    int index = (idx ^ nonce ^ 0x28cb) & 0xffff;
    if (DM[index] != null) return DM[index];

    char[] b = EM[index].toCharArray();

    // The first encoded character picks the shift that is taken off both starting keys.
    int shift = REVERSE[b[0] & 0xff];

    int mixed = i2 ^ nonce;
    // Each starting key is reduced modulo 256 so it stays a single byte.
    int offset = (mixed & 0xff) - shift;
    if (offset < 0) offset += 256;

    int key2 = ((mixed & 0xffff) >>> 8) - shift;
    if (key2 < 0) key2 += 256;

    // Even and odd positions use separate running keys; after each character is decoded, its key
    // is rotated right by 3 within one byte and XORed with the decoded character.
    for (int i = 0; i < b.length; i++) {
      if (i % 2 == 0) {
        b[i] = (char)(b[i] ^ offset);
        offset = ((offset >>> 3 | offset << 5) ^ b[i]) & 0xff;
      }
      else {
        b[i] = (char) (b[i] ^ key2);
        key2 = ((key2 >>> 3 | key2 << 5) ^ b[i]) & 0xff;
      }
    }

    // The interned result is cached, so later calls with the same index skip decoding.
    return DM[index] = new String(b).intern();
  }

  // Decodes the string table; chunks of the first source use key base 63, those of the second 32
  static {
    // Collects the decoded entries and holds up to four.
    String[] decoded = new String[4];
    int count = 0;
    String str = "";
    int length = "".length();
    char HEXADECIMAL_BITS = '*';
    // The session id starts as null, so every later branch on it takes its default path until it
    // is set.
    setSessionId(null);

    int pos = -1;
    outer:
    while (true) {
      int keyBase = 63;
      pos++;
      // The chunk length comes from the current separator character; the first chunk uses the
      // initial value 42.
      String chunk = str.substring(pos, pos + HEXADECIMAL_BITS);
      int currentIndex = -1;

      while (true) {
        char[] charArray = chunk.toCharArray();
        int index = 0;

        do {
          int key;
          // The seven-step key cycle repeats across each chunk; for example, index 8 gives 8 % 7 =
          // 1, key 100, and with base 63 the mask 63 ^ 100 = 91.
          switch (index % 7) {
            case 0:
              key = 59;
              break;
            case 1:
              key = 100;
              break;
            case 2:
              key = 53;
              break;
            case 3:
              key = 20;
              break;
            case 4:
              key = 51;
              break;
            case 5:
              key = 73;
              break;
            default:
              key = 127;
              break;
          }
          charArray[index] = (char)(charArray[index] ^ (keyBase ^ key));
          index++;
        } while (index < charArray.length);

        String newString = new String(charArray).intern();

        // A chunk from the first source continues the outer loop; after the first source ends, the
        // loop switches to the second source and base 32.
        switch (currentIndex) {
          case 0:
            decoded[count++] = newString;
            pos += HEXADECIMAL_BITS;
            if (pos < length) {
              HEXADECIMAL_BITS = str.charAt(pos);
              break;
            }
            // The decoded entries become the encoded table, and the cache gets the same size.
            EM = decoded;
            DM = new String[4];
            break outer;

          default:
            decoded[count++] = newString;
            pos += HEXADECIMAL_BITS;
            if (pos < length) {
              HEXADECIMAL_BITS = str.charAt(pos);
              continue outer;
            }
            str = "";
            length = "".length();
            HEXADECIMAL_BITS = '\t';
            pos = -1;
            break;
        }

        keyBase = 32;
        pos++;
        chunk = str.substring(pos, pos + HEXADECIMAL_BITS);
        currentIndex = 0;
      }
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    // The generic cast is erased, so the original throwable is thrown without a checked-exception
    // declaration; the declared return type lets callers write throw for control flow, though
    // nothing is ever returned.
    throw (T)t;
  }
}
