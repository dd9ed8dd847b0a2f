/*
 * Works through a queue of topic operations, kept as one comma-separated string in a
 * TopicQueueStore, one entry at a time. syncTopics reads the head entry and runs it against the
 * FirebaseInstanceId. It then removes the entry and completes the waiting task stored under the
 * running counter. Both removeTopic and the head read inside syncTopics lock this syncer before
 * the store. A failed network call stops the loop and leaves the entry at the head for a later
 * run.
 */
package com.qualezo.lib;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.Map;

public final class TopicSyncer {
    /**
     * Counts entries removed so far; the entry processed as number n completes the task stored
     * under key n.
     */
    public int taskCounter = 0;
    public final Map<Integer, ResultSource<Void>> pendingTasks = new ArrayMap2<>();
    public final TopicQueueStore store;

    public TopicSyncer(TopicQueueStore store) {
        this.store = store;
    }

    public final synchronized boolean hasPending() {
        return getPendingTopic() != null;
    }

    public final String getPendingTopic() {
        String queue;
        synchronized (this.store) {
            queue = this.store.readQueue();
        }
        if (!TextUtils.isEmpty(queue)) {
            // The stored queue starts with a comma, so ",S!a,U!b" splits into "", "S!a" and "U!b",
            // and index 1 is the head entry.
            String[] split = queue.split(",");
            if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                return split[1];
            }
        }
        return null;
    }

    public final boolean syncTopics(FirebaseInstanceId firebaseInstanceId) {
        while (true) {
            String pendingTopic;
            synchronized (this) {
                pendingTopic = getPendingTopic();
                if (pendingTopic == null) {
                    FirebaseInstanceId.j();
                    return true;
                }
            }
            // entries look like "S!topic" (subscribe) or "U!topic" (unsubscribe)
            String[] split = pendingTopic.split("!");
            boolean success = true;
            // Entries without exactly one "!" skip the call but are still removed, as are entries
            // whose operation is neither "S" nor "U".
            if (split.length == 2) {
                String operation = split[0];
                String topic = split[1];
                try {
                    int c = -1;
                    int hashCode = operation.hashCode();
                    // 83 and 85 are the hash codes of "S" and "U"; the equals call confirms the
                    // match.
                    if (hashCode != 83) {
                        if (hashCode == 85 && operation.equals("U")) {
                            c = 1;
                        }
                    } else if (operation.equals("S")) {
                        c = 0;
                    }
                    switch (c) {
                        case 0:
                            firebaseInstanceId.a(topic);
                            FirebaseInstanceId.j();
                            break;
                        case 1:
                            firebaseInstanceId.b(topic);
                            FirebaseInstanceId.j();
                            break;
                        default:
                            break;
                    }
                } catch (IOException e) {
                    String valueOf = String.valueOf(e.getMessage());
                    // A null message prints as "null".
                    Log.e("FirebaseInstanceId", valueOf.length() != 0 ? "Topic sync failed: ".concat(valueOf) : new String("Topic sync failed: "));
                    success = false;
                }
            }
            // The failed entry stays queued and its task stays pending.
            if (!success) {
                return false;
            }
            ResultSource<Void> remove;
            synchronized (this) {
                remove = this.pendingTasks.remove(Integer.valueOf(this.taskCounter));
                // Removal and the counter step happen under one lock, so no other thread sees the
                // entry gone while the count is still old.
                removeTopic(pendingTopic);
                this.taskCounter++;
            }
            if (remove != null) {
                // The task is completed outside the lock.
                remove.task.setResult(null);
            }
        }
    }

    public final synchronized boolean removeTopic(String str) {
        boolean removed;
        synchronized (this.store) {
            String queue = this.store.readQueue();
            String valueOf = String.valueOf(str);
            // Only the head entry can be removed: "S!a" turns ",S!a,U!b" into ",U!b", while "U!b"
            // leaves the queue unchanged and returns false.
            if (queue.startsWith(valueOf.length() != 0 ? ",".concat(valueOf) : new String(","))) {
                String valueOf2 = String.valueOf(str);
                String substring = queue.substring((valueOf2.length() != 0 ? ",".concat(valueOf2) : new String(",")).length());
                removed = true;
                this.store.writeQueue(substring);
            } else {
                removed = false;
            }
        }
        return removed;
    }
}
