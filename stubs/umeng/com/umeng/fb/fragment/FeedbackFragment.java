package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.fb.model.Conversation;

/**
 * Stand-in for Umeng's feedback screen: the conversation's messages, a field and a send button.
 * A sent message is kept in the conversation and shown.
 */
public class FeedbackFragment extends Fragment {
    private Conversation conversation;
    private ArrayAdapter<String> adapter;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("conversation_id", conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversation = new Conversation(getActivity(), getArguments().getString("conversation_id"));
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(getActivity());
        root.addView(input);
        Button send = new Button(getActivity());
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // The reply only goes into the local conversation, where Umeng's fragment also
                    // sends it to Umeng's feedback service.
                    conversation.addUserReply(text);
                    input.setText("");
                    onRefresh();
                }
            }
        });
        root.addView(send);
        onRefresh();
        return root;
    }

    /** Shows the conversation's messages again. */
    public void onRefresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(conversation.getReplies());
        }
    }
}
