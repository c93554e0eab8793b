/*
 * Parses a DOM node list into an immutable block holding four string properties (kind, key, title,
 * source) and a list of ConfigItem entries. Every tag name, attribute name and error message comes
 * from a 15-entry string table: the static initializer builds the table, and decodeString decrypts
 * each entry once and caches it. parseBlock walks the child elements, matches each tag against the
 * decoded names, and fills one property or the entry list by invoking a static method resolved
 * through MemberLookup. On the positive-token path it then requires kind, key, title and source,
 * in that order, before it constructs the block. The public getters read fields reflectively, and
 * every public method sends failures through rethrow, so checked exceptions escape without being
 * declared.
 */
package com.jetbrains.crypto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The constructor is private and parseBlock is the only caller in this class, so a block exists
 * only after a parse that has passed the property checks.
 */
public class ConfigBlock
{
    private final String kind;
    private final String key;
    private final String title;
    private final String source;
    /**
     * Holds the unmodifiable view built in the constructor, not the caller's list itself.
     */
    private final List<ConfigItem> entries;
    /**
     * Filled only by the static initializer, one element per decrypted chunk; decodeString indexes
     * it with the low 16 bits of its mixed id.
     */
    private static final String[] encrypted;
    /**
     * Lazy cache parallel to encrypted; a slot stays null until decodeString first decodes that
     * entry.
     */
    private static final String[] decoded;

    // Builds the encrypted string table from length-prefixed chunks of two data blocks
    static
    {
        // Capacity is fixed at 15, and count moves up by one per chunk across both blocks, so more
        // than 15 chunks in total would overflow this array.
        String[] values = new String[15];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        // The first chunk of the first block is 8 chars long ('\b'); the length of every later
        // chunk is read from the data itself.
        char chunkLength = '\b';
        // Starts at -1 because the loop top increments it; on later passes, the same increment
        // steps over the length char that precedes each chunk.
        int position = -1;
        // The first block's mask is 63; the second block switches to 85. Each char is XORed with
        // mask ^ salt.
        int mask = 63;
        // Set once the first block is exhausted, so the loop runs through exactly two blocks and
        // then stops.
        boolean secondBlock = false;
        while (true)
        {
            position++;
            // Copies the current chunk out for in-place decoding; for the first chunk with
            // position 0 and length 8, this is chars 0 to 7.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int salt;
                // The salt cycles through seven values by the char's index within the chunk, and
                // it restarts at every chunk because index is reset to 0.
                switch (index % 7)
                {
                    case 0: salt = 89; break;
                    case 1: salt = 79; break;
                    case 2: salt = 52; break;
                    case 3: salt = 25; break;
                    case 4: salt = 125; break;
                    case 5: salt = 48; break;
                    default: salt = 85; break;
                }
                // Worked example: in the first block, index 0 uses 63 ^ 89 = 102, and so does
                // index 7, because index % 7 wraps back to case 0.
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            }
            while (index < chars.length);
            // Interning makes equal decrypted strings share one instance, so identity checks on
            // table entries would also match.
            values[count++] = new String(chars).intern();
            // Moves past the chunk just read; if data remains, the char at the new position gives
            // the next chunk's length.
            if ((position += chunkLength) < length)
            {
                chunkLength = data.charAt(position);
                // The loop top then increments position past the length char. For example, chunk
                // 0–7, length char at 8, next chunk starting at 9.
                continue;
            }
            // Reached when a block has no more chunks: the first time it resets state for the
            // second block, the second time it leaves the loop.
            if (secondBlock)
            {
                break;
            }
            data = "";
            length = ""
                    .length();
            // The second block's first chunk is 37 chars long ('%'), with mask 85 replacing 63.
            chunkLength = '%';
            position = -1;
            mask = 85;
            secondBlock = true;
        }
        encrypted = values;
        // Same size as encrypted so that each table index has a cache slot.
        decoded = new String[15];
    }

    private ConfigBlock(String kind, String key, String title, String source, List<ConfigItem> entries)
    {
        this.kind = kind;
        this.key = key;
        this.title = title;
        this.source = source;
        // Collections.unmodifiableList wraps rather than copies, so later changes to the passed
        // list show through, while writes through the view throw UnsupportedOperationException.
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Converts a node list into ConfigItem records; the sign of token and the
     * CryptoException.isEnabled flag select which checks each node passes through.
     */
    private static List parseItems(long token, NodeList nodelist)
    {
        // Read once per call. When it is false, every path reaches a loop break before items.add,
        // so the method returns an empty list.
        boolean enabled = CryptoException.isEnabled();
        List items = new ArrayList<>();
        int i = 0;
        while (i < nodelist.getLength())
        {
            Node node = nodelist.item(i);
            next:
            {
                boolean check = enabled;
                // With a non-negative token, only Element nodes are considered; text, comment and
                // other node kinds fall through to the next index.
                if (token >= 0L)
                {
                    if (!check)
                    {
                        // An unlabeled break leaves the whole while loop, not just the labeled
                        // block, so scanning stops at this node.
                        break;
                    }
                    check = node instanceof Element;
                }
                if (!check)
                {
                    // Labeled break: skips the rest of this node's handling and goes to the index
                    // increment at the end of the block.
                    break next;
                }
                Element element = (Element) node;
                check = enabled;
                // With a positive token, the element's tag must equal a decoded table name,
                // compared case-insensitively; other tags are skipped.
                if (token > 0L)
                {
                    if (!check)
                    {
                        break;
                    }
                    check = decodeString(-1542038550 - -(char) -5340, -1542038550 - -(char) -13124, (int) token)
                            .equalsIgnoreCase(element.getTagName());
                }
                if (!check)
                {
                    break next;
                }
                // DOM getAttribute returns an empty string for a missing attribute, so an absent
                // toggle takes the isEmpty branch and the element is kept.
                String toggle = element.getAttribute(decodeString(-1542038550 - -(char) -5339,
                        1542038550 - (char) -1440, (int) token));
                // If the resolved block exits early (disabled flag or non-positive token), the
                // name stays equal to the toggle text.
                String name = toggle;
                resolved:
                {
                    if (!enabled)
                    {
                        break resolved;
                    }
                    if (toggle != null)
                    {
                        // With a non-positive token the name is not read from its own attribute;
                        // it keeps the toggle text.
                        if (!enabled || token <= 0L)
                        {
                            break resolved;
                        }
                        // Only a non-empty toggle is parsed. Boolean.parseBoolean treats anything
                        // other than "true", ignoring case, as false, so for example "yes" also
                        // skips the element.
                        if (!toggle.isEmpty())
                        {
                            if (!enabled || token < 0L)
                            {
                                break resolved;
                            }
                            // An explicit "false" toggle skips the element
                            if (!Boolean.parseBoolean(toggle) && enabled)
                            {
                                break next;
                            }
                        }
                    }
                    // Reached when the toggle is absent, empty or true: the item's name then comes
                    // from its own attribute instead of the toggle.
                    name = element.getAttribute(decodeString(-1542038550 - -(char) -5342, 1542038550 - (char) -11318,
                            (int) token));
                }
                // The value attribute is read before the token sign check, and it becomes the last
                // constructor argument of the ConfigItem.
                String value = element.getAttribute(decodeString(-1542038550 - -(char) -5341,
                        1542038550 - (char) -1150, (int) token));
                // A negative token never adds an item; with the flag disabled, it also ends the
                // loop.
                if (token < 0L)
                {
                    if (!enabled)
                    {
                        break;
                    }
                    continue;
                }
                if (!enabled)
                {
                    break;
                }
                // These guards only catch null attribute results; empty strings still produce an
                // item.
                if (name == null || value == null)
                {
                    break next;
                }
                // Constructor order is name, then two further attributes read from this element,
                // then value last.
                items.add(new ConfigItem(name,
                        element.getAttribute(decodeString(-1542038550 - -(char) -5344, -1542038550 - -(char) -5828,
                        (int) token)),
                        element.getAttribute(decodeString(-1542038550 - -(char) -5343, 1542038550 - (char) -19631,
                        (int) token)), value));
            }
            // The index moves on only at the end of the block, so each labeled break lands here
            // and the next node is examined.
            i++;
            if (!enabled)
            {
                break;
            }
        }
        return items;
    }

    /**
     * Builds a block from a node list. Each child element either sets one of the four properties
     * or the entry list; on the positive-token path, missing properties are reported as
     * Exceptions, and all failures are rethrown unchanged.
     */
    public static ConfigBlock parseBlock(long token, NodeList nodelist)
        throws Exception
    {
        try
        {
            // XOR with fixed constants derives two per-call keys from the caller's token:
            // elementKey goes to packElement, nodesKey to packNodes.
            long elementKey = token ^ 0x37541266d63bL;
            long nodesKey = token ^ 0x4dd4cbfe88aeL;
            // Read once; with a positive token and the flag false, the scan is abandoned before
            // any property is read.
            boolean enabled = CryptoException.isEnabled();
            // These stay null until a child with the matching tag is seen; a later child with the
            // same tag overwrites the earlier value.
            String kind = null;
            String key = null;
            String title = null;
            String source = null;
            List items = null;
            int i = 0;
            String required;
            boolean checking;
            resolved:
            {
                checkFirst:
                {
                    useKey:
                    {
                        while (i < nodelist.getLength())
                        {
                            Node node = nodelist.item(i);
                            // Jumps past the scan to the key check; key is then still null, so the
                            // final null test at the end throws.
                            if (token > 0L && !enabled)
                            {
                                break useKey;
                            }
                            // Node handling and the index increment both sit inside this
                            // condition, so other token or flag combinations never advance i.
                            if (token >= 0L && enabled)
                            {
                                handled:
                                {
                                    // Non-element children are ignored, so whitespace text between
                                    // tags is harmless.
                                    if (!(node instanceof Element))
                                    {
                                        break handled;
                                    }
                                    Element element = (Element) node;
                                    String tagName = element.getTagName();
                                    // The first of five successive tag comparisons; each later one
                                    // runs only when the previous name did not match.
                                    boolean matches = decodeString(1877577750 + 16272, 1877577750 + 5198,
                                            (int) token).equalsIgnoreCase(tagName);
                                    boolean proceed = enabled;
                                    // The chain tests names in a fixed order: kind, key, title,
                                    // source, then the entry list. The first match handles the
                                    // element and leaves the chain.
                                    if (token > 0L)
                                    {
                                        kindTag:
                                        {
                                            if (!proceed)
                                            {
                                                break kindTag;
                                            }
                                            if (matches)
                                            {
                                                // The element and elementKey are packed into an
                                                // argument array, and findMethod resolves a Method
                                                // from a fixed id and the token. invoke with a null
                                                // receiver means it must be static.
                                                Object[] arguments = com.jetbrains.codeWithMe.model.MemberLookup.packElement(element, elementKey);
                                                Method method = com.jetbrains.codeWithMe.model.MemberLookup.findMethod(-8163116504427125332L,
                                                        token);
                                                try
                                                {
                                                    kind = (String) method.invoke(null, arguments);
                                                }
                                                catch (InvocationTargetException e)
                                                {
                                                    // Unwraps the reflection wrapper so that callers,
                                                    // via the catch at the end, see the exception the
                                                    // invoked method actually threw.
                                                    throw e.getTargetException();
                                                }
                                                matches = enabled;
                                                if (token < 0L)
                                                {
                                                    break kindTag;
                                                }
                                                // Leaving the handled block here keeps one element
                                                // from setting more than one property.
                                                if (matches)
                                                {
                                                    break handled;
                                                }
                                            }
                                            // Prepares the comparison for the next tag in the
                                            // chain, since this element was not the kind tag.
                                            matches = decodeString(1877577750 + 16273, 1877577750 + 15497,
                                                    (int) token).equalsIgnoreCase(tagName);
                                        }
                                        proceed = enabled;
                                    }
                                    if (token >= 0L)
                                    {
                                        keyTag:
                                        {
                                            if (!proceed)
                                            {
                                                break keyTag;
                                            }
                                            if (matches)
                                            {
                                                Object[] arguments = com.jetbrains.codeWithMe.model.MemberLookup.packElement(element, elementKey);
                                                Method method = com.jetbrains.codeWithMe.model.MemberLookup.findMethod(-8163116504427125332L,
                                                        token);
                                                try
                                                {
                                                    key = (String) method.invoke(null, arguments);
                                                }
                                                catch (InvocationTargetException e)
                                                {
                                                    throw e.getTargetException();
                                                }
                                                matches = enabled;
                                                if (token <= 0L)
                                                {
                                                    break keyTag;
                                                }
                                                if (matches)
                                                {
                                                    break handled;
                                                }
                                            }
                                            // Prepares the title comparison for an element that
                                            // matched neither the kind tag nor the key tag.
                                            matches = decodeString(1877577750 + 16274, -1877577750 - 18163,
                                                    (int) token).equalsIgnoreCase(tagName);
                                        }
                                        proceed = enabled;
                                    }
                                    if (token >= 0L)
                                    {
                                        titleTag:
                                        {
                                            if (!proceed)
                                            {
                                                break titleTag;
                                            }
                                            if (matches)
                                            {
                                                Object[] arguments = com.jetbrains.codeWithMe.model.MemberLookup.packElement(element, elementKey);
                                                Method method = com.jetbrains.codeWithMe.model.MemberLookup.findMethod(-8163116504427125332L,
                                                        token);
                                                try
                                                {
                                                    title = (String) method.invoke(null, arguments);
                                                }
                                                catch (InvocationTargetException e)
                                                {
                                                    throw e.getTargetException();
                                                }
                                                matches = enabled;
                                                if (token <= 0L)
                                                {
                                                    break titleTag;
                                                }
                                                if (matches)
                                                {
                                                    break handled;
                                                }
                                            }
                                            // Prepares the source comparison for an element that
                                            // matched none of the first three tags.
                                            matches = decodeString(1877577750 + 16275, -1877577750 - 18523,
                                                    (int) token).equalsIgnoreCase(tagName);
                                        }
                                        proceed = enabled;
                                    }
                                    sourceTag:
                                    {
                                        if (!proceed)
                                        {
                                            break sourceTag;
                                        }
                                        if (matches)
                                        {
                                            Object[] arguments = com.jetbrains.codeWithMe.model.MemberLookup.packElement(element, elementKey);
                                            Method method = com.jetbrains.codeWithMe.model.MemberLookup.findMethod(-8163116504427125332L,
                                                    token);
                                            try
                                            {
                                                source = (String) method.invoke(null, arguments);
                                            }
                                            catch (InvocationTargetException e)
                                            {
                                                throw e.getTargetException();
                                            }
                                            matches = enabled;
                                            if (token <= 0L)
                                            {
                                                break sourceTag;
                                            }
                                            if (matches)
                                            {
                                                break handled;
                                            }
                                        }
                                        // Last comparison in the chain; a match here selects the
                                        // entry-list handling below.
                                        matches = decodeString(1877577750 + 16276, 1877577750 + 2782, (int) token)
                                                .equalsIgnoreCase(tagName);
                                    }
                                    // The entry tag passes the element's child nodes, not the
                                    // element, together with nodesKey, to a different method id;
                                    // the returned List becomes the entries.
                                    if (matches)
                                    {
                                        Object[] arguments = com.jetbrains.codeWithMe.model.MemberLookup.packNodes(nodesKey,
                                                element.getChildNodes());
                                        Method method = com.jetbrains.codeWithMe.model.MemberLookup.findMethod(-8163050804398656904L,
                                                token);
                                        try
                                        {
                                            items = (List) method.invoke(null, arguments);
                                        }
                                        catch (InvocationTargetException e)
                                        {
                                            throw e.getTargetException();
                                        }
                                    }
                                }
                                // Advances only after a node is handled, so every node is visited
                                // once on the enabled, non-negative-token path.
                                i++;
                            }
                            if (!enabled)
                            {
                                // Ends the scan when the flag is false, leaving any properties not
                                // yet seen as null.
                                break;
                            }
                        }
                        // Validation starts here. On the positive, enabled path, kind, key, title
                        // and source are each checked in turn, and the first null one throws an
                        // Exception with its own decoded message.
                        required = kind;
                        checking = enabled;
                        // A non-positive token skips the kind and key checks and goes straight to
                        // the later checks.
                        if (token <= 0L || token <= 0L)
                        {
                            break resolved;
                        }
                        if (!checking)
                        {
                            break checkFirst;
                        }
                        if (required == null)
                        {
                            // A missing kind is reported before anything else, so a block lacking
                            // several properties names only the kind in its message.
                            throw new Exception(decodeString(1877577750 + 16277, 1877577750 - 3300, (int) token));
                        }
                    }
                    // Reached both after the kind check and from the early abandon above; key is
                    // the next value to test.
                    required = key;
                }
                checking = enabled;
            }
            check:
            {
                // Only a positive token checks key here and then moves on to title.
                if (token > 0L)
                {
                    if (checking)
                    {
                        if (required == null)
                        {
                            throw new Exception(decodeString(1877577750 + 16278, -1877577750 - -1854, (int) token));
                        }
                        required = title;
                    }
                    if (token < 0L)
                    {
                        break check;
                    }
                    checking = enabled;
                }
                if (!checking)
                {
                    break check;
                }
                // Tests whichever value required now holds; on the main path this is title, and it
                // then advances to source.
                if (required == null)
                {
                    throw new Exception(decodeString(1877577750 + 16279, -1877577750 - 5527, (int) token));
                }
                required = source;
            }
            // Final check on the value last placed in required; on the main path this is source.
            // Entries are never checked.
            if (required == null)
            {
                throw new Exception(decodeString(1877577750 + 16280, 1877577750 + 18801, (int) token));
            }
            // items is passed as the constructor's entries argument and wrapped as an unmodifiable
            // view there.
            return new ConfigBlock(kind, key, title, source, items);
        }
        catch (Throwable thrown)
        {
            // Catching Throwable sends decode errors, reflection failures and the validation
            // Exceptions through rethrow unchanged.
            throw rethrow(thrown);
        }
    }

    // Text of the element's first child; trimmed and null-safe unless the bypass flag is set
    private static String readText(Element element, long token)
    {
        // Read per call; when set, both the null guard and the trimming below are skipped.
        boolean bypassed = CryptoException.isBypassed();
        Node firstChild = element.getFirstChild();
        String text;
        // An element with no children yields null instead of failing.
        if (!bypassed && firstChild == null)
        {
            text = null;
        } else
        {
            // For a text node this is its text; for a child element, DOM defines the node value as
            // null, so the result is null.
            text = firstChild.getNodeValue();
        }
        // In bypass mode the raw text, including surrounding whitespace, is returned.
        if (bypassed)
        {
            return text;
        }
        // String.trim removes leading and trailing whitespace and control chars; a null value
        // stays null.
        return text != null ? text.trim() : null;
    }

    /**
     * Reads a field reflectively; the three arguments are packed into one long key that, together
     * with a fixed id, selects the field through MemberLookup.
     */
    public String getKey(byte keyHigh, int keyMiddle, int keyLow)
    {
        try
        {
            // Packing puts keyHigh in bits 56–63, keyMiddle in bits 24–55 and the low 24 bits of
            // keyLow in bits 0–23. For example, 1, 2, 3 gives 0x0100000002000003. The << 40 >>> 40
            // step removes sign bits copied from a negative keyLow.
            return (String) com.jetbrains.codeWithMe.model.MemberLookup.findField(8716285171268530848L,
                    (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40).get(this);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Same three-part packing as getKey, with a different fixed field id.
     */
    public String getTitle(byte keyHigh, int keyMiddle, int keyLow)
    {
        try
        {
            // The field value is read from this instance and cast to String; failures go through
            // rethrow unwrapped.
            return (String) com.jetbrains.codeWithMe.model.MemberLookup.findField(7042671417576459080L,
                    (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40).get(this);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike getKey and getTitle, the caller's token is passed unchanged as the second lookup key.
     */
    public String getSource(long token)
    {
        try
        {
            return (String) com.jetbrains.codeWithMe.model.MemberLookup.findField(5796880223783519638L, token).get(this);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public String getKind(long token)
    {
        try
        {
            // Reflective read of the field selected by this fixed id and the token; a wrong token
            // surfaces as the lookup's own exception via rethrow.
            return (String) com.jetbrains.codeWithMe.model.MemberLookup.findField(-2302641283399004467L, token).get(this);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public List getEntries(long token)
    {
        try
        {
            // Returned as a raw List; the element type is not checked here.
            return (List) com.jetbrains.codeWithMe.model.MemberLookup.findField(-6992598940498141638L, token).get(this);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    // Decrypts and caches an entry of the string table
    private static String decodeString(int id, int seed, int token)
    {
        // The slot is the low 16 bits of id ^ token ^ 0x440e, so id and token must together land
        // in 0–14, or the array access throws.
        int index = (id ^ token ^ 0x440e) & 0xffff;
        // Each slot is decrypted at most once per class load and then served from the cache.
        if (decoded[index] == null)
        {
            // Works on a copy, so the stored encrypted entry is never altered.
            char[] chars = encrypted[index].toCharArray();
            int shift;
            // The low byte of the first encrypted char selects a shift value from a fixed table;
            // every listed value lies within 0–255.
            switch (chars[0] & 0xff)
            {
                case 0: shift = 119; break;
                case 1: shift = 221; break;
                case 2: shift = 20; break;
                case 3: shift = 67; break;
                case 4: shift = 155; break;
                case 5: shift = 54; break;
                case 6: shift = 188; break;
                case 7: shift = 141; break;
                case 8: shift = 92; break;
                case 9: shift = 234; break;
                case 10: shift = 44; break;
                case 11: shift = 84; break;
                case 12: shift = 215; break;
                case 13: shift = 64; break;
                case 14: shift = 216; break;
                case 15: shift = 22; break;
                case 16: shift = 173; break;
                case 17: shift = 235; break;
                case 18: shift = 199; break;
                case 19: shift = 171; break;
                case 20: shift = 175; break;
                case 21: shift = 103; break;
                case 22: shift = 214; break;
                case 23: shift = 146; break;
                case 24: shift = 179; break;
                case 25: shift = 191; break;
                case 26: shift = 57; break;
                case 27: shift = 197; break;
                case 28: shift = 207; break;
                case 29: shift = 125; break;
                case 30: shift = 88; break;
                case 31: shift = 209; break;
                case 32: shift = 212; break;
                case 33: shift = 132; break;
                case 34: shift = 232; break;
                case 35: shift = 223; break;
                case 36: shift = 245; break;
                case 37: shift = 6; break;
                case 38: shift = 109; break;
                case 39: shift = 131; break;
                case 40: shift = 121; break;
                case 41: shift = 80; break;
                case 42: shift = 136; break;
                case 43: shift = 94; break;
                case 44: shift = 129; break;
                case 45: shift = 53; break;
                case 46: shift = 192; break;
                case 47: shift = 238; break;
                case 48: shift = 16; break;
                case 49: shift = 17; break;
                case 50: shift = 135; break;
                case 51: shift = 153; break;
                case 52: shift = 4; break;
                case 53: shift = 174; break;
                case 54: shift = 116; break;
                case 55: shift = 206; break;
                case 56: shift = 18; break;
                case 57: shift = 98; break;
                case 58: shift = 102; break;
                case 59: shift = 240; break;
                case 60: shift = 12; break;
                case 61: shift = 43; break;
                case 62: shift = 68; break;
                case 63: shift = 34; break;
                case 64: shift = 87; break;
                case 65: shift = 75; break;
                case 66: shift = 241; break;
                case 67: shift = 7; break;
                case 68: shift = 49; break;
                case 69: shift = 254; break;
                case 70: shift = 117; break;
                case 71: shift = 202; break;
                case 72: shift = 25; break;
                case 73: shift = 39; break;
                case 74: shift = 224; break;
                case 75: shift = 70; break;
                case 76: shift = 139; break;
                case 77: shift = 198; break;
                case 78: shift = 164; break;
                case 79: shift = 91; break;
                case 80: shift = 252; break;
                case 81: shift = 32; break;
                case 82: shift = 27; break;
                case 83: shift = 176; break;
                case 84: shift = 73; break;
                case 85: shift = 203; break;
                case 86: shift = 226; break;
                case 87: shift = 184; break;
                case 88: shift = 115; break;
                case 89: shift = 167; break;
                case 90: shift = 62; break;
                case 91: shift = 79; break;
                case 92: shift = 159; break;
                case 93: shift = 172; break;
                case 94: shift = 160; break;
                case 95: shift = 187; break;
                case 96: shift = 81; break;
                case 97: shift = 195; break;
                case 98: shift = 134; break;
                case 99: shift = 148; break;
                case 100: shift = 2; break;
                case 101: shift = 35; break;
                case 102: shift = 229; break;
                case 103: shift = 33; break;
                case 104: shift = 58; break;
                case 105: shift = 149; break;
                case 106: shift = 168; break;
                case 107: shift = 36; break;
                case 108: shift = 144; break;
                case 109: shift = 46; break;
                case 110: shift = 127; break;
                case 111: shift = 158; break;
                case 112: shift = 219; break;
                case 113: shift = 253; break;
                case 114: shift = 51; break;
                case 115: shift = 126; break;
                case 116: shift = 29; break;
                case 117: shift = 213; break;
                case 118: shift = 26; break;
                case 119: shift = 69; break;
                case 120: shift = 108; break;
                case 121: shift = 169; break;
                case 122: shift = 112; break;
                case 123: shift = 114; break;
                case 124: shift = 233; break;
                case 125: shift = 231; break;
                case 126: shift = 37; break;
                case 127: shift = 3; break;
                case 128: shift = 42; break;
                case 129: shift = 110; break;
                case 130: shift = 104; break;
                case 131: shift = 93; break;
                case 132: shift = 181; break;
                case 133: shift = 165; break;
                case 134: shift = 21; break;
                case 135: shift = 210; break;
                case 136: shift = 143; break;
                case 137: shift = 248; break;
                case 138: shift = 60; break;
                case 139: shift = 99; break;
                case 140: shift = 97; break;
                case 141: shift = 227; break;
                case 142: shift = 105; break;
                case 143: shift = 204; break;
                case 144: shift = 30; break;
                case 145: shift = 151; break;
                case 146: shift = 137; break;
                case 147: shift = 13; break;
                case 148: shift = 189; break;
                case 149: shift = 101; break;
                case 150: shift = 156; break;
                case 151: shift = 100; break;
                case 152: shift = 205; break;
                case 153: shift = 218; break;
                case 154: shift = 23; break;
                case 155: shift = 152; break;
                case 156: shift = 225; break;
                case 157: shift = 133; break;
                case 158: shift = 163; break;
                case 159: shift = 83; break;
                case 160: shift = 230; break;
                case 161: shift = 90; break;
                case 162: shift = 122; break;
                case 163: shift = 47; break;
                case 164: shift = 211; break;
                case 165: shift = 249; break;
                case 166: shift = 201; break;
                case 167: shift = 31; break;
                case 168: shift = 71; break;
                case 169: shift = 208; break;
                case 170: shift = 45; break;
                case 171: shift = 185; break;
                case 172: shift = 255; break;
                case 173: shift = 78; break;
                case 174: shift = 193; break;
                case 175: shift = 250; break;
                case 176: shift = 200; break;
                case 177: shift = 11; break;
                case 178: shift = 123; break;
                case 179: shift = 89; break;
                case 180: shift = 10; break;
                case 181: shift = 157; break;
                case 182: shift = 183; break;
                case 183: shift = 15; break;
                case 184: shift = 170; break;
                case 185: shift = 246; break;
                case 186: shift = 8; break;
                case 187: shift = 190; break;
                case 188: shift = 1; break;
                case 189: shift = 244; break;
                case 190: shift = 251; break;
                case 191: shift = 5; break;
                case 192: shift = 130; break;
                case 193: shift = 76; break;
                case 194: shift = 95; break;
                case 195: shift = 56; break;
                case 196: shift = 50; break;
                case 197: shift = 177; break;
                case 198: shift = 222; break;
                case 199: shift = 66; break;
                case 200: shift = 128; break;
                case 201: shift = 9; break;
                case 202: shift = 120; break;
                case 203: shift = 243; break;
                case 204: shift = 40; break;
                case 205: shift = 237; break;
                case 206: shift = 74; break;
                case 207: shift = 180; break;
                case 208: shift = 113; break;
                case 209: shift = 242; break;
                case 210: shift = 77; break;
                case 211: shift = 52; break;
                case 212: shift = 138; break;
                case 213: shift = 124; break;
                case 214: shift = 28; break;
                case 215: shift = 178; break;
                case 216: shift = 142; break;
                case 217: shift = 48; break;
                case 218: shift = 196; break;
                case 219: shift = 217; break;
                case 220: shift = 72; break;
                case 221: shift = 166; break;
                case 222: shift = 228; break;
                case 223: shift = 182; break;
                case 224: shift = 162; break;
                case 225: shift = 59; break;
                case 226: shift = 239; break;
                case 227: shift = 106; break;
                case 228: shift = 145; break;
                case 229: shift = 14; break;
                case 230: shift = 194; break;
                case 231: shift = 107; break;
                case 232: shift = 118; break;
                case 233: shift = 140; break;
                case 234: shift = 65; break;
                case 235: shift = 150; break;
                case 236: shift = 85; break;
                case 237: shift = 154; break;
                case 238: shift = 61; break;
                case 239: shift = 111; break;
                case 240: shift = 55; break;
                case 241: shift = 147; break;
                case 242: shift = 220; break;
                case 243: shift = 0; break;
                case 244: shift = 41; break;
                case 245: shift = 236; break;
                case 246: shift = 19; break;
                case 247: shift = 96; break;
                case 248: shift = 82; break;
                case 249: shift = 63; break;
                case 250: shift = 38; break;
                case 251: shift = 161; break;
                case 252: shift = 186; break;
                case 253: shift = 247; break;
                case 254: shift = 86; break;
                default: shift = 24; break;
            }
            int mixed;
            // The even-index key is the low byte of seed ^ token minus shift, wrapped into 0–255;
            // for example, a low byte of 10 with shift 20 gives -10 + 256 = 246.
            int even = ((mixed = seed ^ token) & 0xff) - shift;
            if (even < 0)
            {
                even += 256;
            }
            // The odd-index key uses bits 8–15 of the same mixed value, with the same
            // subtract-and-wrap step.
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0)
            {
                odd += 256;
            }
            // Even and odd positions use separate running keys, and every position, including
            // index 0, is decrypted.
            for (int i = 0; i < chars.length; i++)
            {
                char c = chars[i];
                if (i % 2 == 0)
                {
                    chars[i] = (char) (c ^ even);
                    // The key is rotated right by 3 within 8 bits and XORed with the char just
                    // decrypted, so each key depends on the earlier output at the same parity. For
                    // example, a key of 1 becomes 32 before the XOR. Decoding must therefore run
                    // in order from index 0.
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else
                {
                    chars[i] = (char) (c ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so repeated calls with the same slot return the same String
            // instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded[index];
    }

    // Rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E
    {
        // The cast to the type parameter is unchecked and erased, so the original throwable,
        // checked or not, propagates unchanged. The RuntimeException return type only lets callers
        // write throw rethrow(...); the method never returns normally.
        throw (E) thrown;
    }
}
