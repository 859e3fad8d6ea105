/*
 * Each conversation's messages are held as one JSON string array under its id; a missing id reads
 * as an empty list, and each added reply rewrites the whole array with a blocking commit.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a feedback conversation: the user's messages, kept in this device's preferences.
 */
public class Conversation {
    private final Context context;
    private final String id;

    public Conversation(Context context, String id) {
        this.context = context.getApplicationContext();
        this.id = id;
    }

    public static SharedPreferences store(Context context) {
        return context.getSharedPreferences("umeng_feedback_standin", Context.MODE_PRIVATE);
    }

    public String getId() {
        return id;
    }

    public List<String> getReplies() {
        List<String> replies = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(store(context).getString(id, "[]"));
            for (int i = 0; i < array.length(); i++) {
                replies.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return replies;
    }

    public void addUserReply(String text) {
        JSONArray array = new JSONArray(getReplies());
        array.put(text);
        store(context).edit().putString(id, array.toString()).commit();
    }
}
