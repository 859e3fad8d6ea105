/*
 * Click listener for the action bar's download button, set in FindFragment.initActionBar: a click
 * on the view with id ib_more opens DownloadListActivity from the fragment's activity, and any
 * other id is ignored.
 */
package com.xd.keywifi.find;

import android.content.Intent;
import android.view.View;

import com.xd.halowifi.R;
import com.xd.keywifi.find.activity.DownloadListActivity;

final class DownloadButtonListener implements View.OnClickListener {
    final FindFragment fragment;

    DownloadButtonListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_more:
                fragment.startActivity(new Intent(this.fragment.getActivity(),
                        DownloadListActivity.class));
                break;

            default:
                break;
        }
    }
}
