package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

/**
 * Stand-in for Umeng's feedback agent, whose SDK is not served here: the conversation stays on
 * the device and nothing is sent.
 */
public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The device's one conversation, made on first use. */
    public Conversation getDefaultConversation() {
        SharedPreferences prefs = Conversation.store(context);
        String id = prefs.getString("default_conversation", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("default_conversation", id).commit();
        }
        return new Conversation(context, id);
    }
}
