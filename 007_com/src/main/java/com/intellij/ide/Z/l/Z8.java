/*
 * Manages participant sessions for an outer H instance. The constructor gets the owner's session
 * and id from the outer object, then walks the outer object's sessions, filing each under its id
 * and listing every id other than the primary one. The public methods answer questions about a
 * participant id (display name, session record, registration flag, item collection): each compares
 * the id with the current id and otherwise looks its session up by id. They also run the
 * multi-step check that attaches an item to a session and the two-pass shutdown of a participant's
 * items, while T(boolean, long) may complete the startup deferred and hands T_9 to the application
 * executor, which may schedule Z. Every foreign field read and call goes through handles looked up
 * from a constant and the caller's key, passes on keys derived by XOR with per-call constants, and
 * rethrows target exceptions unchecked through rethrow$.
 */
package com.intellij.ide.Z.l;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through reflection handles that are resolved from a long key.
public class Z8 extends ZR implements com.intellij.ide.Z.g.Q {
  @NlsSafe
  private final String Y;
  private final com.intellij.ide.Z.Y o;
  /**
   * Result object from the constructor. A null argument makes Z(0) throw an
   * IllegalArgumentException before any field is assigned, so a constructed instance always holds
   * a non-null value here.
   */
  @NotNull
  private final com.intellij.ide.Z.g.e m;
  /**
   * Sink passed in by the constructor, annotated as detailed description text.
   */
  private final com.intellij.ide.Z.W k;
  /**
   * Id of the owner session fetched in the constructor; null when the outer object reports no
   * owner session and the s.o() value is non-null.
   */
  private final com.intellij.ide.Z.Y p;
  /**
   * Sessions keyed by participant id; being hash-based, lookups rely on the id type's equals and
   * hashCode.
   */
  private final Map<com.intellij.ide.Z.Y, ZX> l = new HashMap<>();
  /**
   * Participant ids, kept in insertion order.
   */
  private final List<com.intellij.ide.Z.Y> g = new ArrayList<>();
  /**
   * Enclosing H instance, assigned from the constructor's first argument before any reflective
   * call is made.
   */
  final H this$0;
  // Encoded string table and the cache of its decoded entries.
  private static final String[] c;
  /**
   * Same length as the table, eight slots. b fills a slot the first time its index is asked for
   * and returns the cached string on later calls, so repeated lookups skip decoding.
   */
  private static final String[] d;

  // Decodes the string table in chunks.
  static {
    // The table holds at most eight decoded entries and count is the next free slot, so more than
    // eight chunks across both runs would overflow it.
    String[] table = new String[8];
    int count = 0;
    // Each run reads chunks from data. The first chunk's length is the fixed starting chunkLength,
    // and every later chunk's length is the char that follows the previous chunk, so pos steps
    // past a chunk onto its length char and then one further to the next chunk.
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '>';
    int pos = -1;
    decode:
    while (true) {
      // The first run XORs with seed 42; the second run switches to 12 when its chunks are set up
      // further down.
      int seed = 42;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      // phase -1 marks the first run and 0 the second; currentPhase captures it for the switch
      // that files each decoded chunk.
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        int phaseCopy = phase;
        // The chunk is decoded in place in its own char array and only turned back into a String
        // once every char has been processed.
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        // pending chooses the next step: 1 means check whether every char is done, 0 means XOR the
        // char at index. A one-char chunk starts by XORing and a longer one starts with a check;
        // after that the two steps alternate, so each char is XORed once.
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            // Once index reaches the chunk length every char has been XORed, and the buffer
            // becomes the interned decoded string.
            if (limitCopy <= index) {
              String decoded = new String(buffer).intern();
              int limitAtEnd = limit;
              // The first run (default) jumps back to the outer loop for its next chunk, where
              // seed is reset to 42. When its data runs out it loads the second run's data, length
              // and starting chunk length and falls through to the phase-0 setup. The second run
              // (case 0) publishes the table to c, allocates the cache d and leaves the
              // initializer when its data runs out.
              switch (currentPhase) {
                case 0:
                  table[count++] = decoded;
                  // pos now sits on the length char of the next chunk; if that is past the end,
                  // the second run is finished.
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  c = table;
                  d = new String[8];
                  break decode;
                default:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue decode;
                  }
                  // Switches to the second run: new data, pos reset to -1 so the increment below
                  // starts at 0, and a fixed first chunk length.
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u001a';
                  pos = -1;
                  break;
              }
              // Every chunk of the second run is set up here with seed 12 and phase 0, so its
              // first chunk and all later ones use the same seed.
              seed = 12;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskValue = mask;
          char[] target = buffer;
          int at = index;
          while (true) {
            char[] targetChars = target;
            int slot = at;
            int xorBase = maskValue;
            char ch = target[at];
            int salt;
            // The XOR key for a char is seed ^ salt, where salt cycles through seven values by
            // index % 7; for example, the char at index 7 uses the same salt as index 0, and index
            // 8 the same as index 1.
            switch (index % 7) {
              case 0:
                salt = 2;
                break;
              case 1:
                salt = 123;
                break;
              case 2:
                salt = 110;
                break;
              case 3:
                salt = 82;
                break;
              case 4:
                salt = 109;
                break;
              case 5:
                salt = 107;
                break;
              default:
                salt = 91;
                break;
            }
            targetChars[slot] = (char) (ch ^ (xorBase ^ salt));
            index++;
            // mask holds the run's seed, which is non-zero in both runs, so after each XOR control
            // goes back to the end check.
            if (mask != 0) {
              pending = 1;
              break;
            }
            maskValue = mask;
            target = buffer;
            at = mask;
          }
        }
      }
    }
  }

  /**
   * Stores the passed values, fetches the owner session and its id from outerSession, then walks
   * outerSession's session collection, filing each session by id and listing the non-primary ids.
   * Any exception from a reflective target is unwrapped and rethrown undeclared by the outer
   * catch.
   */
  public Z8(H outerSession, String displayName, @NotNull com.intellij.ide.Z.Y owner, com.intellij.ide.Z.g.e actionResult,
            @NlsContexts.DetailedDescription com.intellij.ide.Z.W sink, String name, long key) {
    // ZR receives the enclosing session and the name before any field of this class is assigned.
    super(outerSession, name);
    // Derived keys are the caller's key XORed with fixed constants. For key 0 they equal the
    // constants themselves, and XOR with the same constant gives back the original key.
    long ownerViewKey = key ^ 0x231c94e1feacL;
    long clientIdKey = key ^ 0x14bab1452710L;
    // Whether this value is null steers several branches below, and in every other method that
    // reads s.o().
    String flowToken = s.o();
    // Checked before the try, so the exception from Z(0) propagates directly; kind 0 takes Z's
    // default branch, which builds an IllegalArgumentException.
    if (actionResult == null) {
      Z(0);
    }
    this$0 = outerSession;
    try {
      Y = displayName;
      this.o = owner;
      this.m = actionResult;
      this.k = sink;
      // Calls the method resolved for this key on outerSession with ownerViewKey as its argument
      // and treats the result as the owner session. The InvocationTargetException wrapper is
      // stripped so that the target's own exception reaches the outer catch.
      Object[] args = com.jetbrains.codeWithMe.model.i.a(ownerViewKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(3362854130199423119L, key);
      ZX ownerSession;
      try {
        ownerSession = (ZX) method.invoke(outerSession, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.Z.Y primaryId;
      resolved:
      {
        Object current;
        InvocationTargetException failure;
        lookup:
        {
          try {
            current = ownerSession;
            // With a positive key, a non-null s.o() value and no owner session, primaryId becomes
            // null; otherwise the resolved id method is called on the session.
            if (key <= 0L) {
              break lookup;
            }
            if (flowToken != null) {
              if (current == null) {
                primaryId = null;
                break resolved;
              }
              current = ownerSession;
            }
          }
          catch (IllegalArgumentException e) {
            throw a(e);
          }
          // The same id method, with clientIdKey as its argument, is used again in the scan below,
          // so the primary id and the filed ids come from one source.
          Object[] idArgs = com.jetbrains.codeWithMe.model.i.a(clientIdKey);
          Method idMethod = com.jetbrains.codeWithMe.model.i.d(3265089394127824316L, key);
          Object receiver = current;
          try {
            current = idMethod.invoke(receiver, idArgs);
          }
          catch (InvocationTargetException e) {
            failure = e;
            throw failure.getTargetException();
          }
        }
        try {
          // The condition is constant false, so this throw never runs; it gives the catch below a
          // checked exception it may legally catch.
          if (false) {
            throw (InvocationTargetException) null;
          }
          primaryId = (com.intellij.ide.Z.Y) current;
          break resolved;
        }
        catch (InvocationTargetException e) {
          failure = e;
        }
        throw failure.getTargetException();
      }
      p = primaryId;
      // The collection to scan is read from outerSession through a field handle, and iterator,
      // hasNext and next are all reached reflectively, so the scan follows the collection's own
      // iteration order.
      Object sessions = com.jetbrains.codeWithMe.model.i.c(3265616896820175710L, key).get(outerSession);
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.i.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.i.d(3303375603716364529L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(sessions, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A do-while loop: when hasNext reports false the constructor returns from inside the loop.
      // If s.o() gave null, each continue jumps to the loop condition, which then fails, so only
      // the first session is processed.
      do {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.i.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.i.d(3301835983833988438L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = com.jetbrains.codeWithMe.model.i.d();
        Method nextMethod = com.jetbrains.codeWithMe.model.i.d(3301724386076657240L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element is cast to ZX, so the outer collection must hold only sessions or the cast
        // throws ClassCastException.
        ZX session = (ZX) next;
        Object[] idArgs = com.jetbrains.codeWithMe.model.i.a(clientIdKey);
        Method idMethod = com.jetbrains.codeWithMe.model.i.d(3265089394127824316L, key);
        com.intellij.ide.Z.Y clientId;
        try {
          clientId = (com.intellij.ide.Z.Y) idMethod.invoke(session, idArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        IllegalArgumentException failure;
        try {
          // Every session, the primary one included, is put into the map read from this under its
          // own id.
          Object sessionMap = com.jetbrains.codeWithMe.model.i.c(3364284499593283613L, key).get(this);
          Object[] putArgs = com.jetbrains.codeWithMe.model.i.a(clientId, session);
          Method putMethod = com.jetbrains.codeWithMe.model.i.d(3251393863534098598L, key);
          try {
            putMethod.invoke(sessionMap, putArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Compares with the primary id stored earlier and reached through a field handle. equals
          // is called on the session's id, so a session reporting a null id throws here.
          boolean isPrimary = clientId.equals((com.intellij.ide.Z.Y) com.jetbrains.codeWithMe.model.i.c(3364227884248236887L,
            key).get(this));
          // Only ids that differ from the primary one go on to the list below, so the primary
          // session is filed in the map only. A null s.o() value also skips the list.
          if (flowToken == null || isPrimary) {
            continue;
          }
        }
        catch (IllegalArgumentException e) {
          // a returns its argument unchanged, so this nested catch simply rethrows the original
          // exception.
          try {
            throw a(e);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          // Appends the id to the list read from this; the boolean returned by the add call is
          // unboxed and discarded.
          Object participantList = com.jetbrains.codeWithMe.model.i.c(3364457221071387297L, key).get(this);
          Object[] addArgs = com.jetbrains.codeWithMe.model.i.a(clientId);
          Method addMethod = com.jetbrains.codeWithMe.model.i.d(3304218735563973984L, key);
          try {
            ((Boolean) addMethod.invoke(participantList, addArgs)).booleanValue();
            continue;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw a(failure);
      }
      while (flowToken != null);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Unconditional: this implementation reports true in every case.
   */
  @Override
  public boolean T() {
    return true;
  }

  /**
   * Returns the stored primary id. Only when that id is null and the s.o() value is non-null does
   * it fall back to calling a resolved method on this with defaultKey.
   */
  @Override
  public com.intellij.ide.Z.Y T_4(long key) {
    try {
      long defaultKey = key ^ 0x29b9efcf5e38L;
      String flowToken = s.o();
      // Read fresh through a field handle on each call, so a value stored after construction is
      // seen.
      com.intellij.ide.Z.Y primaryId = (com.intellij.ide.Z.Y) com.jetbrains.codeWithMe.model.i.c(-3344079921793627205L, key)
        .get(this);
      String token = flowToken;
      com.intellij.ide.Z.Y result;
      try {
        result = primaryId;
        if (token == null) {
          return result;
        }
        if (result != null) {
          return primaryId;
        }
      }
      catch (IllegalArgumentException e) {
        throw a(e);
      }
      // Example: a null primary id with a non-null s.o() value reaches this call, and whatever it
      // returns, null included, becomes the method's result.
      Object[] args = com.jetbrains.codeWithMe.model.i.a(defaultKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(-3344582277502180615L, key);
      try {
        result = (com.intellij.ide.Z.Y) method.invoke(this, args);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns the object read through the field handle. When that object is null and the key is
   * non-negative, a static method resolved from the key is called first with the single argument
   * 1, and the value is returned only if that call returns normally.
   */
  @Override
  @NotNull
  public com.intellij.ide.Z.g.e T_5(long key) {
    try {
      try {
        com.intellij.ide.Z.g.e settings = (com.intellij.ide.Z.g.e) com.jetbrains.codeWithMe.model.i.c(5547834133039838473L,
          key).get(this);
        if (key >= 0L && settings == null) {
          Object[] args = com.jetbrains.codeWithMe.model.i.a(1);
          Method method = com.jetbrains.codeWithMe.model.i.d(5547420550808726767L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return settings;
      }
      catch (IllegalArgumentException e) {
        throw a(e);
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Reads an id straight from a field of this through the handle resolved for the given key.
   */
  @Override
  public com.intellij.ide.Z.Y Z(long key) {
    try {
      return (com.intellij.ide.Z.Y) com.jetbrains.codeWithMe.model.i.c(-8094002955227225525L, key).get(this);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Rebuilds the 64-bit key from three parts, then passes a field value of this to a static method
   * and returns that method's result as a Collection.
   */
  @Override
  public Collection T(byte keyTop, int keyMid, int keyLow) {
    try {
      // keyTop fills bits 56 to 63, the low 32 bits of keyMid fill bits 24 to 55, and the low 24
      // bits of keyLow fill bits 0 to 23; for example keyTop 1, keyMid 2, keyLow 3 give
      // 0x0100000002000003. Elsewhere the same split is undone with key >>> 56, key << 8 >>> 32
      // and key << 40 >>> 40.
      long key = (long) keyTop << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      Object[] args = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(7072200522658379316L, key)
        .get(this));
      Method method = com.jetbrains.codeWithMe.model.i.d(7057569104503146312L, key);
      try {
        return (Collection) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Builds the O record for a participant. The current participant's record comes from a method
   * called on an object read from this. Any other participant is looked up in the session map: no
   * session gives null, and otherwise a new O is built from that session's item and a flag read
   * from its state.
   */
  @Override
  public com.intellij.ide.Z.O T(byte keyTop, int keyMid, int keyLow, com.intellij.ide.Z.Y participantId) {
    try {
      long key = (long) keyTop << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // One derived key per reflective call; resultKey is passed to the O constructor rather than
      // to a handle.
      long currentKey = key ^ 0x57279e1c83afL;
      long ownKey = key ^ 0x215cff4221e9L;
      long itemKey = key ^ 0x6cd7297c6025L;
      long stateKey = key ^ 0x40939b10d692L;
      long flagKey = key ^ 0x6ffe850bc1bbL;
      long resultKey = key ^ 0x46594040b99L;
      String flowToken = s.o();
      Object found;
      lookupDone:
      {
        ownerCheck:
        {
          IllegalArgumentException failure;
          try {
            found = participantId;
            if (flowToken == null) {
              break lookupDone;
            }
            // The current id is obtained by calling a resolved method on this, so it always
            // reflects the present state rather than a value captured at construction.
            Object[] args = com.jetbrains.codeWithMe.model.i.a(currentKey);
            Method method = com.jetbrains.codeWithMe.model.i.d(865490189449543534L, key);
            com.intellij.ide.Z.Y currentId;
            try {
              currentId = (com.intellij.ide.Z.Y) method.invoke(this, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // equals is called on participantId, so a null participant throws NullPointerException
            // here.
            if (!found.equals(currentId)) {
              break ownerCheck;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw a(e);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            // For the current participant the result comes entirely from the object read from
            // this; the session map is not consulted.
            Object ownResult = com.jetbrains.codeWithMe.model.i.c(865744836974665845L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.i.a(ownKey);
            Method method = com.jetbrains.codeWithMe.model.i.d(865405042443692474L, key);
            try {
              return (com.intellij.ide.Z.O) method.invoke(ownResult, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        // Other participants: the lookup by id supplies the filed session, or null if none is
        // filed.
        Object sessionMap = com.jetbrains.codeWithMe.model.i.c(865660448436677294L, key).get(this);
        Object[] args = com.jetbrains.codeWithMe.model.i.a(participantId);
        Method method = com.jetbrains.codeWithMe.model.i.d(1122684049524399509L, key);
        try {
          found = (Object) method.invoke(sessionMap, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ZX session = (ZX) found;
      try {
        // A missing session gives null rather than an exception. Otherwise two calls on the
        // session supply the item and the state, one call on the state supplies the flag, and the
        // O gets the id, that item, a constant true, the flag and resultKey.
        if (session != null) {
          Object[] itemArgs = com.jetbrains.codeWithMe.model.i.a(itemKey);
          Method itemMethod = com.jetbrains.codeWithMe.model.i.d(1146363200806285119L, key);
          com.intellij.ide.Z.K item;
          try {
            item = (com.intellij.ide.Z.K) itemMethod.invoke(session, itemArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = com.jetbrains.codeWithMe.model.i.a(stateKey);
          Method stateMethod = com.jetbrains.codeWithMe.model.i.d(1139906184307492485L, key);
          Object state;
          try {
            state = stateMethod.invoke(session, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = com.jetbrains.codeWithMe.model.i.a(flagKey);
          Method flagMethod = com.jetbrains.codeWithMe.model.i.d(1139806902261066966L, key);
          boolean flag;
          try {
            flag = (Boolean) flagMethod.invoke(state, flagArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new com.intellij.ide.Z.O(participantId, item, true, flag, resultKey);
        }
        return null;
      }
      catch (IllegalArgumentException e) {
        throw a(e);
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Tells whether a participant's session reports its registered flag. The current participant
   * always yields false. Others are looked up by id: with a positive key and a non-null s.o()
   * value a missing session yields false, and otherwise the flag is read from the session through
   * a resolved method.
   */
  @Override
  public boolean T(long key, com.intellij.ide.Z.Y participantId) {
    try {
      long currentKey = key ^ 0x67ec5cb8d67L;
      long registeredKey = key ^ 0x1293a89b4e75L;
      String flowToken = s.o();
      Object found;
      lookupDone:
      {
        ownerCheck:
        {
          IllegalArgumentException failure;
          try {
            found = participantId;
            if (flowToken == null) {
              break lookupDone;
            }
            Object[] args = com.jetbrains.codeWithMe.model.i.a(currentKey);
            Method method = com.jetbrains.codeWithMe.model.i.d(201122549804741030L, key);
            com.intellij.ide.Z.Y currentId;
            try {
              currentId = (com.intellij.ide.Z.Y) method.invoke(this, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!found.equals(currentId)) {
              break ownerCheck;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw a(e);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          // The current participant always counts as not registered here.
          try {
            return false;
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        // Same session-map handle pattern as the other lookups; the participant id is the only
        // argument.
        Object sessionMap = com.jetbrains.codeWithMe.model.i.c(201290678540133478L, key).get(this);
        Object[] args = com.jetbrains.codeWithMe.model.i.a(participantId);
        Method method = com.jetbrains.codeWithMe.model.i.d(98167046062281565L, key);
        try {
          found = (Object) method.invoke(sessionMap, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ZX session = (ZX) found;
      InvocationTargetException invocationFailure;
      IllegalArgumentException failure;
      invoked:
      {
        Object value;
        boolean registered;
        check:
        {
          try {
            value = session;
            if (key <= 0L) {
              break check;
            }
            if (flowToken != null) {
              if (value == null) {
                registered = false;
                return registered;
              }
              value = session;
            }
          }
          catch (IllegalArgumentException e) {
            throw a(e);
          }
          try {
            // registeredKey is the argument for the flag call, and the returned object is unboxed
            // as a Boolean below.
            Object[] args = com.jetbrains.codeWithMe.model.i.a(registeredKey);
            Method method = com.jetbrains.codeWithMe.model.i.d(79361924318246633L, key);
            Object receiver = value;
            try {
              value = method.invoke(receiver, args);
            }
            catch (InvocationTargetException e) {
              invocationFailure = e;
              break invoked;
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw a(failure);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            registered = (Boolean) value;
          }
          catch (InvocationTargetException e) {
            invocationFailure = e;
            break invoked;
          }
          // With a null s.o() value the flag is returned as read; otherwise false stays false and
          // true becomes true, so the outcome equals the flag.
          if (flowToken == null) {
            return registered;
          }
          if (!registered) {
            registered = false;
            return registered;
          }
          return true;
        }
        catch (IllegalArgumentException e) {
          failure = e;
          throw a(failure);
        }
      }
      // Reached only when the flag call failed; the target's exception is unwrapped and rethrown.
      try {
        throw invocationFailure.getTargetException();
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw a(failure);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns a participant's collection. It looks up a Z2 entry for the id in a registry read from
   * this, then asks that entry for a filtered collection using the parts of filterKey. A missing
   * entry gives the list from a static no-argument method instead.
   */
  @Override
  @NotNull
  public Collection T_7(long key, com.intellij.ide.Z.Y participantId) {
    try {
      long filterKey = key ^ 0x1a5f15d632d0L;
      // filterKey is split into the byte, int, int form that the three-part methods reassemble:
      // top 8 bits, middle 32 bits, low 24 bits. For 0x0100000002000003 the parts are 1, 2 and 3.
      int filterTop = (int) (filterKey >>> 56);
      int filterMid = (int) (filterKey << 8 >>> 32);
      int filterLow = (int) (filterKey << 40 >>> 40);
      String flowToken = s.o();
      // The registry is read through a field handle and asked for the entry belonging to
      // participantId.
      Object registry = com.jetbrains.codeWithMe.model.i.c(-4756518379255899312L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.i.a(participantId);
      Method method = com.jetbrains.codeWithMe.model.i.d(-4725805315715519381L, key);
      Object entry;
      try {
        entry = method.invoke(registry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z2 roles = (Z2) entry;
      String token = flowToken;
      Collection collection;
      resolved:
      {
        Object value;
        InvocationTargetException failure;
        convert:
        {
          filter:
          {
            try {
              value = roles;
              if (key < 0L) {
                break convert;
              }
              // With a null s.o() value the entry goes straight to the filter call.
              if (token == null) {
                break filter;
              }
              if (value != null) {
                value = roles;
                break filter;
              }
            }
            catch (IllegalArgumentException e) {
              throw a(e);
            }
            // A missing entry with a non-null s.o() value yields the list returned by this static
            // call, which then goes through the same null check as a filtered result.
            Object[] emptyArgs = com.jetbrains.codeWithMe.model.i.d();
            Method emptyMethod = com.jetbrains.codeWithMe.model.i.d(-4734191325448001310L, key);
            try {
              collection = (List) emptyMethod.invoke(null, emptyArgs);
              break resolved;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The byte cast on filterTop keeps the low 8 bits, so the receiving method rebuilds
          // exactly the top byte that was split off.
          Object[] filterArgs = com.jetbrains.codeWithMe.model.i.a((byte) filterTop, filterMid, filterLow);
          Method filterMethod = com.jetbrains.codeWithMe.model.i.d(-4754047124911645494L, key);
          Object receiver = value;
          try {
            value = filterMethod.invoke(receiver, filterArgs);
          }
          catch (InvocationTargetException e) {
            failure = e;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          collection = (Collection) value;
          break resolved;
        }
        catch (InvocationTargetException e) {
          failure = e;
        }
        throw failure.getTargetException();
      }
      try {
        // With a positive key, a null result triggers a static call with argument 2 before the
        // return, which guards the method's @NotNull return.
        if (key > 0L && collection == null) {
          Object[] assertArgs = com.jetbrains.codeWithMe.model.i.a(2);
          Method assertMethod = com.jetbrains.codeWithMe.model.i.d(-4756009850779001364L, key);
          try {
            assertMethod.invoke(null, assertArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      }
      catch (IllegalArgumentException e) {
        throw a(e);
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Tries to attach an item to a participant's session and returns an O record. Items of type Zc
   * go through an eligibility chain (enabled, participant allowed, build supported) that ends in a
   * refresh. Other items get a result object from either a current-participant check or a general
   * validation, and a successful result leads to attach, notify and refresh. Each of these paths
   * then ends with the fallback call on this, whose result is returned.
   */
  @Override
  public com.intellij.ide.Z.O T(byte keyTop, com.intellij.ide.Z.Y participantId, int keyMid, int keyLow, com.intellij.ide.Z.K item) {
    try {
      long key = (long) keyTop << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // Thirteen keys derived by XOR; those passed to three-part methods (refresh, check,
      // fallback) are also split into top, middle and low parts.
      long currentKey = key ^ 0x6650aad307a7L;
      long enabledKey = key ^ 0x1e00ace6c3afL;
      long idValueKey = key ^ 0x1370b827909L;
      long buildKey = key ^ 0x4c8bd664a103L;
      long refreshKey = key ^ 0x70a2c3b72f8eL;
      int refreshTop = (int) (refreshKey >>> 56);
      int refreshMid = (int) (refreshKey << 8 >>> 32);
      int refreshLow = (int) (refreshKey << 40 >>> 40);
      long stateKey = key ^ 0x7eee00736cb6L;
      long checkKey = key ^ 0x34de65e87dfL;
      int checkTop = (int) (checkKey >>> 56);
      int checkMid = (int) (checkKey << 8 >>> 32);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long validateKey = key ^ 0x4671e0c38d4eL;
      long successKey = key ^ 0x365bfc921326L;
      long recordKey = key ^ 0x63a17541f74cL;
      long attachKey = key ^ 0x55f6e56b7efL;
      long notifyKey = key ^ 0x6f2884e1f0b2L;
      long fallbackKey = key ^ 0x317734cf8408L;
      int fallbackTop = (int) (fallbackKey >>> 56);
      int fallbackMid = (int) (fallbackKey << 8 >>> 32);
      int fallbackLow = (int) (fallbackKey << 40 >>> 40);
      String flowToken = s.o();
      Object[] currentArgs = com.jetbrains.codeWithMe.model.i.a(currentKey);
      Method currentMethod = com.jetbrains.codeWithMe.model.i.d(-8643841676416763034L, key);
      com.intellij.ide.Z.Y currentId;
      try {
        currentId = (com.intellij.ide.Z.Y) currentMethod.invoke(this, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // isCurrent decides which check a non-Zc item gets and whether the history step is
      // considered at all; participantId must be non-null because equals is called on it.
      boolean isCurrent = participantId.equals(currentId);
      String token = flowToken;
      Object sessionMap = com.jetbrains.codeWithMe.model.i.c(-8643743727616790874L, key).get(this);
      Object[] sessionArgs = com.jetbrains.codeWithMe.model.i.a(participantId);
      Method sessionMethod = com.jetbrains.codeWithMe.model.i.d(-8386649980610700899L, key);
      Object found;
      try {
        // The session may be null here; only a positive keyMid sends that case straight to the
        // fallback call.
        found = sessionMethod.invoke(sessionMap, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ZX session = (ZX) found;
      Object target;
      InvocationTargetException invocationFailure;
      // The nested labels do the routing. Breaking useFallback jumps to the fallback call,
      // breaking decided moves to the result-object step with proceed already chosen, and breaking
      // skipFallback returns target as it is. Each failed... label hands its exception to the
      // rethrow ladder further down.
      skipFallback:
      {
        fallbackReady:
        {
          useFallback:
          {
            boolean proceed;
            decided:
            {
              IllegalArgumentException refreshFailure;
              IllegalArgumentException lastFailure;
              failedRefresh:
              {
                IllegalArgumentException buildFailure;
                failedBuildCheck:
                {
                  IllegalArgumentException thirdLoadFailure;
                  failedThirdLoad:
                  {
                    IllegalArgumentException nameFailure;
                    failedNameCheck:
                    {
                      IllegalArgumentException secondLoadFailure;
                      failedSecondLoad:
                      {
                        IllegalArgumentException enabledFailure;
                        failedEnabled:
                        {
                          IllegalArgumentException firstLoadFailure;
                          failedFirstLoad:
                          {
                            IllegalArgumentException guardFailure;
                            failedGuard:
                            {
                              try {
                                // Example: keyMid 5 with no filed session goes directly to the
                                // fallback call without any check.
                                if (keyMid > 0 && session == null) {
                                  break useFallback;
                                }
                                // When keyTop is negative, keyLow is not positive or s.o() gave
                                // null, both the chain and the isCurrent substitution are
                                // bypassed, so proceed stays true for a Zc item and false for any
                                // other.
                                proceed = item instanceof Zc;
                                if (keyTop < 0 || token == null || keyLow <= 0) {
                                  break decided;
                                }
                              }
                              catch (IllegalArgumentException e) {
                                try {
                                  throw a(e);
                                }
                                catch (IllegalArgumentException rethrown) {
                                  guardFailure = rethrown;
                                  break failedGuard;
                                }
                              }
                              eligibility:
                              {
                                try {
                                  try {
                                    // A non-Zc item skips the chain and lands at the isCurrent
                                    // assignment after it.
                                    if (!proceed) {
                                      break eligibility;
                                    }
                                  }
                                  catch (IllegalArgumentException e) {
                                    guardFailure = e;
                                    break failedGuard;
                                  }
                                  target = this;
                                  if (token == null) {
                                    break fallbackReady;
                                  }
                                }
                                catch (IllegalArgumentException e) {
                                  firstLoadFailure = e;
                                  break failedFirstLoad;
                                }
                                try {
                                  try {
                                    // The checker is read from this through the same handle at
                                    // every step. Each failed check sends the item straight to the
                                    // fallback call without a refresh.
                                    Object checker = com.jetbrains.codeWithMe.model.i.c(-8643657689675635587L,
                                      key).get(target);
                                    Object[] enabledArgs = com.jetbrains.codeWithMe.model.i.a(enabledKey);
                                    Method enabledMethod = com.jetbrains.codeWithMe.model.i.d(-8377993805197474345L,
                                      key);
                                    boolean enabled;
                                    try {
                                      enabled = (Boolean) enabledMethod.invoke(checker, enabledArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    if (!enabled) {
                                      break useFallback;
                                    }
                                  }
                                  catch (IllegalArgumentException e) {
                                    enabledFailure = e;
                                    break failedEnabled;
                                  }
                                  target = this;
                                  if (token == null) {
                                    break fallbackReady;
                                  }
                                }
                                catch (IllegalArgumentException e) {
                                  secondLoadFailure = e;
                                  break failedSecondLoad;
                                }
                                try {
                                  try {
                                    Object checker = com.jetbrains.codeWithMe.model.i.c(-8643657689675635587L,
                                      key).get(target);
                                    Object[] idArgs = com.jetbrains.codeWithMe.model.i.a(idValueKey);
                                    Method idMethod = com.jetbrains.codeWithMe.model.i.d(-8376736796709144977L,
                                      key);
                                    Object idValue;
                                    try {
                                      // The allowed check gets a value derived from participantId
                                      // by a resolved method with idValueKey, not the id itself.
                                      idValue = idMethod.invoke(participantId, idArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    Object[] allowedArgs = com.jetbrains.codeWithMe.model.i.a(idValue);
                                    Method allowedMethod = com.jetbrains.codeWithMe.model.i.d(-8638788414823688778L,
                                      key);
                                    boolean allowed;
                                    try {
                                      allowed = (Boolean) allowedMethod.invoke(checker, allowedArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    if (!allowed) {
                                      break useFallback;
                                    }
                                  }
                                  catch (IllegalArgumentException e) {
                                    nameFailure = e;
                                    break failedNameCheck;
                                  }
                                  target = this;
                                  if (keyLow < 0) {
                                    break skipFallback;
                                  }
                                  if (token == null) {
                                    break fallbackReady;
                                  }
                                }
                                catch (IllegalArgumentException e) {
                                  thirdLoadFailure = e;
                                  break failedThirdLoad;
                                }
                                try {
                                  try {
                                    Object checker = com.jetbrains.codeWithMe.model.i.c(-8643657689675635587L,
                                      key).get(target);
                                    // The build check gets the session, the application's build
                                    // time as a Date (milliseconds from ApplicationInfoImpl's
                                    // shadow instance) and buildKey.
                                    Object[] buildArgs = com.jetbrains.codeWithMe.model.i.a(session,
                                      new Date(ApplicationInfoImpl.getShadowInstance()
                                        .getBuildTime().toInstant()
                                        .toEpochMilli()), buildKey);
                                    Method buildMethod = com.jetbrains.codeWithMe.model.i.d(-8641321538533254400L,
                                      key);
                                    boolean supported;
                                    try {
                                      supported = (Boolean) buildMethod.invoke(checker, buildArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    if (!supported) {
                                      break useFallback;
                                    }
                                  }
                                  catch (IllegalArgumentException e) {
                                    buildFailure = e;
                                    break failedBuildCheck;
                                  }
                                  // All checks passed: the refresh runs, and with a non-null s.o()
                                  // value control then continues to the fallback call, so an
                                  // eligible Zc item is also answered by the fallback.
                                  Object checker = com.jetbrains.codeWithMe.model.i.c(-8643657689675635587L,
                                    key).get(this);
                                  Object[] refreshArgs = com.jetbrains.codeWithMe.model.i.a((byte) refreshTop,
                                    refreshMid, refreshLow);
                                  Method refreshMethod = com.jetbrains.codeWithMe.model.i.d(-8368913491188710843L,
                                    key);
                                  try {
                                    refreshMethod.invoke(checker, refreshArgs);
                                  }
                                  catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (token != null) {
                                    break useFallback;
                                  }
                                }
                                catch (IllegalArgumentException e) {
                                  refreshFailure = e;
                                  break failedRefresh;
                                }
                              }
                              // Non-Zc items: the current participant gets the state-based check
                              // and any other participant the general validation.
                              try {
                                proceed = isCurrent;
                                break decided;
                              }
                              catch (IllegalArgumentException e) {
                                lastFailure = e;
                                throw a(lastFailure);
                              }
                            }
                            // These catches form a ladder. a returns its argument unchanged, so
                            // each rung rethrows the same IllegalArgumentException, which is
                            // finally thrown at the bottom whichever step failed.
                            try {
                              throw a(guardFailure);
                            }
                            catch (IllegalArgumentException e) {
                              firstLoadFailure = e;
                            }
                          }
                          try {
                            throw a(firstLoadFailure);
                          }
                          catch (IllegalArgumentException e) {
                            enabledFailure = e;
                          }
                        }
                        try {
                          throw a(enabledFailure);
                        }
                        catch (IllegalArgumentException e) {
                          secondLoadFailure = e;
                        }
                      }
                      try {
                        throw a(secondLoadFailure);
                      }
                      catch (IllegalArgumentException e) {
                        nameFailure = e;
                      }
                    }
                    try {
                      throw a(nameFailure);
                    }
                    catch (IllegalArgumentException e) {
                      thirdLoadFailure = e;
                    }
                  }
                  try {
                    throw a(thirdLoadFailure);
                  }
                  catch (IllegalArgumentException e) {
                    buildFailure = e;
                  }
                }
                try {
                  throw a(buildFailure);
                }
                catch (IllegalArgumentException e) {
                  refreshFailure = e;
                }
              }
              try {
                throw a(refreshFailure);
              }
              catch (IllegalArgumentException e) {
                lastFailure = e;
              }
              throw a(lastFailure);
            }
            T4 outcome;
            created:
            {
              try {
                // When proceed holds, the session's state, the item and the split checkKey go to
                // the checker, and its T4 answer is the outcome.
                if (proceed) {
                  Object checker = com.jetbrains.codeWithMe.model.i.c(-8643657689675635587L, key).get(this);
                  Object[] stateArgs = com.jetbrains.codeWithMe.model.i.a(stateKey);
                  Method stateMethod = com.jetbrains.codeWithMe.model.i.d(-8366166599492749540L, key);
                  Object state;
                  try {
                    state = stateMethod.invoke(session, stateArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] checkArgs = com.jetbrains.codeWithMe.model.i.a((byte) checkTop, state, checkMid, item, checkLow);
                  Method checkMethod = com.jetbrains.codeWithMe.model.i.d(-8642352703787241392L, key);
                  try {
                    outcome = (T4) checkMethod.invoke(checker, checkArgs);
                    break created;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              catch (IllegalArgumentException e) {
                throw a(e);
              }
              // Otherwise the checker validates session and item with validateKey and a null
              // fourth argument.
              Object checker = com.jetbrains.codeWithMe.model.i.c(-8643657689675635587L, key).get(this);
              Object[] validateArgs = com.jetbrains.codeWithMe.model.i.a(session, item, validateKey, null);
              Method validateMethod = com.jetbrains.codeWithMe.model.i.d(-8369911826443398107L, key);
              try {
                outcome = (T4) validateMethod.invoke(checker, validateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            T4 result = outcome;
            Object[] successArgs = com.jetbrains.codeWithMe.model.i.a(successKey);
            Method successMethod = com.jetbrains.codeWithMe.model.i.d(-8362248741358278047L, key);
            boolean succeeded;
            try {
              succeeded = (Boolean) successMethod.invoke(result, successArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Only a successful outcome attaches anything; an unsuccessful one goes straight to
            // the fallback call with no refresh.
            if (succeeded) {
              Object[] delegateArgs = com.jetbrains.codeWithMe.model.i.d();
              Method delegateMethod = com.jetbrains.codeWithMe.model.i.d(-8401392278358923521L, key);
              com.intellij.T.p.g delegate;
              try {
                delegate = (com.intellij.T.p.g) delegateMethod.invoke(item, delegateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Breaking beforeAttach runs attach, notify and refresh in that order; breaking
              // beforeNotify runs notify and refresh; breaking beforeRefresh runs the refresh
              // alone. A negative keyLow jumps past all three to the fallback call.
              beforeRefresh:
              {
                beforeNotify:
                {
                  beforeAttach:
                  {
                    IllegalArgumentException recordFailure;
                    IllegalArgumentException finalFailure;
                    failedRecord:
                    {
                      IllegalArgumentException compareFailure;
                      failedCompare:
                      {
                        try {
                          if (keyLow < 0) {
                            break useFallback;
                          }
                          if (token == null) {
                            break beforeRefresh;
                          }
                          // Any participant other than the current one gets attach, notify and
                          // refresh.
                          if (!isCurrent) {
                            break beforeAttach;
                          }
                        }
                        catch (IllegalArgumentException e) {
                          try {
                            throw a(e);
                          }
                          catch (IllegalArgumentException rethrown) {
                            compareFailure = rethrown;
                            break failedCompare;
                          }
                        }
                        try {
                          try {
                            if (keyLow <= 0) {
                              break beforeNotify;
                            }
                            // With keyLow not positive or keyTop negative, the current participant
                            // skips the attach and gets only notify and refresh. Otherwise a
                            // history record is written first only when the outcome is the very
                            // object held in a static field (compared by reference) and the item's
                            // delegate is non-null.
                            if (result != (T4) com.jetbrains.codeWithMe.model.i.c(-8363618192295956031L,
                              key).get(null)) {
                              break beforeAttach;
                            }
                          }
                          catch (IllegalArgumentException e) {
                            compareFailure = e;
                            break failedCompare;
                          }
                          if (keyTop < 0) {
                            break beforeNotify;
                          }
                          if (delegate == null) {
                            break beforeAttach;
                          }
                        }
                        catch (IllegalArgumentException e) {
                          recordFailure = e;
                          break failedRecord;
                        }
                        try {
                          Object checker = com.jetbrains.codeWithMe.model.i.c(-8643657689675635587L,
                            key).get(this);
                          Object history = com.jetbrains.codeWithMe.model.i.c(-8365327172348712738L,
                            key).get(checker);
                          Object[] idArgs = com.jetbrains.codeWithMe.model.i.a(idValueKey);
                          Method idMethod = com.jetbrains.codeWithMe.model.i.d(-8376736796709144977L,
                            key);
                          Object idValue;
                          try {
                            idValue = idMethod.invoke(participantId, idArgs);
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // The history entry holds the participant-derived value, the delegate,
                          // the current time and recordKey.
                          Object[] recordArgs = com.jetbrains.codeWithMe.model.i.a(idValue, delegate,
                            new Date(), recordKey);
                          Method recordMethod = com.jetbrains.codeWithMe.model.i.d(-8360807011788921652L,
                            key);
                          try {
                            recordMethod.invoke(history, recordArgs);
                            break beforeAttach;
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        catch (IllegalArgumentException e) {
                          finalFailure = e;
                          throw a(finalFailure);
                        }
                      }
                      try {
                        throw a(compareFailure);
                      }
                      catch (IllegalArgumentException e) {
                        recordFailure = e;
                      }
                    }
                    try {
                      throw a(recordFailure);
                    }
                    catch (IllegalArgumentException e) {
                      finalFailure = e;
                    }
                    throw a(finalFailure);
                  }
                  // Attaches the item to the participant's session with a constant true flag and
                  // attachKey.
                  Object[] attachArgs = com.jetbrains.codeWithMe.model.i.a(item, true, attachKey);
                  Method attachMethod = com.jetbrains.codeWithMe.model.i.d(-8372816327188607477L, key);
                  try {
                    attachMethod.invoke(session, attachArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object checker = com.jetbrains.codeWithMe.model.i.c(-8643657689675635587L, key).get(this);
                // Notifies through the checker with true, a null second argument and notifyKey.
                Object[] notifyArgs = com.jetbrains.codeWithMe.model.i.a(true, null, notifyKey);
                Method notifyMethod = com.jetbrains.codeWithMe.model.i.d(-8365001239363271736L, key);
                try {
                  notifyMethod.invoke(checker, notifyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // Runs on every successful path, with the same split refreshKey as the refresh in
              // the Zc chain.
              Object checker = com.jetbrains.codeWithMe.model.i.c(-8643657689675635587L, key).get(this);
              Object[] refreshArgs = com.jetbrains.codeWithMe.model.i.a((byte) refreshTop, refreshMid, refreshLow);
              Method refreshMethod = com.jetbrains.codeWithMe.model.i.d(-8368913491188710843L, key);
              try {
                refreshMethod.invoke(checker, refreshArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // Every path that breaks out of useFallback, or reaches the end of it, calls the
          // fallback with this as receiver.
          target = this;
        }
        // The fallback gets the split fallbackKey and the participant id, and its return value
        // becomes the O result.
        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.i.a((byte) fallbackTop, fallbackMid, fallbackLow, participantId);
        Method fallbackMethod = com.jetbrains.codeWithMe.model.i.d(-8644313299264964451L, key);
        Object receiver = target;
        try {
          target = fallbackMethod.invoke(receiver, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (com.intellij.ide.Z.O) target;
      }
      catch (InvocationTargetException e) {
        invocationFailure = e;
      }
      throw invocationFailure.getTargetException();
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Resolves a display name for a participant. The current participant's name is read from a field
   * of this; any other name comes from the details object of the session filed under the id. If
   * that yields no name and the s.o() value is non-null, a method on participantId supplies a
   * default name.
   */
  @Override
  public String Z(com.intellij.ide.Z.Y participantId, long key) {
    try {
      long currentKey = key ^ 0xa9e3ae95298L;
      long detailsKey = key ^ 0x1d2a3fe507a5L;
      long nameKey = key ^ 0x78a9324cdea1L;
      long defaultNameKey = key ^ 0x6362e91c82e4L;
      String flowToken = s.o();
      String name = null;
      String token = flowToken;
      resolved:
      {
        Object found;
        lookupDone:
        {
          ownerCheck:
          {
            try {
              found = participantId;
              if (token == null) {
                break lookupDone;
              }
              Object[] args = com.jetbrains.codeWithMe.model.i.a(currentKey);
              Method method = com.jetbrains.codeWithMe.model.i.d(-2506944767086268839L, key);
              com.intellij.ide.Z.Y currentId;
              try {
                currentId = (com.intellij.ide.Z.Y) method.invoke(this, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!found.equals(currentId)) {
                break ownerCheck;
              }
            }
            catch (IllegalArgumentException e) {
              throw a(e);
            }
            // Current participant: the field value is used and the session lookup is skipped.
            name = (String) com.jetbrains.codeWithMe.model.i.c(-2506628089371397927L, key).get(this);
            break resolved;
          }
          Object sessionMap = com.jetbrains.codeWithMe.model.i.c(-2507330513206133863L, key).get(this);
          Object[] args = com.jetbrains.codeWithMe.model.i.a(participantId);
          Method method = com.jetbrains.codeWithMe.model.i.d(-2403850690526720862L, key);
          try {
            found = (Object) method.invoke(sessionMap, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ZX session = (ZX) found;
        Object value;
        detailsDone:
        {
          try {
            value = session;
            if (key <= 0L) {
              break detailsDone;
            }
            // Example: a positive key, a non-null s.o() value and no filed session leave name
            // null, which later selects the default-name call.
            if (token != null) {
              if (value == null) {
                break resolved;
              }
              value = session;
            }
          }
          catch (IllegalArgumentException e) {
            throw a(e);
          }
          Object[] detailsArgs = com.jetbrains.codeWithMe.model.i.a(detailsKey);
          Method detailsMethod = com.jetbrains.codeWithMe.model.i.d(-2385044013324527694L, key);
          Object receiver = value;
          try {
            value = detailsMethod.invoke(receiver, detailsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The name is read from the details object by a second resolved call.
        Object[] nameArgs = com.jetbrains.codeWithMe.model.i.a(nameKey);
        Method nameMethod = com.jetbrains.codeWithMe.model.i.d(-2384708977856643601L, key);
        Object receiver = value;
        try {
          name = (String) nameMethod.invoke(receiver, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = name;
        // A null s.o() value returns whatever was found, null included; otherwise only a null name
        // reaches the default.
        if (token == null) {
          return result;
        }
        if (result != null) {
          return name;
        }
      }
      catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.i.a(defaultNameKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(-2416148502327032484L, key);
      try {
        result = (String) method.invoke(participantId, args);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Shuts down a participant's items in two passes over the collection a method on this returns
   * for that participant. The first pass closes each item and ignores failures from close; the
   * second disposes items and checks their delegates, calling a removal method on this for an
   * inactive one. A finishing call on a tracker read from this runs when the second pass leaves
   * its loop, and also before any exception propagates.
   */
  @Override
  public void T_8(long key, com.intellij.ide.Z.Y participantId) {
    try {
      long rolesKey = key ^ 0x70d2659ccf2dL;
      long closeKey = key ^ 0x1d4472218843L;
      long disposeKey = key ^ 0x57725aa78a5eL;
      long activeKey = key ^ 0x4a9420721e60L;
      long removeKey = key ^ 0x438e00aafadbL;
      int removeTop = (int) (removeKey >>> 56);
      int removeMid = (int) (removeKey << 8 >>> 32);
      int removeLow = (int) (removeKey << 40 >>> 40);
      long finishKey = key ^ 0x332cc31dd555L;
      int finishTop = (int) (finishKey >>> 56);
      int finishMid = (int) (finishKey << 8 >>> 32);
      int finishLow = (int) (finishKey << 40 >>> 40);
      String flowToken = s.o();
      finished:
      {
        try {
          // The items are whatever the method resolved on this returns for rolesKey and the id, so
          // both passes walk that one collection.
          Object[] rolesArgs = com.jetbrains.codeWithMe.model.i.a(rolesKey, participantId);
          Method rolesMethod = com.jetbrains.codeWithMe.model.i.d(8273417177953950338L, key);
          Collection collection;
          try {
            collection = (Collection) rolesMethod.invoke(this, rolesArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Collection items = collection;
          Object[] iteratorArgs = com.jetbrains.codeWithMe.model.i.d();
          Method iteratorMethod = com.jetbrains.codeWithMe.model.i.d(8192842711037399563L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass: each hasNext and next pair fetches one item for closing; when hasNext
          // reports false, stage 1 starts the second pass.
          while (true) {
            Object cursor = iterator;
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.i.d();
            Method hasNextMethod = com.jetbrains.codeWithMe.model.i.d(8192663270253109558L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(cursor, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // stage 0 means an item was fetched and is waiting to be closed; stage 1 means the
            // first pass is exhausted.
            Object element = null;
            int stage;
            if (hasNext) {
              Object source = iterator;
              Object[] nextArgs = com.jetbrains.codeWithMe.model.i.d();
              Method nextMethod = com.jetbrains.codeWithMe.model.i.d(8192682513295825464L, key);
              try {
                element = nextMethod.invoke(source, nextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              stage = 0;
            }
            else {
              stage = 1;
            }
            while (true) {
              Object pending = null;
              int mode;
              prepared:
              {
                if (stage == 0) {
                  com.intellij.ide.Z.K item = (com.intellij.ide.Z.K) element;
                  closed:
                  {
                    // A Throwable from close is swallowed through break closed, so one failing
                    // item does not stop the others from being closed.
                    try {
                      Object[] closeArgs = com.jetbrains.codeWithMe.model.i.a(closeKey);
                      Method closeMethod = com.jetbrains.codeWithMe.model.i.d(8142991028812681285L, key);
                      try {
                        closeMethod.invoke(item, closeArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    catch (Throwable ignored) {
                      break closed;
                    }
                    pending = flowToken;
                    if (key < 0L) {
                      mode = 1;
                      break prepared;
                    }
                    if (pending == null) {
                      mode = 0;
                      break prepared;
                    }
                  }
                  // With a non-null s.o() value the break below returns to the outer loop for the
                  // next item.
                  if (flowToken == null) {
                    stage = 1;
                    continue;
                  }
                  break;
                }
                // Second pass: a fresh iterator is requested from the same collection, so the
                // items are walked again from the start.
                Object[] restartArgs = com.jetbrains.codeWithMe.model.i.d();
                Method restartMethod = com.jetbrains.codeWithMe.model.i.d(8192842711037399563L, key);
                try {
                  element = (Iterator) restartMethod.invoke(items, restartArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key < 0L) {
                  stage = 0;
                  continue;
                }
                iterator = element;
                mode = 0;
              }
              // mode 0 asks the iterator for hasNext and stores the answer in pending; mode 1
              // consumes that answer, handling the next item when it is true and ending the pass
              // when it is false.
              while (true) {
                InvocationTargetException invocationFailure;
                if (mode != 0) {
                  boolean more;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    more = (Boolean) pending;
                  }
                  catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                  }
                  if (more) {
                    Object source = iterator;
                    Object[] nextArgs = com.jetbrains.codeWithMe.model.i.d();
                    Method nextMethod = com.jetbrains.codeWithMe.model.i.d(8192682513295825464L, key);
                    Object next;
                    try {
                      next = nextMethod.invoke(source, nextArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    com.intellij.ide.Z.K item = (com.intellij.ide.Z.K) next;
                    // Dispose runs on each item reached in this pass before its delegate is
                    // inspected.
                    Object[] disposeArgs = com.jetbrains.codeWithMe.model.i.a(disposeKey);
                    Method disposeMethod = com.jetbrains.codeWithMe.model.i.d(8154753728570738376L, key);
                    try {
                      disposeMethod.invoke(item, disposeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] delegateArgs = com.jetbrains.codeWithMe.model.i.d();
                    Method delegateMethod = com.jetbrains.codeWithMe.model.i.d(8192894012158254116L, key);
                    com.intellij.T.p.g delegate;
                    try {
                      // The delegate is read after dispose, so its active flag reflects the item's
                      // state once disposed.
                      delegate = (com.intellij.T.p.g) delegateMethod.invoke(item, delegateArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable failure;
                    failed:
                    {
                      advance:
                      {
                        Throwable wrappedFailure;
                        wrapped:
                        {
                          InvocationTargetException targetFailure;
                          unwrapped:
                          {
                            Object value;
                            converted:
                            {
                              loaded:
                              {
                                present:
                                {
                                  Throwable guardFailure;
                                  try {
                                    if (flowToken == null) {
                                      return;
                                    }
                                    try {
                                      value = delegate;
                                      // With a positive key and a non-null s.o() value, a null
                                      // delegate moves on to the next item and a non-null one has
                                      // its active flag read.
                                      if (key > 0L) {
                                        if (flowToken != null) {
                                          if (value != null) {
                                            break present;
                                          }
                                          break advance;
                                        }
                                        break loaded;
                                      }
                                      break converted;
                                    }
                                    catch (Throwable e) {
                                      guardFailure = e;
                                    }
                                  }
                                  catch (Throwable e) {
                                    try {
                                      throw a(e);
                                    }
                                    catch (Throwable rethrown) {
                                      guardFailure = rethrown;
                                    }
                                  }
                                  throw a(guardFailure);
                                }
                                value = delegate;
                              }
                              try {
                                Object[] activeArgs = com.jetbrains.codeWithMe.model.i.a(activeKey);
                                Method activeMethod = com.jetbrains.codeWithMe.model.i.d(8186501038223769686L,
                                  key);
                                Object receiver = value;
                                try {
                                  value = activeMethod.invoke(receiver, activeArgs);
                                }
                                catch (InvocationTargetException e) {
                                  targetFailure = e;
                                  break unwrapped;
                                }
                              }
                              catch (Throwable e) {
                                wrappedFailure = e;
                                break wrapped;
                              }
                            }
                            try {
                              boolean active;
                              try {
                                if (false) {
                                  throw (InvocationTargetException) null;
                                }
                                active = (Boolean) value;
                              }
                              catch (InvocationTargetException e) {
                                targetFailure = e;
                                break unwrapped;
                              }
                              // An inactive delegate triggers the removal call on this with the
                              // split removeKey, the participant id and the item.
                              if (!active) {
                                try {
                                  Object[] removeArgs = com.jetbrains.codeWithMe.model.i.a((byte) removeTop,
                                    participantId, removeMid, removeLow, item);
                                  Method removeMethod = com.jetbrains.codeWithMe.model.i.d(8273522916848097674L,
                                    key);
                                  try {
                                    removeMethod.invoke(this, removeArgs);
                                  }
                                  catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  // With a non-negative key and a non-null s.o() value the break
                                  // leaves the scan loop, so the pass ends after this first
                                  // removal and later items are not disposed in it. A negative key
                                  // returns at once without the finishing call.
                                  if (key >= 0L) {
                                    if (flowToken == null) {
                                      break advance;
                                    }
                                    break;
                                  }
                                  return;
                                }
                                catch (Throwable e) {
                                  failure = e;
                                  break failed;
                                }
                              }
                              break advance;
                            }
                            catch (Throwable e) {
                              wrappedFailure = e;
                              break wrapped;
                            }
                          }
                          try {
                            throw targetFailure.getTargetException();
                          }
                          catch (Throwable e) {
                            wrappedFailure = e;
                          }
                        }
                        try {
                          throw a(wrappedFailure);
                        }
                        catch (Throwable e) {
                          failure = e;
                          break failed;
                        }
                      }
                      // After an active or missing delegate, mode 0 fetches the next hasNext
                      // answer.
                      try {
                        if (flowToken == null) {
                          break;
                        }
                        mode = 0;
                        continue;
                      }
                      catch (Throwable e) {
                        failure = e;
                      }
                    }
                    throw a(failure);
                  }
                  // hasNext reported false: the scan ends and the finishing call below runs.
                  break;
                }
                Object source = iterator;
                Object[] moreArgs = com.jetbrains.codeWithMe.model.i.d();
                Method moreMethod = com.jetbrains.codeWithMe.model.i.d(8192663270253109558L, key);
                try {
                  pending = moreMethod.invoke(source, moreArgs);
                  mode = 1;
                  continue;
                }
                catch (InvocationTargetException e) {
                  invocationFailure = e;
                }
                throw invocationFailure.getTargetException();
              }
              break finished;
            }
          }
        }
        catch (Throwable error) {
          // The finishing call also runs on failure, and the original error is rethrown after it,
          // as in a finally block; an exception from the finishing call itself would replace that
          // error.
          Object tracker = com.jetbrains.codeWithMe.model.i.c(8273337565699219110L, key).get(this);
          Object[] finishArgs = com.jetbrains.codeWithMe.model.i.a((byte) finishTop, finishMid, finishLow);
          Method finishMethod = com.jetbrains.codeWithMe.model.i.d(8142761061894060190L, key);
          try {
            finishMethod.invoke(tracker, finishArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw error;
        }
      }
      // Normal completion: the same finishing call with the split finishKey.
      Object tracker = com.jetbrains.codeWithMe.model.i.c(8273337565699219110L, key).get(this);
      Object[] finishArgs = com.jetbrains.codeWithMe.model.i.a((byte) finishTop, finishMid, finishLow);
      Method finishMethod = com.jetbrains.codeWithMe.model.i.d(8142761061894060190L, key);
      try {
        finishMethod.invoke(tracker, finishArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Prepares and starts background work. A null s.o() value returns at once. When isSpawnDefault
   * is true and StartupUtil.isInitialStart is present and not yet completed, it is first completed
   * with false; then T_9 is submitted to the application executor through a resolved method.
   */
  @Override
  public void T(boolean isSpawnDefault, long key) {
    try {
      String flowToken = s.o();
      // The deferred is read once into a local, so the null check, the completion check and the
      // completion all see the same reference.
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      String token = flowToken;
      scheduled:
      {
        IllegalArgumentException failure;
        IllegalArgumentException lastFailure;
        failed:
        {
          try {
            if (token == null) {
              return;
            }
            if (!isSpawnDefault) {
              break scheduled;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw a(e);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              break failed;
            }
          }
          CompletableDeferred deferred;
          checked:
          {
            try {
              try {
                deferred = isInitialStart;
                // With a negative key the null test is skipped and isCompleted is called directly
                // on the deferred.
                if (key < 0L || token == null) {
                  break checked;
                }
              }
              catch (IllegalArgumentException e) {
                failure = e;
                break failed;
              }
              if (deferred == null) {
                break scheduled;
              }
            }
            catch (IllegalArgumentException e) {
              lastFailure = e;
              throw a(lastFailure);
            }
            deferred = isInitialStart;
          }
          IllegalArgumentException completeFailure;
          try {
            // Completion happens only while the deferred is still open, so a result that is
            // already set is left in place.
            boolean completed = deferred.isCompleted();
            if (token == null || completed) {
              break scheduled;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw a(e);
            }
            catch (IllegalArgumentException rethrown) {
              completeFailure = rethrown;
              throw a(completeFailure);
            }
          }
          try {
            isInitialStart.complete(false);
            break scheduled;
          }
          catch (IllegalArgumentException e) {
            completeFailure = e;
          }
          throw a(completeFailure);
        }
        try {
          throw a(failure);
        }
        catch (IllegalArgumentException e) {
          lastFailure = e;
        }
        throw a(lastFailure);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // T_9 is wrapped as a Runnable, and the resolved method is invoked on the application
      // executor service with it as the only argument.
      Object[] args = com.jetbrains.codeWithMe.model.i.a((Runnable) this::T_9);
      Method method = com.jetbrains.codeWithMe.model.i.d(7789625959777723676L, key);
      try {
        method.invoke(appExecutorService, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Runs on the application executor.
  private void T_9() {
    try {
      // A fixed key replaces the usual parameter because this runs as a Runnable; every derived
      // key and handle here depends on it.
      long key = 24615513258927L;
      long stateKey = key ^ 0x441f9db80e0bL;
      long resetKey = key ^ 0x394283241d28L;
      long filterKey = key ^ 0x12bcbec40126L;
      long matchKey = key ^ 0x7b8b5df88953L;
      long emptyKey = key ^ 0x6e1891182723L;
      long sessionKey = key ^ 0x488586bba983L;
      long settingsKey = key ^ 0xc7095faa30eL;
      long enabledKey = key ^ 0x2c6c7a718e5dL;
      long defaultKey = key ^ 0x1b673bffda85L;
      long scheduleKey = key ^ 0x739181ac7db6L;
      int scheduleTop = (int) (scheduleKey >>> 56);
      int scheduleMid = (int) (scheduleKey << 8 >>> 32);
      int scheduleLow = (int) (scheduleKey << 40 >>> 40);
      long releaseKey = key ^ 0x6f667b887200L;
      String flowToken = s.o();
      // Every object this method talks to (outer, owner, notifier, scheduler, releaser) is read
      // through the same handle constant, so each read returns that field's value at the time of
      // the read.
      Object outer = com.jetbrains.codeWithMe.model.i.c(8763990257695364585L, key).get(this);
      Object[] stateArgs = com.jetbrains.codeWithMe.model.i.a(stateKey);
      Method stateMethod = com.jetbrains.codeWithMe.model.i.d(8811918332540442400L, key);
      Object state;
      try {
        state = stateMethod.invoke(outer, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = com.jetbrains.codeWithMe.model.i.a(resetKey);
      Method resetMethod = com.jetbrains.codeWithMe.model.i.d(8811978585749989208L, key);
      String token;
      try {
        // The reset runs on the state obtained from the outer value before the try, so a failure
        // here skips the release call at the end.
        resetMethod.invoke(state, resetArgs);
        token = flowToken;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      released:
      {
        try {
          H owner;
          located:
          {
            IllegalArgumentException failure;
            failed:
            {
              lookup:
              {
                IllegalArgumentException lookupFailure;
                try {
                  owner = (H) com.jetbrains.codeWithMe.model.i.c(8763990257695364585L, key).get(this);
                  if (token == null) {
                    break located;
                  }
                  try {
                    Object source = com.jetbrains.codeWithMe.model.i.c(8763990257695364585L, key)
                      .get(this);
                    // Builds a filter from false, the static predicate T and filterKey, then asks
                    // the owner for matches. T passes every non-Tq delegate, and a Tq only when
                    // its check returns true.
                    Object[] filterArgs = com.jetbrains.codeWithMe.model.i.a(false,
                      (Predicate<com.intellij.T.p.g>) Z8::T, filterKey);
                    Method filterMethod = com.jetbrains.codeWithMe.model.i.d(8826481485573337692L, key);
                    Object filter;
                    try {
                      filter = filterMethod.invoke(source, filterArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] matchArgs = com.jetbrains.codeWithMe.model.i.a(matchKey, filter);
                    Method matchMethod = com.jetbrains.codeWithMe.model.i.d(8824157714194461461L, key);
                    H target = owner;
                    Object matches;
                    try {
                      matches = matchMethod.invoke(target, matchArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] isEmptyArgs = com.jetbrains.codeWithMe.model.i.d();
                    Method isEmptyMethod = com.jetbrains.codeWithMe.model.i.d(8821802193326592141L, key);
                    boolean empty;
                    try {
                      empty = (Boolean) isEmptyMethod.invoke(matches, isEmptyArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // Some delegate matched: a notification runs and, with a non-null s.o() value,
                    // the session checks and the scheduling are skipped and control goes straight
                    // to the release.
                    if (!empty) {
                      try {
                        Object notifier = com.jetbrains.codeWithMe.model.i.c(8763990257695364585L, key)
                          .get(this);
                        Object[] emptyArgs = com.jetbrains.codeWithMe.model.i.a(emptyKey);
                        Method emptyMethod = com.jetbrains.codeWithMe.model.i.d(8812121938510397152L,
                          key);
                        try {
                          emptyMethod.invoke(notifier, emptyArgs);
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (token != null) {
                          break released;
                        }
                      }
                      catch (IllegalArgumentException e) {
                        failure = e;
                        break failed;
                      }
                    }
                    break lookup;
                  }
                  catch (IllegalArgumentException e) {
                    lookupFailure = e;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw a(e);
                  }
                  catch (IllegalArgumentException rethrown) {
                    lookupFailure = rethrown;
                  }
                }
                try {
                  throw a(lookupFailure);
                }
                catch (IllegalArgumentException e) {
                  failure = e;
                  break failed;
                }
              }
              // No match: the owner value is read again and the session check follows.
              try {
                owner = (H) com.jetbrains.codeWithMe.model.i.c(8763990257695364585L, key).get(this);
                break located;
              }
              catch (IllegalArgumentException e) {
                failure = e;
              }
            }
            throw a(failure);
          }
          // The session is obtained from the owner by a resolved call with sessionKey and may be
          // null.
          Object[] sessionArgs = com.jetbrains.codeWithMe.model.i.a(sessionKey);
          Method sessionMethod = com.jetbrains.codeWithMe.model.i.d(8756169319998013344L, key);
          H target = owner;
          ZX session;
          try {
            session = (ZX) sessionMethod.invoke(target, sessionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean enabled;
          decided:
          {
            IllegalArgumentException failure;
            failed:
            {
              useDefault:
              {
                ZX current;
                try {
                  // With a non-null s.o() value and no session, the static default decides;
                  // otherwise the session's settings supply the flag.
                  current = session;
                  if (token != null) {
                    if (current == null) {
                      break useDefault;
                    }
                    current = session;
                  }
                }
                catch (IllegalArgumentException e) {
                  throw a(e);
                }
                try {
                  Object[] settingsArgs = com.jetbrains.codeWithMe.model.i.a(settingsKey);
                  Method settingsMethod = com.jetbrains.codeWithMe.model.i.d(8812856458174608153L, key);
                  ZX receiver = current;
                  Object settings;
                  try {
                    settings = settingsMethod.invoke(receiver, settingsArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] enabledArgs = com.jetbrains.codeWithMe.model.i.a(enabledKey);
                  Method enabledMethod = com.jetbrains.codeWithMe.model.i.d(8763387266276359792L, key);
                  try {
                    enabled = (Boolean) enabledMethod.invoke(settings, enabledArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (token == null) {
                    break decided;
                  }
                  try {
                    // When the session's settings report enabled, scheduling is skipped and only
                    // the release runs. A disabled setting falls through to the static default
                    // below, so in that case the default alone decides whether Z is scheduled.
                    if (enabled) {
                      break released;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    failure = e;
                    break failed;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw a(e);
                  }
                  catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    break failed;
                  }
                }
              }
              try {
                // A static call with defaultKey supplies the flag when no session setting applies.
                Object[] defaultArgs = com.jetbrains.codeWithMe.model.i.a(defaultKey);
                Method defaultMethod = com.jetbrains.codeWithMe.model.i.d(8755567085342712304L, key);
                try {
                  enabled = (Boolean) defaultMethod.invoke(null, defaultArgs);
                  break decided;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                failure = e;
              }
            }
            throw a(failure);
          }
          try {
            // Schedules Z as a Runnable through the outer value with the split scheduleKey.
            if (enabled) {
              Object scheduler = com.jetbrains.codeWithMe.model.i.c(8763990257695364585L, key).get(this);
              Object[] scheduleArgs = com.jetbrains.codeWithMe.model.i.a((byte) scheduleTop, scheduleMid, scheduleLow,
                (Runnable) this::Z);
              Method scheduleMethod = com.jetbrains.codeWithMe.model.i.d(8767881046871555315L, key);
              try {
                scheduleMethod.invoke(scheduler, scheduleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          catch (IllegalArgumentException e) {
            throw a(e);
          }
        }
        catch (Throwable error) {
          // As in a finally block, the release runs with releaseKey and a second field value of
          // this before the error is rethrown.
          Object releaser = com.jetbrains.codeWithMe.model.i.c(8763990257695364585L, key).get(this);
          Object[] releaseArgs = com.jetbrains.codeWithMe.model.i.a(releaseKey,
            com.jetbrains.codeWithMe.model.i.c(8762883926688614814L, key).get(this));
          Method releaseMethod = com.jetbrains.codeWithMe.model.i.d(8756717015692467230L, key);
          try {
            releaseMethod.invoke(releaser, releaseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw error;
        }
      }
      // Normal completion also ends with the release, so every run that gets past the reset calls
      // it exactly once.
      Object releaser = com.jetbrains.codeWithMe.model.i.c(8763990257695364585L, key).get(this);
      Object[] releaseArgs = com.jetbrains.codeWithMe.model.i.a(releaseKey,
        com.jetbrains.codeWithMe.model.i.c(8762883926688614814L, key).get(this));
      Method releaseMethod = com.jetbrains.codeWithMe.model.i.d(8756717015692467230L, key);
      try {
        releaseMethod.invoke(releaser, releaseArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Runnable scheduled by T_9. It reads a listener from a field of this and calls one resolved
   * method on it with notifyKey; the fixed key makes every run use the same handles.
   */
  private void Z() {
    try {
      long key = 31331966193011L;
      long notifyKey = key ^ 0x1c419f0fc7d2L;
      Object listener = com.jetbrains.codeWithMe.model.i.c(1099996137008522037L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.i.a(notifyKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(1099131489348339852L, key);
      try {
        method.invoke(listener, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Accepts everything that is not a Tq, and a Tq only when its check passes.
  private static boolean T(com.intellij.T.p.g delegate) {
    try {
      long key = 117421193091741L;
      long checkKey = key ^ 0x58a310d1b049L;
      String flowToken = s.o();
      boolean matches;
      checked:
      {
        try {
          // With a null s.o() value the instanceof result is returned directly: true for any Tq,
          // false for everything else.
          matches = delegate instanceof Tq;
          if (flowToken == null) {
            return matches;
          }
          if (!matches) {
            break checked;
          }
        }
        catch (IllegalArgumentException e) {
          throw a(e);
        }
        Tq typed = (Tq) delegate;
        try {
          Object[] args = com.jetbrains.codeWithMe.model.i.a(checkKey);
          Method method = com.jetbrains.codeWithMe.model.i.d(-2642937747063371598L, key);
          try {
            matches = (Boolean) method.invoke(typed, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flowToken == null) {
            return matches;
          }
          if (!matches) {
            return false;
          }
        }
        catch (IllegalArgumentException e) {
          throw a(e);
        }
      }
      // Non-Tq delegates, and Tq delegates whose check returned true, end here as accepted.
      matches = true;
      return matches;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Throws the argument or state error for the given check.
  private static void Z(int kind) {
    try {
      long key = 78780179091557L;
      String flowToken = s.o();
      String format;
      chosen:
      {
        try {
          // Kinds 1 and 2 share one format string; every other kind, 0 included, uses another.
          switch (kind) {
            case 1:
            case 2:
              break;
            default:
              // The id and seed are written as constant differences; with the fixed key they
              // select and unlock one table entry in b.
              format = b(1888980840 - 19242, -1888980840 - -28581, (int) key);
              break chosen;
          }
        }
        catch (IllegalArgumentException e) {
          throw a(e);
        }
        format = b(1888980840 - 19241, -1888980840 - -21886, (int) key);
      }
      int size;
      sized:
      {
        IllegalArgumentException failure;
        try {
          size = kind;
          if (flowToken == null) {
            break sized;
          }
          // Kinds 1 and 2 need two format arguments and every other kind three, and the array is
          // sized to match.
          switch (size) {
            case 1:
            case 2:
              size = 2;
              break sized;
            default:
              break;
          }
        }
        catch (IllegalArgumentException e) {
          try {
            throw a(e);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          size = 3;
          break sized;
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw a(failure);
      }
      Object[] args;
      filled:
      {
        IllegalArgumentException failure;
        otherFirst:
        {
          IllegalArgumentException pendingFailure;
          failed:
          {
            try {
              args = new Object[size];
              if (flowToken == null) {
                break filled;
              }
              // First argument: one table entry for kinds 1 and 2, another for the rest.
              switch (kind) {
                case 1:
                case 2:
                  break otherFirst;
                default:
                  break;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw a(e);
              }
              catch (IllegalArgumentException rethrown) {
                pendingFailure = rethrown;
                break failed;
              }
            }
            try {
              try {
                args[0] = b(1888980840 - 19244, -1888980840 - -24712, (int) key);
                if (flowToken == null) {
                  break otherFirst;
                }
                break filled;
              }
              catch (IllegalArgumentException e) {
                pendingFailure = e;
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw a(failure);
            }
          }
          try {
            throw a(pendingFailure);
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw a(failure);
          }
        }
        try {
          args[0] = b(1888980840 - 19243, -1888980840 - -23596, (int) key);
          break filled;
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw a(failure);
      }
      stored:
      {
        IllegalArgumentException failure;
        otherSecond:
        {
          IllegalArgumentException pendingFailure;
          failed:
          {
            try {
              // Second argument: kind 1, kind 2 and the other kinds each get their own table
              // entry.
              switch (kind) {
                case 1:
                  break;
                case 2:
                  break otherSecond;
                default:
                  args[1] = b(1888980840 - 19246, 1888980840 - 14283, (int) key);
                  if (flowToken == null) {
                    break;
                  }
                  break stored;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw a(e);
              }
              catch (IllegalArgumentException rethrown) {
                pendingFailure = rethrown;
                break failed;
              }
            }
            try {
              try {
                args[1] = b(1888980840 - 19245, 1888980840 - 4050, (int) key);
                if (flowToken == null) {
                  break otherSecond;
                }
                break stored;
              }
              catch (IllegalArgumentException e) {
                pendingFailure = e;
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw a(failure);
            }
          }
          try {
            throw a(pendingFailure);
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw a(failure);
          }
        }
        try {
          args[1] = b(1888980840 - 19248, 1888980840 - 27701, (int) key);
          break stored;
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw a(failure);
      }
      try {
        // Only the three-argument kinds fill the third slot.
        switch (kind) {
          case 1:
          case 2:
            break;
          default:
            args[2] = b(1888980840 - 19247, 1888980840 - 9101, (int) key);
            break;
        }
      }
      catch (IllegalArgumentException e) {
        try {
          throw a(e);
        }
        catch (IllegalArgumentException rethrown) {
          throw a(rethrown);
        }
      }
      RuntimeException error;
      built:
      {
        String message;
        try {
          message = String.format(format, args);
          // Kinds 1 and 2 become IllegalStateException and all others IllegalArgumentException, so
          // the method never returns normally. Example: Z(0) from the constructor builds a
          // three-argument message and throws IllegalArgumentException.
          switch (kind) {
            case 1:
            case 2:
              break;
            default:
              error = new IllegalArgumentException(message);
              break built;
          }
        }
        catch (IllegalArgumentException e) {
          throw a(e);
        }
        error = new IllegalStateException(message);
      }
      throw error;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Returns the throwable unchanged so that callers can rethrow it.
  private static Throwable a(Throwable throwable) {
    // Each catch ladder that passes an exception through a therefore rethrows the very object it
    // caught.
    return throwable;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String b(int id, int seed, int salt) {
    // The slot index mixes id, salt and a fixed constant and keeps the low 16 bits; it must land
    // inside the eight-slot table or the array access throws.
    int index = (id ^ salt ^ 0x545b) & 0xffff;
    // A filled slot is returned without decoding. Two concurrent first calls may both decode, but
    // the result is deterministic and interned, so both store the same string.
    if (d[index] == null) {
      char[] chars = Z8.c[index].toCharArray();
      int shift;
      // The entry's first char, masked to its low byte, selects an offset from a fixed 256-way
      // table; position 0 is still decoded in the loop below like every other char.
      switch (chars[0] & 0xff) {
        case 0: shift = 231; break;
        case 1: shift = 175; break;
        case 2: shift = 133; break;
        case 3: shift = 230; break;
        case 4: shift = 215; break;
        case 5: shift = 9; break;
        case 6: shift = 50; break;
        case 7: shift = 1; break;
        case 8: shift = 3; break;
        case 9: shift = 148; break;
        case 10: shift = 10; break;
        case 11: shift = 229; break;
        case 12: shift = 104; break;
        case 13: shift = 210; break;
        case 14: shift = 203; break;
        case 15: shift = 117; break;
        case 16: shift = 234; break;
        case 17: shift = 227; break;
        case 18: shift = 217; break;
        case 19: shift = 100; break;
        case 20: shift = 186; break;
        case 21: shift = 226; break;
        case 22: shift = 199; break;
        case 23: shift = 209; break;
        case 24: shift = 134; break;
        case 25: shift = 102; break;
        case 26: shift = 150; break;
        case 27: shift = 195; break;
        case 28: shift = 121; break;
        case 29: shift = 124; break;
        case 30: shift = 84; break;
        case 31: shift = 192; break;
        case 32: shift = 74; break;
        case 33: shift = 79; break;
        case 34: shift = 181; break;
        case 35: shift = 38; break;
        case 36: shift = 2; break;
        case 37: shift = 47; break;
        case 38: shift = 244; break;
        case 39: shift = 208; break;
        case 40: shift = 54; break;
        case 41: shift = 99; break;
        case 42: shift = 168; break;
        case 43: shift = 4; break;
        case 44: shift = 216; break;
        case 45: shift = 105; break;
        case 46: shift = 232; break;
        case 47: shift = 125; break;
        case 48: shift = 152; break;
        case 49: shift = 141; break;
        case 50: shift = 103; break;
        case 51: shift = 228; break;
        case 52: shift = 241; break;
        case 53: shift = 163; break;
        case 54: shift = 144; break;
        case 55: shift = 94; break;
        case 56: shift = 11; break;
        case 57: shift = 29; break;
        case 58: shift = 52; break;
        case 59: shift = 95; break;
        case 60: shift = 65; break;
        case 61: shift = 20; break;
        case 62: shift = 255; break;
        case 63: shift = 155; break;
        case 64: shift = 218; break;
        case 65: shift = 237; break;
        case 66: shift = 185; break;
        case 67: shift = 53; break;
        case 68: shift = 27; break;
        case 69: shift = 67; break;
        case 70: shift = 40; break;
        case 71: shift = 19; break;
        case 72: shift = 55; break;
        case 73: shift = 243; break;
        case 74: shift = 42; break;
        case 75: shift = 172; break;
        case 76: shift = 200; break;
        case 77: shift = 146; break;
        case 78: shift = 7; break;
        case 79: shift = 26; break;
        case 80: shift = 18; break;
        case 81: shift = 213; break;
        case 82: shift = 114; break;
        case 83: shift = 251; break;
        case 84: shift = 59; break;
        case 85: shift = 92; break;
        case 86: shift = 151; break;
        case 87: shift = 176; break;
        case 88: shift = 64; break;
        case 89: shift = 157; break;
        case 90: shift = 132; break;
        case 91: shift = 118; break;
        case 92: shift = 107; break;
        case 93: shift = 222; break;
        case 94: shift = 68; break;
        case 95: shift = 169; break;
        case 96: shift = 143; break;
        case 97: shift = 80; break;
        case 98: shift = 223; break;
        case 99: shift = 127; break;
        case 100: shift = 188; break;
        case 101: shift = 147; break;
        case 102: shift = 90; break;
        case 103: shift = 48; break;
        case 104: shift = 211; break;
        case 105: shift = 156; break;
        case 106: shift = 109; break;
        case 107: shift = 49; break;
        case 108: shift = 73; break;
        case 109: shift = 111; break;
        case 110: shift = 34; break;
        case 111: shift = 41; break;
        case 112: shift = 120; break;
        case 113: shift = 182; break;
        case 114: shift = 110; break;
        case 115: shift = 220; break;
        case 116: shift = 76; break;
        case 117: shift = 96; break;
        case 118: shift = 33; break;
        case 119: shift = 60; break;
        case 120: shift = 101; break;
        case 121: shift = 31; break;
        case 122: shift = 224; break;
        case 123: shift = 51; break;
        case 124: shift = 70; break;
        case 125: shift = 97; break;
        case 126: shift = 69; break;
        case 127: shift = 75; break;
        case 128: shift = 77; break;
        case 129: shift = 139; break;
        case 130: shift = 131; break;
        case 131: shift = 25; break;
        case 132: shift = 123; break;
        case 133: shift = 89; break;
        case 134: shift = 225; break;
        case 135: shift = 180; break;
        case 136: shift = 39; break;
        case 137: shift = 242; break;
        case 138: shift = 86; break;
        case 139: shift = 235; break;
        case 140: shift = 72; break;
        case 141: shift = 174; break;
        case 142: shift = 88; break;
        case 143: shift = 190; break;
        case 144: shift = 162; break;
        case 145: shift = 22; break;
        case 146: shift = 23; break;
        case 147: shift = 248; break;
        case 148: shift = 201; break;
        case 149: shift = 250; break;
        case 150: shift = 78; break;
        case 151: shift = 236; break;
        case 152: shift = 179; break;
        case 153: shift = 35; break;
        case 154: shift = 128; break;
        case 155: shift = 135; break;
        case 156: shift = 207; break;
        case 157: shift = 193; break;
        case 158: shift = 71; break;
        case 159: shift = 246; break;
        case 160: shift = 108; break;
        case 161: shift = 140; break;
        case 162: shift = 136; break;
        case 163: shift = 183; break;
        case 164: shift = 184; break;
        case 165: shift = 214; break;
        case 166: shift = 164; break;
        case 167: shift = 238; break;
        case 168: shift = 221; break;
        case 169: shift = 194; break;
        case 170: shift = 115; break;
        case 171: shift = 167; break;
        case 172: shift = 15; break;
        case 173: shift = 43; break;
        case 174: shift = 63; break;
        case 175: shift = 106; break;
        case 176: shift = 240; break;
        case 177: shift = 56; break;
        case 178: shift = 142; break;
        case 179: shift = 171; break;
        case 180: shift = 57; break;
        case 181: shift = 24; break;
        case 182: shift = 149; break;
        case 183: shift = 212; break;
        case 184: shift = 36; break;
        case 185: shift = 21; break;
        case 186: shift = 37; break;
        case 187: shift = 28; break;
        case 188: shift = 130; break;
        case 189: shift = 122; break;
        case 190: shift = 138; break;
        case 191: shift = 66; break;
        case 192: shift = 58; break;
        case 193: shift = 116; break;
        case 194: shift = 137; break;
        case 195: shift = 87; break;
        case 196: shift = 93; break;
        case 197: shift = 191; break;
        case 198: shift = 82; break;
        case 199: shift = 6; break;
        case 200: shift = 45; break;
        case 201: shift = 145; break;
        case 202: shift = 14; break;
        case 203: shift = 32; break;
        case 204: shift = 5; break;
        case 205: shift = 61; break;
        case 206: shift = 91; break;
        case 207: shift = 197; break;
        case 208: shift = 46; break;
        case 209: shift = 165; break;
        case 210: shift = 16; break;
        case 211: shift = 85; break;
        case 212: shift = 247; break;
        case 213: shift = 161; break;
        case 214: shift = 158; break;
        case 215: shift = 205; break;
        case 216: shift = 153; break;
        case 217: shift = 62; break;
        case 218: shift = 98; break;
        case 219: shift = 170; break;
        case 220: shift = 8; break;
        case 221: shift = 113; break;
        case 222: shift = 189; break;
        case 223: shift = 129; break;
        case 224: shift = 249; break;
        case 225: shift = 198; break;
        case 226: shift = 0; break;
        case 227: shift = 154; break;
        case 228: shift = 83; break;
        case 229: shift = 178; break;
        case 230: shift = 239; break;
        case 231: shift = 202; break;
        case 232: shift = 254; break;
        case 233: shift = 233; break;
        case 234: shift = 177; break;
        case 235: shift = 219; break;
        case 236: shift = 13; break;
        case 237: shift = 112; break;
        case 238: shift = 81; break;
        case 239: shift = 166; break;
        case 240: shift = 126; break;
        case 241: shift = 119; break;
        case 242: shift = 173; break;
        case 243: shift = 160; break;
        case 244: shift = 252; break;
        case 245: shift = 196; break;
        case 246: shift = 12; break;
        case 247: shift = 44; break;
        case 248: shift = 187; break;
        case 249: shift = 30; break;
        case 250: shift = 245; break;
        case 251: shift = 206; break;
        case 252: shift = 159; break;
        case 253: shift = 204; break;
        case 254: shift = 253; break;
        default: shift = 17; break;
      }
      int offset = shift;
      int mixed;
      // Two 8-bit starting keys come from mixed = seed ^ salt: the low byte minus the offset for
      // even positions and the second byte minus the offset for odd ones, each wrapped into
      // 0..255. Example: with mixed 0x1234 and offset 60, even starts at 52 - 60 + 256 = 248 and
      // odd at 18 - 60 + 256 = 214.
      int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions are decoded with separate running keys. After each char its key is
      // rotated right by 3 within 8 bits and XORed with the char just decoded; for example, key
      // 0x81 rotates to 0x30 before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned, so repeated lookups and equal strings from the static table share one instance.
      d[index] = new String(chars).intern();
    }
    return d[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so no cast happens at run time and any throwable,
    // checked or not, leaves the method. The RuntimeException return type only lets callers write
    // throw rethrow$(x); the method never returns.
    throw (T) thrown;
  }
}
