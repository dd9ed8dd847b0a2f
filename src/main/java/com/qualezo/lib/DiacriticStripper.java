/*
 * Replaces accented Latin letters and Greek letters with plain or capital equivalents, one char at
 * a time, using a single static lookup table that is built lazily and shared by every instance.
 * removeDiacritics walks the input and substitutes each char found in the table.
 * removeDiacriticsIfFewerTokens runs both the original and the substituted text through a
 * NotificationHelper splitter and chooses between them by part count. Table values are either a
 * Character or a String, and appending either to a StringBuilder writes its text, so one input
 * char may become two.
 */
package com.qualezo.lib;

import android.content.Context;

import java.util.Hashtable;
import java.util.List;

public class DiacriticStripper extends BaseComponent {
  /**
   * Shared across instances and filled once by getDiacriticMap; its values are Character or
   * String, hence the Object type.
   */
  public static Hashtable<Character, Object> diacriticMap;

  public DiacriticStripper(Context context) {
    super(context);
  }

  // Uses the stripped text only when it splits into fewer parts than the original
  public String removeDiacriticsIfFewerTokens(NotificationHelper action, String str) {
    List<String> origTokens = action.getActions(str);
    String stripped = removeDiacritics(str);
    List<String> alteredTokens = action.getActions(stripped);
    if (alteredTokens.size() < origTokens.size()) {
      Logger2.debug("Txtr:sms", "%s: removing diacritics", this);
      return stripped;
    }
    return str;
  }

  /**
   * Locking on the class object makes the null check and the fill one step, so concurrent first
   * callers build the table only once and every caller of this method gets the same fully filled
   * instance.
   */
  public final Hashtable<Character, Object> getDiacriticMap() {
    synchronized (DiacriticStripper.class) {
      if (diacriticMap == null) {
        diacriticMap = new Hashtable<Character, Object>(167);

        diacriticMap.put('\u00c0', 'A');
        diacriticMap.put('\u00c1', 'A');
        diacriticMap.put('\u00c2', 'A');
        diacriticMap.put('\u00c3', 'A');
        diacriticMap.put('\u0102', 'A');
        diacriticMap.put('\u00c7', 'C');
        diacriticMap.put('\u00c8', 'E');
        diacriticMap.put('\u00ca', 'E');
        diacriticMap.put('\u00cb', 'E');
        diacriticMap.put('\u00cc', 'I');
        diacriticMap.put('\u00cd', 'I');
        diacriticMap.put('\u00ce', 'I');
        diacriticMap.put('\u00cf', 'I');
        diacriticMap.put('\u00d0', 'D');
        diacriticMap.put('\u00d2', 'O');
        diacriticMap.put('\u00d3', 'O');
        diacriticMap.put('\u00d4', 'O');
        diacriticMap.put('\u00d5', 'O');
        diacriticMap.put('\u00d9', 'U');
        diacriticMap.put('\u011f', 'g');
        diacriticMap.put('\u00da', 'U');
        diacriticMap.put('\u00db', 'U');
        diacriticMap.put('\u00dc', 'U');
        diacriticMap.put('\u0130', 'I');
        diacriticMap.put('\u0131', 'i');
        diacriticMap.put('\u00dd', 'Y');
        diacriticMap.put('\u015f', 's');
        diacriticMap.put('\u015e', 'S');
        diacriticMap.put('\u00e1', 'a');
        diacriticMap.put('\u00e2', 'a');
        diacriticMap.put('\u00e3', 'a');
        diacriticMap.put('\u0103', 'a');
        diacriticMap.put('\u00e7', 'c');
        diacriticMap.put('\u00c9', 'E');
        diacriticMap.put('\u00e9', 'e');
        diacriticMap.put('\u00ea', 'e');
        diacriticMap.put('\u00eb', 'e');
        diacriticMap.put('\u00ed', 'i');
        diacriticMap.put('\u00ee', 'i');
        diacriticMap.put('\u00ef', 'i');
        diacriticMap.put('\u00f3', 'o');
        diacriticMap.put('\u00f4', 'o');
        diacriticMap.put('\u00f5', 'o');
        diacriticMap.put('\u00fa', 'u');
        diacriticMap.put('\u00fb', 'u');
        diacriticMap.put('\u00fc', 'u');
        diacriticMap.put('\u016e', 'U');
        diacriticMap.put('\u016f', 'u');
        diacriticMap.put('\u00fd', 'y');
        diacriticMap.put('\u00ff', 'y');
        diacriticMap.put('\u0104', 'A');
        diacriticMap.put('\u0105', 'a');
        diacriticMap.put('\u0106', 'C');
        diacriticMap.put('\u0107', 'c');
        diacriticMap.put('\u010c', 'C');
        diacriticMap.put('\u010d', 'c');
        diacriticMap.put('\u010e', 'D');
        diacriticMap.put('\u010f', 'd');
        diacriticMap.put('\u0110', "Dj");
        diacriticMap.put('\u0111', "dj");
        diacriticMap.put('\u0118', 'E');
        diacriticMap.put('\u0119', 'e');
        diacriticMap.put('\u011a', 'E');
        diacriticMap.put('\u011b', 'e');
        diacriticMap.put('\u013d', 'L');
        diacriticMap.put('\u013e', 'l');
        diacriticMap.put('\u0141', 'L');
        diacriticMap.put('\u0142', 'l');
        diacriticMap.put('\u0143', 'N');
        diacriticMap.put('\u0144', 'n');
        diacriticMap.put('\u0147', 'N');
        diacriticMap.put('\u0148', 'n');
        diacriticMap.put('\u0154', 'R');
        diacriticMap.put('\u0155', 'r');
        diacriticMap.put('\u0158', 'R');
        diacriticMap.put('\u0159', 'r');
        diacriticMap.put('\u015a', 'S');
        diacriticMap.put('\u015b', 's');
        diacriticMap.put('\u0160', 'S');
        diacriticMap.put('\u0218', 'S');
        diacriticMap.put('\u015e', 'S');
        diacriticMap.put('\u0161', 's');
        diacriticMap.put('\u0219', 's');
        diacriticMap.put('\u015f', 's');
        diacriticMap.put('\u0164', 'T');
        diacriticMap.put('\u0162', 'T');
        diacriticMap.put('\u0165', 't');
        diacriticMap.put('\u0163', 't');
        diacriticMap.put('\u0178', 'Y');
        diacriticMap.put('\u0179', 'Z');
        diacriticMap.put('\u017a', 'z');
        diacriticMap.put('\u017b', 'Z');
        diacriticMap.put('\u017c', 'z');
        diacriticMap.put('\u017d', 'Z');
        diacriticMap.put('\u017e', 'z');
        diacriticMap.put('\u01d9', 'U');
        diacriticMap.put('\u0386', 'A');
        diacriticMap.put('\u0388', 'E');
        diacriticMap.put('\u0389', 'H');
        diacriticMap.put('\u038a', 'I');
        diacriticMap.put('\u038c', 'O');
        diacriticMap.put('\u038e', 'Y');
        diacriticMap.put('\u038f', '\u03a9');
        diacriticMap.put('\u0391', 'A');
        diacriticMap.put('\u0392', 'B');
        diacriticMap.put('\u0393', '\u0393');
        diacriticMap.put('\u0394', '\u0394');
        diacriticMap.put('\u0395', 'E');
        diacriticMap.put('\u0396', 'Z');
        diacriticMap.put('\u0397', 'H');
        diacriticMap.put('\u0398', '\u0398');
        diacriticMap.put('\u0399', 'I');
        diacriticMap.put('\u039a', 'K');
        diacriticMap.put('\u039b', '\u039b');
        diacriticMap.put('\u013a', 'l');
        diacriticMap.put('\u039c', 'M');
        diacriticMap.put('\u039d', 'N');
        diacriticMap.put('\u039e', '\u039e');
        diacriticMap.put('\u039f', 'O');
        diacriticMap.put('\u03a0', '\u03a0');
        diacriticMap.put('\u03a1', 'P');
        diacriticMap.put('\u03a3', '\u03a3');
        diacriticMap.put('\u03a4', 'T');
        diacriticMap.put('\u03a5', 'Y');
        diacriticMap.put('\u03a6', '\u03a6');
        diacriticMap.put('\u03a7', 'X');
        diacriticMap.put('\u03a8', '\u03a8');
        diacriticMap.put('\u03a9', '\u03a9');
        diacriticMap.put('\u03ac', 'A');
        diacriticMap.put('\u03ad', 'E');
        diacriticMap.put('\u03ae', 'H');
        diacriticMap.put('\u03af', 'I');
        diacriticMap.put('\u03b1', 'A');
        diacriticMap.put('\u03b2', 'B');
        diacriticMap.put('\u03b3', '\u0393');
        diacriticMap.put('\u03b4', '\u0394');
        diacriticMap.put('\u03b5', 'E');
        diacriticMap.put('\u03b6', 'Z');
        diacriticMap.put('\u03b7', 'H');
        diacriticMap.put('\u03b8', '\u0398');
        diacriticMap.put('\u03b9', 'I');
        diacriticMap.put('\u03ba', 'K');
        diacriticMap.put('\u03bb', '\u039b');
        diacriticMap.put('\u03bc', 'M');
        diacriticMap.put('\u03bd', 'N');
        diacriticMap.put('\u03be', '\u039e');
        diacriticMap.put('\u03bf', 'O');
        diacriticMap.put('\u03c0', '\u03a0');
        diacriticMap.put('\u03c1', 'P');
        diacriticMap.put('\u03c2', '\u03a3');
        diacriticMap.put('\u03c3', '\u03a3');
        diacriticMap.put('\u03c4', 'T');
        diacriticMap.put('\u03c5', 'Y');
        diacriticMap.put('\u03c6', '\u03a6');
        diacriticMap.put('\u03c7', 'X');
        diacriticMap.put('\u03c8', '\u03a8');
        diacriticMap.put('\u03c9', '\u03a9');
        diacriticMap.put('\u03cc', 'O');
        diacriticMap.put('\u03cd', 'Y');
        diacriticMap.put('\u03ce', '\u03a9');
        diacriticMap.put('\u021b', 't');
        diacriticMap.put('\u021a', 'T');
        diacriticMap.put('\u0150', 'O');
        diacriticMap.put('\u0151', 'o');
        diacriticMap.put('\u0170', 'U');
        diacriticMap.put('\u0171', 'u');
        diacriticMap.put('\u00d6', 'O');
        diacriticMap.put('\u00f6', 'o');
        diacriticMap.put('\u011e', 'G');
      }
      return diacriticMap;
    }
  }

  public String removeDiacritics(CharSequence s) {
    Hashtable<Character, Object> map = getDiacriticMap();

    StringBuilder sb = new StringBuilder(s.length());
    int len = s.length();
    for (int i = 0; i < len; ++i) {
      char c = s.charAt(i);

      // Boxing c to Character matches the table's keys; a char with no entry returns null, which
      // selects the pass-through branch.
      Object replacement = map.get(c);
      if (replacement == null) {
        sb.append(c);
      } else {
        sb.append(replacement);
      }
    }
    return sb.toString();
  }

}
