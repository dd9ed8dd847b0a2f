package com.qualezo.lib;

import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;

import java.util.List;

/** Suggests replies to the last message of a conversation. */
public interface SmartReplyEngine {
    SmartReplyResult suggestReplies(List<ReplyContextElement> conversation, SuggestOptions options);
}
