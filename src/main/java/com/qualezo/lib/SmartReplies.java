/*
 * Wraps an on-device smart reply result as an unmodifiable list of items plus a status code. The
 * result-based constructor copies replies only when the result code is 0 and sets status 200 when
 * it ends up with none. The int constructor always produces status 101 with an empty list.
 */
package com.qualezo.lib;

import com.google.android.gms.predictondevice.SmartReply;
import com.google.android.gms.predictondevice.SmartReplyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmartReplies {
  public final List<SmartReplyItem> suggestions;

  public final int status;

  public SmartReplies(SmartReplyResult result) {
    List<SmartReplyItem> srItems = new ArrayList<>();

    final int resultCode = result.a();
    if (resultCode == 0) {
      final SmartReply[] replies = result.b();
      // A null reply array is treated like an empty one.
      if (replies != null) {
        for (SmartReply smartReply : replies) {
          srItems.add(new SmartReplyItem(smartReply));
        }
      }
    }
    suggestions = Collections.unmodifiableList(srItems);

    // 200 when there are no suggestions, 0 otherwise
    status = srItems.isEmpty() ? 200 : 0;

    result.a();
  }

  public SmartReplies(int status) {
    this.status = 101;
    this.suggestions = ImmutableList2.empty();
  }

  @Override
  public String toString() {
    ToStringHelper helper = Logger2.toStringHelper(this);
    // The string form lists only the suggestions, not the status.
    helper.add("suggestions", suggestions.toArray());
    return helper.toString();
  }
}
