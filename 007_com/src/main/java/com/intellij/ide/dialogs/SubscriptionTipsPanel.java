/*
 * Builds a Swing panel with a tips checkbox, a subscription checkbox and a collapsible HTML
 * details section, and reports the user's choices as a list of strings. The constructor gets label
 * texts and session facts through methods looked up by numeric id and a caller key, then invoked
 * reflectively. It returns early, leaving the panel empty and `enabled` false, when the owning
 * application has no subscription form id or when a non-owner client is refused. String literals
 * come from a table built in the static initializer, which `decodeString` decodes slot by slot on
 * first use and caches. Callers register listeners that run when the details toggle flips, then
 * read `isShowingTips`, `isShowingOther` or `collectTips`.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.client.ClientId;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * Set only after the tips checkbox is added to the layout, so a checkbox that was built but
   * never shown counts as unselected in `isShowingTips`.
   */
  private boolean tipsVisible;
  /**
   * Set after the subscription checkbox is added; guards `isShowingOther` the same way.
   */
  private boolean initialized;
  /**
   * Set once the owner or access check passes; while false, `collectTips` returns null rather than
   * an empty list.
   */
  private boolean enabled;
  /**
   * Run in registration order each time the details section is expanded or collapsed.
   */
  private final List<Runnable> listeners = new ArrayList<>();
  /**
   * Raw table of 11 entries filled by the static initializer; entries are turned into text by
   * `decodeString`.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with one slot per `encodedStrings` entry; a null slot means not yet decoded.
   */
  private static final String[] decodedStrings;

  static {
    // Decrypts the string table: two blobs, each a sequence of length-prefixed chunks.
    String[] strings = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    int blobKey = 59;
    boolean lastBlob = false;
    while (true) {
      // `position` starts at -1 and later rests on each length-prefix character, so this increment
      // always moves to the first character of the chunk body.
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask cycles with period 7 over the character index and is combined with the blob
        // key, so equal characters at different positions transform differently.
        int mask = switch (index % 7) {
          case 0 -> 82;
          case 1 -> 68;
          case 2 -> 94;
          case 3 -> 110;
          case 4 -> 91;
          case 5 -> 21;
          default -> 10;
        };
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Advancing by the chunk length lands on the next prefix character; while that is still
      // inside the blob, its char value becomes the next chunk length.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // First blob finished: reset the position, start length and key, and loop once more over the
      // second blob.
      lastBlob = true;
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      blobKey = 72;
    }
    encodedStrings = strings;
    decodedStrings = new String[11];
  }

  SubscriptionTipsPanel(long key, ClientSession session, ClientId clientId) {
    super(new GridBagLayout());
    // Each derived key is the caller key XOR a fixed constant, giving every reflective call its
    // own key argument.
    long nameKey = key ^ 0x1e1861aa50f1L;
    long bundleKey = key ^ 0x57e0545b8b4aL;
    long ownerKey = key ^ 0x14865b430269L;
    long accessKey = key ^ 0x12f89e888f0eL;
    long paneKey = key ^ 0x39770e4984f8L;
    // Splits `paneKey` into its top 8 bits, bits 24–55 and its low 24 bits; `createHtmlPane`
    // rebuilds the long from them, e.g. 0x0102030405060708 splits into 0x01, 0x02030405 and
    // 0x060708.
    int paneKeyHigh = (int) (paneKey >>> 56);
    int paneKeyMiddle = (int) (paneKey << 8 >>> 32);
    int paneKeyLow = (int) (paneKey << 40 >>> 40);
    long labelKey = key ^ 0x437765ab1d65L;

    String subscriptionText = decodeString(-178648410 - 8113, 178648410 + (char) -31057, (int) key);
    // Fetches a string for this client from the session, then passes it as the only format
    // argument to the static text lookup that builds the subscription label.
    String clientName = (String) invoke(ReflectionHelper.method(-8171834212888522266L, key), session,
        ReflectionHelper.args(clientId, nameKey));
    subscriptionCheckBox = new JCheckBox((String) invoke(ReflectionHelper.method(-8166149045154272784L, key), null,
        ReflectionHelper.args(bundleKey, subscriptionText, new Object[]{clientName})));
    tipsCheckBox = new JCheckBox((String) invoke(ReflectionHelper.method(-8166149045154272784L, key), null,
        ReflectionHelper.args(bundleKey, decodeString(-178648410 - 8112, 178648410 + 29858, (int) key), new Object[0])));

    // Defaults to true, so a non-owner client who passes the access check also gets the tips
    // checkbox.
    boolean tipsAvailable = true;
    ClientId owner = (ClientId) invoke(ReflectionHelper.method(-8171369510773079957L, key), session,
        ReflectionHelper.args(ownerKey));
    // The session owner is judged by application info; a null subscription form id returns before
    // `enabled` is set.
    if (clientId.equals(owner)) {
      ApplicationInfoEx info = getApplicationInfo();
      if (info.getSubscriptionFormId() == null) return;
      tipsAvailable = info.areSubscriptionTipsAvailable();
    }
    else {
      boolean allowed = (Boolean) invoke(ReflectionHelper.method(-8256923738569982840L, key), session,
          ReflectionHelper.args(accessKey, clientId));
      if (!allowed) return;
    }
    enabled = true;

    // Shared constraints: each `nextLine()` starts a new full-width row anchored top-left.
    GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
    if (tipsAvailable) {
      // The bottom inset separates the tips row from the subscription row and exists only when
      // tips are shown.
      add(tipsCheckBox, constraints.nextLine().insetBottom(15));
      tipsVisible = true;
    }
    add(subscriptionCheckBox, constraints.nextLine());
    initialized = true;

    Object contentText = invoke(ReflectionHelper.method(-8166149045154272784L, key), null,
        ReflectionHelper.args(bundleKey, decodeString(-178648410 - 8111, 178648410 + 25941, (int) key), new Object[0]));
    JEditorPane subscriptionTipsContentPane = createHtmlPane((String) contentText, (byte) paneKeyHigh, paneKeyMiddle, paneKeyLow);
    subscriptionTipsContentPane.addHyperlinkListener(new BrowserHyperlinkListener());
    // Details start collapsed; the arrow label's runnable reveals them.
    subscriptionTipsContentPane.setVisible(false);
    // The lambda below cannot reassign a captured local, so the expanded state lives in this
    // holder, which is also handed to the title pane's link listener.
    AtomicBoolean expand = new AtomicBoolean(false);
    Object titleText = invoke(ReflectionHelper.method(-8166149045154272784L, key), null,
        ReflectionHelper.args(bundleKey, decodeString(-178648410 - 8118, 178648410 + 17850, (int) key), new Object[0]));
    JEditorPane subscriptionTipsTitlePane = createHtmlPane((String) titleText, (byte) paneKeyHigh, paneKeyMiddle, paneKeyLow);
    subscriptionTipsTitlePane.addHyperlinkListener(new DetailsLinkListener(this, expand, subscriptionTipsContentPane));
    subscriptionTipsTitlePane.setFont(JBUI.Fonts.smallFont());
    // The runnable given to the label factory flips the flag, shows or hides the content pane to
    // match, and then runs every registered listener.
    IconLabel designatedLabel = (IconLabel) invoke(ReflectionHelper.method(-8256370402840603672L, key), null,
        ReflectionHelper.args(labelKey, null, AllIcons.General.ArrowDown, (Runnable) () -> {
          expand.set(!expand.get());
          subscriptionTipsContentPane.setVisible(expand.get());
          listeners.forEach(Runnable::run);
        }));

    Box tipsTitle = JBBox.createHorizontalBox();
    tipsTitle.add(designatedLabel);
    tipsTitle.add(subscriptionTipsTitlePane);
    // The title row holds the arrow label and the title text side by side; the hidden content row
    // sits under it.
    add(tipsTitle, constraints.nextLine().insetTop(15));
    add(subscriptionTipsContentPane, constraints.nextLine().insetTop(10));
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    return JBColor.namedColor(decodeString(1256699160 + 19618, 1256699160 + 26810, (int) key),
        new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * True only when the tips checkbox was shown and the user ticked it.
   */
  boolean isShowingTips() {
    return tipsVisible && tipsCheckBox.isSelected();
  }

  boolean isShowingOther() {
    return initialized && subscriptionCheckBox.isSelected();
  }

  void addListener(Runnable listener) {
    listeners.add(listener);
  }

  @Nullable
  List<String> collectTips(byte keyHigh, int keyMiddle, int keyLow) {
    // Rebuilds the 64-bit key from the three parts produced in the constructor: byte to the top 8
    // bits, int to bits 24–55, low 24 bits kept.
    long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    if (!enabled) return null;

    List<String> tips = new ArrayList<>();
    if (isShowingTips()) {
      tips.add(decodeString(-1002423360 - -3532, 1002423360 - 12942, (int) key));
    }
    if (isShowingOther()) {
      tips.add(decodeString(-1002423360 - -3535, 1002423360 + 5769, (int) key));
    }
    return tips;
  }

  /**
   * Wraps `text` in an HTML document whose style element carries a CSS font declaration (small
   * font, disabled-label foreground, named link color); the text is inserted raw so its own markup
   * and links render.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, byte keyHigh, int keyMiddle, int keyLow) {
    long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    long colorKey = key ^ 0x101fb1f86fb6L;
    JEditorPane result = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder body = new HtmlBuilder();
    HtmlChunk.Element style = HtmlChunk.tag(decodeString(-82836240 - -26907, 82836240 - 9001, (int) key));
    JBFont font = JBUI.Fonts.smallFont();
    Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
    JBColor color = getNamedColor(colorKey);
    body.append(style.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, color, null)));
    body.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
    result.setText(body.wrapWith(HtmlChunk.html()).toString());
    return result;
  }

  /**
   * Uses the live application's info when an application exists, and otherwise the shadow
   * instance; the cast requires the result to be an `ApplicationInfoEx`.
   */
  private static ApplicationInfoEx getApplicationInfo() {
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  private static String decodeString(int slot, int seed, int key) {
    // The slot depends on both the slot argument and the key; only the low 16 bits index the
    // table.
    int slotIndex = (slot ^ key ^ 0x6501) & 0xffff;
    if (decodedStrings[slotIndex] == null) {
      char[] chars = encodedStrings[slotIndex].toCharArray();
      // The low byte of the first character selects a starting offset through a fixed substitution
      // table.
      int offset = switch (chars[0] & 0xff) {
        case 0 -> 120; case 1 -> 28; case 2 -> 14; case 3 -> 153; case 4 -> 195; case 5 -> 231; case 6 -> 22;
        case 7 -> 152; case 8 -> 105; case 9 -> 254; case 10 -> 208; case 11 -> 232; case 12 -> 157; case 13 -> 190;
        case 14 -> 88; case 15 -> 48; case 16 -> 0; case 17 -> 3; case 18 -> 18; case 19 -> 241; case 20 -> 44;
        case 21 -> 199; case 22 -> 140; case 23 -> 170; case 24 -> 80; case 25 -> 65; case 26 -> 228; case 27 -> 118;
        case 28 -> 205; case 29 -> 101; case 30 -> 13; case 31 -> 115; case 32 -> 237; case 33 -> 144; case 34 -> 244;
        case 35 -> 89; case 36 -> 81; case 37 -> 148; case 38 -> 82; case 39 -> 178; case 40 -> 75; case 41 -> 191;
        case 42 -> 7; case 43 -> 155; case 44 -> 173; case 45 -> 62; case 46 -> 12; case 47 -> 56; case 48 -> 116;
        case 49 -> 229; case 50 -> 33; case 51 -> 156; case 52 -> 126; case 53 -> 71; case 54 -> 158; case 55 -> 171;
        case 56 -> 185; case 57 -> 20; case 58 -> 238; case 59 -> 141; case 60 -> 34; case 61 -> 46; case 62 -> 77;
        case 63 -> 179; case 64 -> 60; case 65 -> 78; case 66 -> 113; case 67 -> 122; case 68 -> 186; case 69 -> 181;
        case 70 -> 121; case 71 -> 234; case 72 -> 202; case 73 -> 247; case 74 -> 55; case 75 -> 17; case 76 -> 187;
        case 77 -> 29; case 78 -> 162; case 79 -> 73; case 80 -> 91; case 81 -> 106; case 82 -> 40; case 83 -> 74;
        case 84 -> 4; case 85 -> 97; case 86 -> 43; case 87 -> 212; case 88 -> 201; case 89 -> 138; case 90 -> 112;
        case 91 -> 83; case 92 -> 135; case 93 -> 37; case 94 -> 166; case 95 -> 49; case 96 -> 210; case 97 -> 253;
        case 98 -> 245; case 99 -> 24; case 100 -> 124; case 101 -> 67; case 102 -> 188; case 103 -> 38; case 104 -> 93;
        case 105 -> 251; case 106 -> 159; case 107 -> 180; case 108 -> 9; case 109 -> 226; case 110 -> 182; case 111 -> 248;
        case 112 -> 209; case 113 -> 114; case 114 -> 76; case 115 -> 63; case 116 -> 213; case 117 -> 58; case 118 -> 177;
        case 119 -> 214; case 120 -> 69; case 121 -> 161; case 122 -> 198; case 123 -> 90; case 124 -> 79; case 125 -> 223;
        case 126 -> 54; case 127 -> 36; case 128 -> 86; case 129 -> 87; case 130 -> 51; case 131 -> 211; case 132 -> 139;
        case 133 -> 127; case 134 -> 142; case 135 -> 193; case 136 -> 243; case 137 -> 99; case 138 -> 128; case 139 -> 176;
        case 140 -> 227; case 141 -> 250; case 142 -> 27; case 143 -> 35; case 144 -> 119; case 145 -> 249; case 146 -> 125;
        case 147 -> 10; case 148 -> 255; case 149 -> 95; case 150 -> 70; case 151 -> 196; case 152 -> 107; case 153 -> 147;
        case 154 -> 235; case 155 -> 19; case 156 -> 230; case 157 -> 242; case 158 -> 136; case 159 -> 160;
        case 160 -> 15; case 161 -> 111; case 162 -> 68; case 163 -> 102; case 164 -> 172; case 165 -> 236;
        case 166 -> 6; case 167 -> 218; case 168 -> 98; case 169 -> 174; case 170 -> 104; case 171 -> 47;
        case 172 -> 204; case 173 -> 206; case 174 -> 117; case 175 -> 25; case 176 -> 149; case 177 -> 100;
        case 178 -> 2; case 179 -> 32; case 180 -> 240; case 181 -> 8; case 182 -> 92; case 183 -> 57;
        case 184 -> 130; case 185 -> 239; case 186 -> 132; case 187 -> 61; case 188 -> 45; case 189 -> 103;
        case 190 -> 137; case 191 -> 96; case 192 -> 184; case 193 -> 123; case 194 -> 215; case 195 -> 183;
        case 196 -> 53; case 197 -> 168; case 198 -> 11; case 199 -> 151; case 200 -> 164; case 201 -> 197;
        case 202 -> 94; case 203 -> 203; case 204 -> 222; case 205 -> 169; case 206 -> 145; case 207 -> 192;
        case 208 -> 39; case 209 -> 26; case 210 -> 220; case 211 -> 16; case 212 -> 131; case 213 -> 200;
        case 214 -> 64; case 215 -> 1; case 216 -> 217; case 217 -> 66; case 218 -> 154; case 219 -> 246;
        case 220 -> 84; case 221 -> 21; case 222 -> 224; case 223 -> 216; case 224 -> 108; case 225 -> 42;
        case 226 -> 225; case 227 -> 252; case 228 -> 163; case 229 -> 165; case 230 -> 23; case 231 -> 85;
        case 232 -> 194; case 233 -> 207; case 234 -> 31; case 235 -> 30; case 236 -> 59; case 237 -> 233;
        case 238 -> 221; case 239 -> 52; case 240 -> 150; case 241 -> 175; case 242 -> 219; case 243 -> 167;
        case 244 -> 134; case 245 -> 143; case 246 -> 109; case 247 -> 41; case 248 -> 50; case 249 -> 189;
        case 250 -> 133; case 251 -> 146; case 252 -> 5; case 253 -> 72; case 254 -> 129;
        default -> 110;
      };
      int mixed = seed ^ key;
      // Even and odd positions get separate running keys: the low and second bytes of `seed ^
      // key`, each minus the offset modulo 256; e.g. a low byte of 16 with offset 20 gives 252.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // An 8-bit rotate right by 3 (0x01 becomes 0x20) XOR the decoded character, so each key
          // depends on the earlier plaintext at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for this slot skip decoding and return the same
      // instance.
      decodedStrings[slotIndex] = new String(chars).intern();
    }
    return decodedStrings[slotIndex];
  }

  // Invokes a method resolved at runtime, rethrowing the target's own exception unwrapped.
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      // Access failures are rethrown unchanged, without being wrapped.
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
