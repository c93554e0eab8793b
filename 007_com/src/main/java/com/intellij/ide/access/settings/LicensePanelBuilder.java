/*
 * Builds a Swing panel that shows one license choice row, laid out with GroupLayout: a radio
 * button or plain label, an optional icon label, name, short name, license id and auxiliary
 * labels, and an optional HTML details block under a separator. Callers set up the builder through
 * chained setters, each taking a long call key, then call createPanel, which gets the panel,
 * installs a leading horizontal group and a sequential vertical group, and passes them to
 * createRadioRow to fill. Texts come from the ConsentModel, and many calls resolve fields and
 * methods through ReflectionHelper from a numeric id plus the key. FeatureFlags readings choose
 * branches throughout, and styling and message strings come from a table unpacked at class load
 * and decoded per slot on first use.
 */
package com.intellij.ide.access.settings;

import com.intellij.ide.startup.AccountSession;
import com.intellij.ide.access.LicenseOwner;
import com.intellij.ide.dialogs.ConsentModel;
import com.intellij.ide.ui.laf.darcula.ui.DarculaRadioButtonUI;
import com.intellij.licensing.model.Delegate;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.TextIcon;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.dsl.builder.components.DslLabel;
import com.intellij.ui.dsl.builder.components.DslLabelType;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.HTMLEditorKit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicensePanelBuilder {

  /**
   * Source of every text in the row (row text, icon text, name, short name, license id, auxiliary
   * label and details), queried through methods resolved by ReflectionHelper; it is final and set
   * once in the constructor.
   */
  @NotNull private final ConsentModel model;

  /**
   * Optional font for the row's radio button or label; createRadioRow applies it only when it is
   * non-null and keyMid is positive.
   */
  @Nullable private Font font;

  /**
   * Vertical gap, scaled by JBUI.scale, between the row's button line and its column of labels;
   * the constructor sets 1 and setMode sets 13.
   */
  private int mode;

  /**
   * Owner passed to the model for the row text and the details text; when it is null and the
   * suspended flag is off, the row text is empty and no details block is built.
   */
  @Nullable private LicenseOwner owner;

  private boolean compact;

  private boolean expanded;

  private boolean wrapped;

  private boolean selected;

  /**
   * Packed string table with 28 entries, filled once by the static initializer and read only by
   * decode at the slot it derives.
   */
  private static final String[] obf;
  /**
   * Lazy cache parallel to obf: each slot is filled on its first decode and the same interned
   * string is returned afterwards.
   */
  private static final String[] obfCache;


  // Unpacks the encoded string table from its two packed parts
  static {
    // The table holds 28 entries, and count advances once per unpacked chunk, so the packed parts
    // together must yield at most 28 chunks or the store throws.
    String[] strings = new String[28];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    int xorKey = 86;
    boolean secondPart = false;

    while (true) {
      // The pre-increment skips the length char in front of each chunk, so position lands on the
      // chunk's first char; the first chunk's length comes from chunkLength rather than from the
      // packed text.
      String chunk = packed.substring(++position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven by position in the chunk, and each char is XORed with
        // xorKey combined with that mask, so the same char decodes differently at different
        // offsets.
        switch (index % 7) {
          case 0:
            mask = 90;
            break;
          case 1:
            mask = 69;
            break;
          case 2:
            mask = 109;
            break;
          case 3:
            mask = 28;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 83;
            break;
          default:
            mask = 105;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);

      strings[count++] = new String(chars).intern();
      // Moving past the chunk puts position on the next length char; while that index is inside
      // the part, its value becomes the next chunk length and the loop goes on.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Once the first part is used up, the state resets to the second part with its own first
      // length and xorKey; the flag then ends the loop after the second part is done.
      if (secondPart) {
        break;
      }

      packed = "";
      packedLength = "".length();
      chunkLength = '\u0013';
      position = -1;
      xorKey = 11;
      secondPart = true;
    }

    // The published array is the only copy of the unpacked entries; obfCache starts empty, with
    // the same 28 slots, so decode can index both with one slot.
    obf = strings;
    obfCache = new String[28];
  }


  /**
   * Rebuilds the 64-bit call key from three parts, sets the default gap mode, clears one boolean
   * field resolved through ReflectionHelper, and stores the model. Any Throwable, including
   * reflective access failures, is rethrown unchecked through sneakyThrow, so callers get the
   * original exception type.
   */
  LicensePanelBuilder(byte keyHigh, int keyMid, int keyLow, @NotNull ConsentModel model) {
    try {
      // Reassembles the call key from its three parts
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      this.mode = 1;
      ReflectionHelper.field(1965578743801090495L, key).setBoolean(this, false);
      this.model = model;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores the owner used for the row and details texts and returns this for chaining; null is
   * accepted and leads to the empty-text and no-details branches in createRadioRow.
   */
  LicensePanelBuilder setOwner(@Nullable LicenseOwner owner, long key) {
    this.owner = owner;
    return this;
  }

  /**
   * A negative key leaves the current font unchanged; any other key replaces it. The font takes
   * effect only when createRadioRow runs afterwards.
   */
  LicensePanelBuilder setFont(@NotNull Font font, long key) {
    if (key < 0L) {
      return this;
    }
    this.font = font;
    return this;
  }

  /**
   * Switches the row gap from the constructor's 1 to 13, so the vertical layout puts
   * JBUI.scale(13) between the button line and the label column.
   */
  LicensePanelBuilder setMode(long key) {
    this.mode = 13;
    return this;
  }

  /**
   * The locked flag is read before the key check, but only a positive key does anything; key 0 or
   * below returns the builder unchanged. When locked, a boolean field resolved by id is set true;
   * otherwise a static method resolved by id is called with one argument.
   */
  @NotNull LicensePanelBuilder setCompact(long key) {
    try {
      boolean locked = FeatureFlags.isLocked();
      if (key <= 0L) {
        return this;
      }
      if (locked) {
        ReflectionHelper.field(777471845829935154L, key).setBoolean(this, true);
        return this;
      }
      Object[] reportArgs = ReflectionHelper.args(1);
      Method reportMethod = ReflectionHelper.method(777334850537902760L, key);
      try {
        // The reflective call is static (null target); an InvocationTargetException is unwrapped
        // so the callee's own exception reaches the caller through sneakyThrow instead of the
        // reflection wrapper.
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return this;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as setCompact with the condition inverted: a positive key sets the resolved boolean
   * field only when the suspended flag is off, and otherwise calls the resolved static method. Key
   * 0 or below returns at once.
   */
  @NotNull LicensePanelBuilder setExpanded(long key) {
    try {
      boolean suspended = FeatureFlags.isSuspended();
      if (key <= 0L) {
        return this;
      }
      if (!suspended) {
        ReflectionHelper.field(-520507359825954031L, key).setBoolean(this, true);
        return this;
      }
      Object[] reportArgs = ReflectionHelper.args(1);
      Method reportMethod = ReflectionHelper.method(-520868248083226460L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return this;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Unlike setCompact, only a negative key returns early, so key 0 still reaches the locked check.
   * When locked, the resolved boolean field is set true; otherwise the resolved static method is
   * called.
   */
  @NotNull LicensePanelBuilder setWrapped(long key) {
    try {
      boolean locked = FeatureFlags.isLocked();
      if (key < 0L) {
        return this;
      }
      if (locked) {
        ReflectionHelper.field(-6221329233929370667L, key).setBoolean(this, true);
        return this;
      }
      Object[] reportArgs = ReflectionHelper.args(1);
      Method reportMethod = ReflectionHelper.method(-6220613569615334966L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return this;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same rule as setWrapped: keys of 0 and above proceed, and the locked flag chooses between
   * setting a boolean field true and calling a static method, each resolved by its own id and the
   * key.
   */
  @NotNull LicensePanelBuilder setSelected(long key) {
    try {
      boolean locked = FeatureFlags.isLocked();
      if (key < 0L) {
        return this;
      }
      if (locked) {
        ReflectionHelper.field(3185068740658691981L, key).setBoolean(this, true);
        return this;
      }
      Object[] reportArgs = ReflectionHelper.args(1);
      Method reportMethod = ReflectionHelper.method(3186221962605622358L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return this;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives two call keys from the given key, obtains the panel from a static factory resolved by
   * id, installs a GroupLayout and lets createRadioRow fill it. The return value of the row method
   * is dropped; the panel is returned whether or not a radio button was made.
   */
  @NotNull JComponent createPanel(@NotNull Delegate delegate, long key) {
    try {
      // Each derived key is the input XORed with a fixed constant, then split into an 8-bit high
      // byte, a 32-bit middle int and a 24-bit low int, the same split that createRadioRow and the
      // constructor reverse. Example: 0x0102030405060708 splits into 0x01, 0x02030405 and
      // 0x060708.
      long panelKey = key ^ 0x5da153e26c19L;
      int panelKeyHigh = (int) (panelKey >>> 56);
      int panelKeyMid = (int) (panelKey << 8 >>> 32);
      int panelKeyLow = (int) (panelKey << 40 >>> 40);
      long rowKey = key ^ 0x48ea77e99161L;
      int rowKeyHigh = (int) (rowKey >>> 56);
      int rowKeyMid = (int) (rowKey << 8 >>> 32);
      int rowKeyLow = (int) (rowKey << 40 >>> 40);

      Object[] panelArgs = ReflectionHelper.args((byte) panelKeyHigh, panelKeyMid, panelKeyLow);
      Method panelMethod = ReflectionHelper.method(6707691415993400618L, key);
      JBPanel pane;
      try {
        pane = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The layout must be set on the pane and both root groups installed before the row method
      // runs, because that method only adds components into the groups passed to it and never sets
      // them on the layout.
      GroupLayout layout = new GroupLayout(pane);
      pane.setLayout(layout);
      GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(parallelGroup);
      layout.setVerticalGroup(sequentialGroup);

      // The argument order (delegate, layout, horizontal group, high byte, vertical group, middle
      // int, low int) matches createRadioRow's parameter list, and the call targets this instance,
      // so builder state such as owner, font and mode is visible to it.
      Object[] rowArgs = ReflectionHelper.args(delegate, layout, parallelGroup, (byte) rowKeyHigh, sequentialGroup,
                                               rowKeyMid, rowKeyLow);
      Method rowMethod = ReflectionHelper.method(6754002040610754730L, key);
      try {
        rowMethod.invoke(this, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return pane;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one row into the given groups and returns the radio button, or null when none was made.
   * Every text comes from the model; each optional label is created only when its text is
   * non-null, and the key parts, together with the suspended flag read once at the start, decide
   * which branches run.
   */
  @Nullable JRadioButton createRadioRow(@NotNull Delegate delegate,
                                        @NotNull GroupLayout layout,
                                        @NotNull GroupLayout.ParallelGroup group,
                                        byte keyHigh,
                                        @NotNull GroupLayout.SequentialGroup verticalGroup,
                                        int keyMid,
                                        int keyLow) {
    try {
      // Same rebuild as in the constructor; each per-call key below is this key XORed with a
      // distinct constant, so every reflective call receives its own value derived from the row
      // key.
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long textKey = key ^ 0x5e0c266c68eaL;
      long radioKey = key ^ 0x7438291974deL;
      long iconTextKey = key ^ 0x2039d34ca6e2L;
      long iconKey = key ^ 0x7efbd0dd856cL;
      long nameKey = key ^ 0x58eb90b2fa42L;
      long labelKey = key ^ 0x2fa578d08e9cL;
      long shortNameKey = key ^ 0x716ef5eed06fL;
      long licenseIdKey = key ^ 0x74277043e2c7L;
      long auxLabelKey = key ^ 0x1bf127449b49L;
      long detailsKey = key ^ 0x641e5a9c2d83L;
      long separatorKey = key ^ 0x467895178572L;
      long htmlKey = key ^ 0x1ac960661e13L;
      long indentKey = key ^ 0x35069896a11fL;
      boolean suspended = FeatureFlags.isSuspended();

      // Text of the row, empty when there is no owner
      String action;
      Object actionValue = this;
      // With keyMid of 0 or more and the suspended flag off, a null owner gives an empty row text
      // without asking the model; otherwise the model is asked with the owner and the text key.
      if (keyMid >= 0 && !suspended && this.owner == null) {
        action = "";
      }
      else {
        if (keyMid >= 0) {
          Object[] textArgs = ReflectionHelper.args(this.owner, textKey);
          Method textMethod = ReflectionHelper.method(-3694269580631238314L, key);
          try {
            actionValue = textMethod.invoke(this.model, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        action = (String) actionValue;
      }

      JRadioButton button = null;
      Object radioValue = this;
      // With keyLow of 0 or more, a radio button is made only when a boolean field on this,
      // resolved by id, is true; the factory receives the row text. When that field is false,
      // button stays null and the text later becomes a plain JLabel.
      if (keyLow < 0 || ReflectionHelper.field(-3836756407040458695L, key).getBoolean(radioValue)) {
        if (keyLow >= 0) {
          Object[] radioArgs = ReflectionHelper.args(action, radioKey);
          Method radioMethod = ReflectionHelper.method(-3713626677041818266L, key);
          try {
            radioValue = radioMethod.invoke(null, radioArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        button = (JRadioButton) radioValue;
      }

      // Without a radio button the text is shown as a plain label
      JComponent result = suspended ? button : button != null ? button : new JLabel(action);

      // The font set through setFont is applied only when keyMid is positive and a font was given;
      // a keyMid of 0 leaves the component's default font.
      if (keyMid > 0 && this.font != null) {
        result.setFont(this.font);
      }

      // The label to the right of the row text carries an icon only when the model returns icon
      // text for the delegate; with null icon text it stays empty but is still placed in both
      // layout directions.
      JLabel label = new JLabel();
      Object[] iconTextArgs = ReflectionHelper.args(iconTextKey, delegate);
      Method iconTextMethod = ReflectionHelper.method(-3694147136193449445L, key);
      String iconText;
      try {
        iconText = (String) iconTextMethod.invoke(this.model, iconTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (iconText != null) {
        Object[] iconArgs = ReflectionHelper.args(iconText, iconKey);
        Method iconMethod = ReflectionHelper.method(-3700790476383966928L, key);
        TextIcon icon;
        try {
          icon = (TextIcon) iconMethod.invoke(null, iconArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        label.setIcon(icon);
      }

      // The name component is always created, from whatever the model returns, through a method on
      // this whose (long, String) argument shape matches createLabel; the short name, license id
      // and auxiliary labels below use the same method id.
      Object[] nameArgs = ReflectionHelper.args(delegate, nameKey);
      Method nameMethod = ReflectionHelper.method(-3836885185808045860L, key);
      Object name;
      try {
        name = nameMethod.invoke(this.model, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameLabelArgs = ReflectionHelper.args(labelKey, name);
      Method nameLabelMethod = ReflectionHelper.method(-3836839947679333895L, key);
      JComponent nameComponent;
      try {
        nameComponent = (JComponent) nameLabelMethod.invoke(this, nameLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] shortNameArgs = ReflectionHelper.args(delegate, shortNameKey);
      Method shortNameMethod = ReflectionHelper.method(-3835066843098597824L, key);
      @Nullable String shortName;
      try {
        shortName = (String) shortNameMethod.invoke(this.model, shortNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      @Nullable JComponent shortNameComponent = null;
      Object shortNameValue = shortName;
      // With keyMid positive, a null short name leaves shortNameComponent null, so later layout
      // steps skip it; a non-null one becomes a label.
      if (keyMid <= 0 || shortNameValue != null) {
        if (keyMid > 0) {
          Object[] shortNameLabelArgs = ReflectionHelper.args(labelKey, shortName);
          Method shortNameLabelMethod = ReflectionHelper.method(-3836839947679333895L, key);
          try {
            shortNameValue = shortNameLabelMethod.invoke(this, shortNameLabelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        shortNameComponent = (JComponent) shortNameValue;
      }

      Object[] licenseIdArgs = ReflectionHelper.args(licenseIdKey, delegate);
      Method licenseIdMethod = ReflectionHelper.method(-3834977829275346976L, key);
      @Nullable String licenseId;
      try {
        licenseId = (String) licenseIdMethod.invoke(this.model, licenseIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      @Nullable JComponent licenseIdComponent = null;
      Object licenseIdValue = licenseId;
      // With keyHigh of 0 or more, the license id label exists only when the model returns an id,
      // and it is then colored with the theme's license id color.
      if (keyHigh < 0 || licenseIdValue != null) {
        if (keyHigh >= 0) {
          Object[] licenseIdLabelArgs = ReflectionHelper.args(labelKey, licenseId);
          Method licenseIdLabelMethod = ReflectionHelper.method(-3836839947679333895L, key);
          try {
            licenseIdValue = licenseIdLabelMethod.invoke(this, licenseIdLabelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        licenseIdComponent = (JComponent) licenseIdValue;
        licenseIdComponent.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseIdColor());
      }

      Object[] auxLabelArgs = ReflectionHelper.args(delegate, auxLabelKey);
      Method auxLabelMethod = ReflectionHelper.method(-3834890256355255810L, key);
      @Nullable String auxLabel;
      try {
        auxLabel = (String) auxLabelMethod.invoke(this.model, auxLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      @Nullable JComponent auxComponent = null;
      Object auxValue = auxLabel;
      // The auxiliary label exists only for a non-null model text; it gets the theme's details
      // color only when keyLow is positive and another boolean field resolved by id is true.
      if (keyLow < 0 || auxValue != null) {
        if (keyLow >= 0) {
          Object[] auxComponentArgs = ReflectionHelper.args(labelKey, auxLabel);
          Method auxComponentMethod = ReflectionHelper.method(-3836839947679333895L, key);
          try {
            auxValue = auxComponentMethod.invoke(this, auxComponentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        auxComponent = (JComponent) auxValue;
        if (keyLow > 0 && ReflectionHelper.field(-3837053794310987588L, key).getBoolean(this)) {
          auxComponent.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor());
        }
      }

      @Nullable String detailsText;
      Object detailsValue = this;
      // With keyHigh of 0 or more and the suspended flag off, details are skipped when a boolean
      // field resolved by id is false. Past that check, a null owner also gives no details;
      // otherwise the model builds the text from the delegate and the owner.
      if (keyHigh >= 0 && !suspended && !ReflectionHelper.field(-3836550880847541994L, key).getBoolean(this)) {
        detailsText = null;
      }
      else if (keyHigh >= 0 && keyLow < 0) {
        detailsText = (String) detailsValue;
      }
      else if (!suspended && this.owner == null) {
        detailsText = null;
      }
      else {
        Object[] detailsArgs = ReflectionHelper.args(delegate, this.owner, detailsKey);
        Method detailsMethod = ReflectionHelper.method(-3834862964901434620L, key);
        try {
          detailsValue = detailsMethod.invoke(this.model, detailsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        detailsText = (String) detailsValue;
      }

      JSeparator separator = null;
      @Nullable JComponent detailsComponent = null;
      Object separatorValue = detailsText;
      // The separator and the HTML details pane are built only together and only for non-null
      // details text; the pane comes from a static method taking (String, long), the shape of
      // createHtmlPane.
      if (keyHigh < 0 || separatorValue != null) {
        if (keyHigh >= 0) {
          Object[] separatorArgs = ReflectionHelper.args(true, separatorKey);
          Method separatorMethod = ReflectionHelper.method(-3684361661139609592L, key);
          try {
            separatorValue = separatorMethod.invoke(null, separatorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        separator = (JSeparator) separatorValue;
        Object[] htmlArgs = ReflectionHelper.args(detailsText, htmlKey);
        Method htmlMethod = ReflectionHelper.method(-3835377094398328490L, key);
        try {
          detailsComponent = (JComponent) htmlMethod.invoke(null, htmlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Indent of the details below the row text, 0 without a radio button
      int insets;
      Object insetsValue = button;
      // The indent comes from a static method given the button, whose (long, JRadioButton) shape
      // matches getRadioTextIndent; with no button and the suspended flag off it is 0, so the
      // details are not shifted.
      if (keyMid >= 0 && !suspended && button == null) {
        insets = 0;
      }
      else {
        if (keyMid >= 0) {
          Object[] insetsArgs = ReflectionHelper.args(indentKey, button);
          Method insetsMethod = ReflectionHelper.method(-3835305987974540710L, key);
          try {
            insetsValue = insetsMethod.invoke(null, insetsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        insets = (Integer) insetsValue;
      }

      // Horizontal axis: the details group stacks the auxiliary label over the name, then a
      // sequence of short name, a 12-pixel scaled gap and license id; the gap is added only when a
      // short name exists.
      GroupLayout.ParallelGroup detailsGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      if (!suspended) {
        if (auxComponent != null) {
          detailsGroup.addComponent(auxComponent);
        }
        detailsGroup.addComponent(nameComponent);
      }

      GroupLayout.SequentialGroup resultGroup = layout.createSequentialGroup();
      JComponent idCheck = shortNameComponent;
      if (keyHigh >= 0 && !suspended) {
        if (shortNameComponent != null) {
          resultGroup.addComponent(shortNameComponent).addGap(JBUI.scale(12));
        }
        idCheck = licenseIdComponent;
      }
      // With keyHigh of 0 or more and the suspended flag off, idCheck now holds the license id
      // component, so it is added only if it exists; a null id leaves the sequence with the short
      // name alone or empty.
      if (idCheck != null) {
        resultGroup.addComponent(licenseIdComponent);
      }

      GroupLayout.ParallelGroup target = detailsGroup.addGroup(resultGroup);
      int indentCheck = suspended ? 1 : 0;
      if (keyHigh >= 0) {
        if (!suspended) {
          // When details exist, the separator is sized with minimum and preferred 0 and maximum
          // Integer.MAX_VALUE so it stretches to the column width, with scaled 16-pixel gaps on
          // both sides and the HTML pane last.
          if (keyMid >= 0 && detailsText != null) {
            detailsGroup.addGap(JBUI.scale(16));
            detailsGroup.addComponent(separator, 0, 0, Integer.MAX_VALUE);
            detailsGroup.addGap(JBUI.scale(16));
            detailsGroup.addComponent(detailsComponent);
          }
          // The button line (text, 8-pixel scaled gap, icon label) is added to the root horizontal
          // group, and target then refers to that line's sequence.
          target = group;
          if (keyLow >= 0) {
            target = target.addGroup(layout.createSequentialGroup()
                                       .addComponent(result)
                                       .addGap(JBUI.scale(8))
                                       .addComponent(label));
          }
        }
        indentCheck = insets;
      }

      GroupLayout.Group indentedGroup;
      // A zero indent adds the details group directly; otherwise it is wrapped after a leading
      // scaled gap, so its column starts under the button text. Example: an indent of 28 gives a
      // gap of JBUI.scale(28) before the labels.
      if (indentCheck == 0) {
        indentedGroup = detailsGroup;
      }
      else {
        indentedGroup = layout.createSequentialGroup().addGap(JBUI.scale(insets)).addGroup(detailsGroup);
      }
      target.addGroup(indentedGroup);

      // Vertical axis: the column runs auxiliary label, name, then a baseline-aligned row of short
      // name and license id, so both texts share a baseline even with different fonts.
      GroupLayout.SequentialGroup columnGroup = layout.createSequentialGroup();
      if (!suspended) {
        if (auxComponent != null) {
          columnGroup.addComponent(auxComponent);
        }
        columnGroup.addComponent(nameComponent);
      }

      GroupLayout.ParallelGroup baselineGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      JComponent baselineCheck = shortNameComponent;
      if (keyMid > 0 && !suspended) {
        if (shortNameComponent != null) {
          baselineGroup.addComponent(shortNameComponent);
        }
        baselineCheck = licenseIdComponent;
      }
      if (baselineCheck != null) {
        baselineGroup.addComponent(licenseIdComponent);
      }

      columnGroup.addGroup(baselineGroup);
      // With details present, the separator's vertical size is fixed between 0 and JBUI.scale(1),
      // with scaled 16-pixel gaps around it, then the HTML pane. The button line is centered
      // vertically with its icon label, followed by the mode gap and the column.
      if (keyHigh >= 0 && !suspended) {
        if (detailsText != null) {
          columnGroup.addGap(JBUI.scale(16));
          columnGroup.addComponent(separator, 0, 0, JBUI.scale(1));
          columnGroup.addGap(JBUI.scale(16));
          columnGroup.addComponent(detailsComponent);
        }
        verticalGroup.addGroup(layout
                                 .createParallelGroup(GroupLayout.Alignment.CENTER)
                                 .addComponent(result)
                                 .addComponent(label))
          .addGap(JBUI.scale(this.mode))
          .addGroup(columnGroup);
      }

      // Whether or not an account session exists, the same button, or null, is returned; only with
      // a current session is the ready flag set, to the opposite of the suspended reading taken at
      // the start.
      if (AccountSession.current() == null) {
        return button;
      }
      FeatureFlags.setReady(!suspended);
      return button;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a horizontal offset for text after a radio button. When the locked flag is off, the
   * result is 1 for a Darcula radio UI and 0 for any other. When it is on, a Darcula UI gives the
   * x of its text rectangle for this button, and any other UI gives a fixed 28.
   */
  private static int getRadioTextIndent(long key, @NotNull JRadioButton button) {
    boolean locked = FeatureFlags.isLocked();
    ButtonUI ui = button.getUI();
    boolean darcula = ui instanceof DarculaRadioButtonUI;
    if (!locked) {
      return darcula ? 1 : 0;
    }
    if (!darcula) {
      return 28;
    }
    return ((DarculaRadioButtonUI) ui).getTextRect(button).x;
  }

  /**
   * Always returns a JLabel with the given text; only with a positive key and the suspended flag
   * off does it get an empty border of 3 above and below, and the medium font when a boolean field
   * resolved by id is true.
   */
  @NotNull private JComponent createLabel(long key, @NlsSafe @NotNull String text) {
    try {
      boolean suspended = FeatureFlags.isSuspended();
      JLabel label = new JLabel(text);
      if (key > 0L && !suspended) {
        if (ReflectionHelper.field(4925436557820696548L, key).getBoolean(this)) {
          label.setFont(JBFont.medium());
        }
        label.setBorder(JBUI.Borders.empty(3, 0));
      }
      return label;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a read-only HTML label: the editor kit gets two extra style rules from the string
   * table, and links open through the browser listener. The raw text is wrapped in a div whose
   * attribute, named by a decoded string, carries the theme's details color as hex. A client
   * property, keyed by another decoded string, holds the text with tags stripped to spaces.
   */
  @NotNull private static JComponent createHtmlPane(@NlsSafe String text, long key) {
    HTMLEditorKit htmlEditor = new HTMLEditorKitBuilder().build();
    htmlEditor.getStyleSheet().addRule(decode(848022900 - (char) -7480, 847891830 + (char) -1478, (int) key));
    htmlEditor.getStyleSheet().addRule(decode(848022900 - (char) -7481, -847891830 + -(char) -767, (int) key));

    JEditorPane htmlPane = new DslLabel(DslLabelType.LABEL);
    htmlPane.setFont(JBFont.medium());
    htmlPane.setEditorKit(htmlEditor);
    htmlPane.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE);

    HtmlChunk.Element body = HtmlChunk
                      .raw(text)
                      .wrapWith(HtmlChunk.div())
                      .attr(decode(848022900 - (char) -7482, 848022900 - (char) -6989, (int) key),
                            "" + ColorUtil.toHex(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor()));

    HtmlBuilder builder = new HtmlBuilder().append(body);

    // The client property is computed from getText after setText, so it holds the pane's own
    // rendering of the markup with tags replaced by spaces, not the raw input.
    htmlPane.setText(builder.toString());

    htmlPane.putClientProperty(decode(848022900 - (char) -7483, -847891830 + -(char) -3787, (int) key),
                               StringUtil.stripHtml(htmlPane.getText(), " "));
    return htmlPane;
  }

  /**
   * Builds a formatted message from decoded strings and always throws. Codes 2, 3, 4, 5, 7, 14 and
   * 15 use one format and an IllegalStateException; any other code uses a second format and an
   * IllegalArgumentException. With the suspended flag off, the first group gets two values and the
   * rest get three.
   */
  private static void throwFormatted(int code) {
    long key = 100733866379344L;
    boolean suspended = FeatureFlags.isSuspended();

    String format;
    switch (code) {
      case 2:
      case 3:
      case 4:
      case 5:
      case 7:
      case 14:
      case 15:
        format = decode(-296611410 - -(char) -24269, 296611410 - (char) -9613, (int) key);
        break;
      default:
        format = decode(-296611410 - -(char) -24270, -296611410 - -(char) -14122, (int) key);
        break;
    }

    int size = code;
    // With the suspended flag off, the array size is 2 for the state group and 3 for all other
    // codes; the switches below write values[2] only for codes outside the state group.
    if (!suspended) {
      switch (code) {
        case 2:
        case 3:
        case 4:
        case 5:
        case 7:
        case 14:
        case 15:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] values = new Object[size];
    // values[0] is picked per code: one entry for code 1, one shared by the state group, one
    // shared by codes 6 and 8, single entries for 9 through 13, and a default for any code not
    // listed.
    if (!suspended) {
      switch (code) {
        case 1:
          values[0] = decode(-296611410 - -(char) -24267, 296611410 - (char) -31655, (int) key);
          break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 7:
        case 14:
        case 15:
          values[0] = decode(-296611410 - -(char) -24258, -296611410 - -(char) -9765, (int) key);
          break;
        case 6:
        case 8:
          values[0] = decode(-296611410 - -(char) -24257, -296611410 - -(char) -15541, (int) key);
          break;
        case 9:
          values[0] = decode(-296611410 - -(char) -24256, -296611410 - -(char) -7321, (int) key);
          break;
        case 10:
          values[0] = decode(-296611410 - -(char) -24255, 296611410 - (char) -24398, (int) key);
          break;
        case 11:
          values[0] = decode(-296611410 - -(char) -24262, -296611410 - -(char) -12725, (int) key);
          break;
        case 12:
          values[0] = decode(-296611410 - -(char) -24261, -296611410 - -(char) -12823, (int) key);
          break;
        case 13:
          values[0] = decode(-296611410 - -(char) -24260, 296611410 - (char) -8523, (int) key);
          break;
        default:
          values[0] = decode(-296611410 - -(char) -24268, -296611410 - -(char) -17985, (int) key);
          break;
      }
    }

    // When suspended, each entry falls through to the following ones
    switch (code) {
      default:
        values[1] = decode(-296611410 - -(char) -24259, 296611410 - (char) -17601, (int) key);
        if (!suspended) {
          break;
        }
      case 2:
        values[1] = decode(-296611410 - -(char) -24250, -296611410 - -(char) -5685, (int) key);
        if (!suspended) {
          break;
        }
      case 3:
        values[1] = decode(-296611410 - -(char) -24249, 296611410 - (char) -25800, (int) key);
        if (!suspended) {
          break;
        }
      case 4:
        values[1] = decode(-296611410 - -(char) -24248, -296611410 - -(char) -14566, (int) key);
        if (!suspended) {
          break;
        }
      case 5:
        values[1] = decode(-296611410 - -(char) -24247, 296611410 - (char) -16292, (int) key);
        if (!suspended) {
          break;
        }
      case 7:
        values[1] = decode(-296611410 - -(char) -24254, 296611410 - 32626, (int) key);
        if (!suspended) {
          break;
        }
      case 14:
        values[1] = decode(-296611410 - -(char) -24253, 296611410 - (char) -21828, (int) key);
        if (!suspended) {
          break;
        }
      case 15:
        values[1] = decode(-296611410 - -(char) -24252, 296611410 - (char) -5037, (int) key);
    }

    // For the state group, this switch breaks without writing, which matches their two-entry
    // array. Example: code 9 writes values[0] from its own case, values[1] from the default above
    // and values[2] from the entry shared by codes 6 to 11.
    switch (code) {
      default:
        values[2] = decode(-296611410 - -(char) -24251, -296611410 - -(char) -6522, (int) key);
        if (!suspended) {
          break;
        }
      case 1:
        values[2] = decode(-296611410 - -(char) -24242, -296611410 - -(char) -17468, (int) key);
        if (!suspended) {
          break;
        }
      case 2:
      case 3:
      case 4:
      case 5:
      case 7:
      case 14:
      case 15:
        if (!suspended) {
          break;
        }
      case 6:
      case 8:
      case 9:
      case 10:
      case 11:
        values[2] = decode(-296611410 - -(char) -24241, -296611410 - -30659, (int) key);
        if (!suspended) {
          break;
        }
      case 12:
        values[2] = decode(-296611410 - -(char) -24240, -296611410 - -(char) -11624, (int) key);
        if (!suspended) {
          break;
        }
      case 13:
        values[2] = decode(-296611410 - -(char) -24239, 296611410 - (char) -30636, (int) key);
    }

    // String.format fills the chosen format with the values; format specifiers beyond the supplied
    // values would make format throw instead of the intended exception.
    String message = String.format(format, values);

    RuntimeException exception;
    switch (code) {
      case 2:
      case 3:
      case 4:
      case 5:
      case 7:
      case 14:
      case 15:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decodes the string at the derived slot once and caches it
  private static String decode(final int pass, final int setup, final int data) {
    // The slot mixes pass and data with a fixed constant and keeps the low 16 bits; it must land
    // within the 28 table entries, or the array access throws. The same arguments always give the
    // same slot and so the same cached string.
    final int slot = (pass ^ data ^ 0x3ab4) & 0xffff;

    if (obfCache[slot] == null) {
      final char[] chars = obf[slot].toCharArray();
      int offset;

      // The offset is chosen by a 256-entry table indexed by the low byte of the entry's first
      // char; the table's values are used only as offsets in the key setup below.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 189;
          break;
        case 1:
          offset = 154;
          break;
        case 2:
          offset = 85;
          break;
        case 3:
          offset = 207;
          break;
        case 4:
          offset = 178;
          break;
        case 5:
          offset = 113;
          break;
        case 6:
          offset = 17;
          break;
        case 7:
          offset = 102;
          break;
        case 8:
          offset = 245;
          break;
        case 9:
          offset = 15;
          break;
        case 10:
          offset = 249;
          break;
        case 11:
          offset = 202;
          break;
        case 12:
          offset = 93;
          break;
        case 13:
          offset = 146;
          break;
        case 14:
          offset = 65;
          break;
        case 15:
          offset = 248;
          break;
        case 16:
          offset = 149;
          break;
        case 17:
          offset = 48;
          break;
        case 18:
          offset = 5;
          break;
        case 19:
          offset = 63;
          break;
        case 20:
          offset = 80;
          break;
        case 21:
          offset = 45;
          break;
        case 22:
          offset = 73;
          break;
        case 23:
          offset = 107;
          break;
        case 24:
          offset = 213;
          break;
        case 25:
          offset = 151;
          break;
        case 26:
          offset = 229;
          break;
        case 27:
          offset = 163;
          break;
        case 28:
          offset = 68;
          break;
        case 29:
          offset = 101;
          break;
        case 30:
          offset = 50;
          break;
        case 31:
          offset = 72;
          break;
        case 32:
          offset = 61;
          break;
        case 33:
          offset = 250;
          break;
        case 34:
          offset = 179;
          break;
        case 35:
          offset = 165;
          break;
        case 36:
          offset = 38;
          break;
        case 37:
          offset = 143;
          break;
        case 38:
          offset = 205;
          break;
        case 39:
          offset = 157;
          break;
        case 40:
          offset = 181;
          break;
        case 41:
          offset = 35;
          break;
        case 42:
          offset = 108;
          break;
        case 43:
          offset = 134;
          break;
        case 44:
          offset = 67;
          break;
        case 45:
          offset = 240;
          break;
        case 46:
          offset = 170;
          break;
        case 47:
          offset = 10;
          break;
        case 48:
          offset = 118;
          break;
        case 49:
          offset = 29;
          break;
        case 50:
          offset = 41;
          break;
        case 51:
          offset = 145;
          break;
        case 52:
          offset = 40;
          break;
        case 53:
          offset = 77;
          break;
        case 54:
          offset = 226;
          break;
        case 55:
          offset = 200;
          break;
        case 56:
          offset = 103;
          break;
        case 57:
          offset = 33;
          break;
        case 58:
          offset = 153;
          break;
        case 59:
          offset = 138;
          break;
        case 60:
          offset = 195;
          break;
        case 61:
          offset = 104;
          break;
        case 62:
          offset = 83;
          break;
        case 63:
          offset = 224;
          break;
        case 64:
          offset = 242;
          break;
        case 65:
          offset = 225;
          break;
        case 66:
          offset = 148;
          break;
        case 67:
          offset = 221;
          break;
        case 68:
          offset = 116;
          break;
        case 69:
          offset = 222;
          break;
        case 70:
          offset = 100;
          break;
        case 71:
          offset = 52;
          break;
        case 72:
          offset = 235;
          break;
        case 73:
          offset = 27;
          break;
        case 74:
          offset = 131;
          break;
        case 75:
          offset = 106;
          break;
        case 76:
          offset = 39;
          break;
        case 77:
          offset = 14;
          break;
        case 78:
          offset = 8;
          break;
        case 79:
          offset = 211;
          break;
        case 80:
          offset = 227;
          break;
        case 81:
          offset = 120;
          break;
        case 82:
          offset = 210;
          break;
        case 83:
          offset = 3;
          break;
        case 84:
          offset = 49;
          break;
        case 85:
          offset = 66;
          break;
        case 86:
          offset = 187;
          break;
        case 87:
          offset = 246;
          break;
        case 88:
          offset = 159;
          break;
        case 89:
          offset = 255;
          break;
        case 90:
          offset = 185;
          break;
        case 91:
          offset = 79;
          break;
        case 92:
          offset = 11;
          break;
        case 93:
          offset = 16;
          break;
        case 94:
          offset = 177;
          break;
        case 95:
          offset = 121;
          break;
        case 96:
          offset = 76;
          break;
        case 97:
          offset = 182;
          break;
        case 98:
          offset = 32;
          break;
        case 99:
          offset = 212;
          break;
        case 100:
          offset = 81;
          break;
        case 101:
          offset = 188;
          break;
        case 102:
          offset = 241;
          break;
        case 103:
          offset = 86;
          break;
        case 104:
          offset = 168;
          break;
        case 105:
          offset = 112;
          break;
        case 106:
          offset = 23;
          break;
        case 107:
          offset = 232;
          break;
        case 108:
          offset = 22;
          break;
        case 109:
          offset = 144;
          break;
        case 110:
          offset = 158;
          break;
        case 111:
          offset = 20;
          break;
        case 112:
          offset = 75;
          break;
        case 113:
          offset = 109;
          break;
        case 114:
          offset = 62;
          break;
        case 115:
          offset = 236;
          break;
        case 116:
          offset = 71;
          break;
        case 117:
          offset = 0;
          break;
        case 118:
          offset = 88;
          break;
        case 119:
          offset = 147;
          break;
        case 120:
          offset = 190;
          break;
        case 121:
          offset = 220;
          break;
        case 122:
          offset = 6;
          break;
        case 123:
          offset = 234;
          break;
        case 124:
          offset = 175;
          break;
        case 125:
          offset = 57;
          break;
        case 126:
          offset = 111;
          break;
        case 127:
          offset = 206;
          break;
        case 128:
          offset = 139;
          break;
        case 129:
          offset = 251;
          break;
        case 130:
          offset = 70;
          break;
        case 131:
          offset = 164;
          break;
        case 132:
          offset = 36;
          break;
        case 133:
          offset = 253;
          break;
        case 134:
          offset = 12;
          break;
        case 135:
          offset = 197;
          break;
        case 136:
          offset = 238;
          break;
        case 137:
          offset = 89;
          break;
        case 138:
          offset = 204;
          break;
        case 139:
          offset = 123;
          break;
        case 140:
          offset = 214;
          break;
        case 141:
          offset = 231;
          break;
        case 142:
          offset = 99;
          break;
        case 143:
          offset = 98;
          break;
        case 144:
          offset = 176;
          break;
        case 145:
          offset = 90;
          break;
        case 146:
          offset = 122;
          break;
        case 147:
          offset = 87;
          break;
        case 148:
          offset = 42;
          break;
        case 149:
          offset = 56;
          break;
        case 150:
          offset = 191;
          break;
        case 151:
          offset = 31;
          break;
        case 152:
          offset = 55;
          break;
        case 153:
          offset = 2;
          break;
        case 154:
          offset = 162;
          break;
        case 155:
          offset = 47;
          break;
        case 156:
          offset = 94;
          break;
        case 157:
          offset = 201;
          break;
        case 158:
          offset = 237;
          break;
        case 159:
          offset = 208;
          break;
        case 160:
          offset = 110;
          break;
        case 161:
          offset = 247;
          break;
        case 162:
          offset = 219;
          break;
        case 163:
          offset = 37;
          break;
        case 164:
          offset = 21;
          break;
        case 165:
          offset = 126;
          break;
        case 166:
          offset = 127;
          break;
        case 167:
          offset = 130;
          break;
        case 168:
          offset = 137;
          break;
        case 169:
          offset = 142;
          break;
        case 170:
          offset = 59;
          break;
        case 171:
          offset = 196;
          break;
        case 172:
          offset = 9;
          break;
        case 173:
          offset = 97;
          break;
        case 174:
          offset = 161;
          break;
        case 175:
          offset = 54;
          break;
        case 176:
          offset = 25;
          break;
        case 177:
          offset = 198;
          break;
        case 178:
          offset = 203;
          break;
        case 179:
          offset = 174;
          break;
        case 180:
          offset = 192;
          break;
        case 181:
          offset = 150;
          break;
        case 182:
          offset = 239;
          break;
        case 183:
          offset = 105;
          break;
        case 184:
          offset = 160;
          break;
        case 185:
          offset = 230;
          break;
        case 186:
          offset = 60;
          break;
        case 187:
          offset = 117;
          break;
        case 188:
          offset = 252;
          break;
        case 189:
          offset = 129;
          break;
        case 190:
          offset = 74;
          break;
        case 191:
          offset = 171;
          break;
        case 192:
          offset = 166;
          break;
        case 193:
          offset = 133;
          break;
        case 194:
          offset = 115;
          break;
        case 195:
          offset = 34;
          break;
        case 196:
          offset = 132;
          break;
        case 197:
          offset = 30;
          break;
        case 198:
          offset = 180;
          break;
        case 199:
          offset = 254;
          break;
        case 200:
          offset = 84;
          break;
        case 201:
          offset = 233;
          break;
        case 202:
          offset = 58;
          break;
        case 203:
          offset = 186;
          break;
        case 204:
          offset = 1;
          break;
        case 205:
          offset = 78;
          break;
        case 206:
          offset = 114;
          break;
        case 207:
          offset = 125;
          break;
        case 208:
          offset = 228;
          break;
        case 209:
          offset = 193;
          break;
        case 210:
          offset = 217;
          break;
        case 211:
          offset = 64;
          break;
        case 212:
          offset = 51;
          break;
        case 213:
          offset = 4;
          break;
        case 214:
          offset = 184;
          break;
        case 215:
          offset = 96;
          break;
        case 216:
          offset = 26;
          break;
        case 217:
          offset = 194;
          break;
        case 218:
          offset = 119;
          break;
        case 219:
          offset = 13;
          break;
        case 220:
          offset = 136;
          break;
        case 221:
          offset = 209;
          break;
        case 222:
          offset = 155;
          break;
        case 223:
          offset = 167;
          break;
        case 224:
          offset = 216;
          break;
        case 225:
          offset = 140;
          break;
        case 226:
          offset = 28;
          break;
        case 227:
          offset = 173;
          break;
        case 228:
          offset = 135;
          break;
        case 229:
          offset = 243;
          break;
        case 230:
          offset = 7;
          break;
        case 231:
          offset = 19;
          break;
        case 232:
          offset = 95;
          break;
        case 233:
          offset = 53;
          break;
        case 234:
          offset = 215;
          break;
        case 235:
          offset = 156;
          break;
        case 236:
          offset = 43;
          break;
        case 237:
          offset = 69;
          break;
        case 238:
          offset = 152;
          break;
        case 239:
          offset = 82;
          break;
        case 240:
          offset = 223;
          break;
        case 241:
          offset = 244;
          break;
        case 242:
          offset = 124;
          break;
        case 243:
          offset = 199;
          break;
        case 244:
          offset = 169;
          break;
        case 245:
          offset = 18;
          break;
        case 246:
          offset = 183;
          break;
        case 247:
          offset = 24;
          break;
        case 248:
          offset = 44;
          break;
        case 249:
          offset = 91;
          break;
        case 250:
          offset = 46;
          break;
        case 251:
          offset = 172;
          break;
        case 252:
          offset = 92;
          break;
        case 253:
          offset = 218;
          break;
        case 254:
          offset = 141;
          break;
        default:
          offset = 128;
          break;
      }

      // setup XORed with data seeds two running keys: the low byte for even positions and the
      // second byte for odd ones, each reduced by the offset and wrapped into 0 to 255. Example: a
      // low byte of 10 with offset 30 gives 10 - 30 = -20, plus 256 = 236.
      int bKey = setup ^ data;
      int evenKey = (bKey & 0xff) - offset;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((bKey & 0xffff) >>> 8) - offset;
      if (oddKey < 0) oddKey += 256;
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        if (parity == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each char is decoded, its key is rotated right by three within 8 bits and XORed
          // with the decoded char, so each key depends on all earlier chars at that parity.
          // Example: a key of 0x01 rotates to 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // The decoded string is interned and stored, so later calls for this slot skip decoding and
      // return the same instance.
      obfCache[slot] = new String(chars).intern();
    }

    return obfCache[slot];
  }

  /**
   * Rethrows any Throwable, checked or not, without wrapping: the cast to the type parameter is
   * erased, so the compiler does not force a throws clause. It never returns, and its
   * RuntimeException return type lets callers write throw sneakyThrow(e) so every branch ends in a
   * throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
