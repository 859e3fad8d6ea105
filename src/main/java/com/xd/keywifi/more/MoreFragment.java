/*
 * Shows the More tab: version-check, coupon, feedback and about-merchant entries, and the
 * logged-in account name. onCreateView builds the progress dialog and sends clicks to onClick,
 * onActivityCreated stores the host activity and sets up the action bar, and onResume refreshes
 * the update red dot and the account text. A version check shows the dialog and fetches on a
 * CheckVersionThread. The result comes back through the handler, where VersionCheckTask dismisses
 * the dialog and calls updateRedDot.
 */
package com.xd.keywifi.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.xd.halowifi.R;
import com.xd.keywifi.more.model.ParamHolder;
import com.xd.keywifi.more.activity.AboutMerchantActivity;
import com.xd.keywifi.more.activity.DemoCouponActivity;
import com.xd.keywifi.more.activity.FeedbackActivity;
import com.xd.keywifi.more.bean.VersionInfo;
import com.xd.keywifi.more.update.LoginManager;
import com.xd.keywifi.more.update.VersionManager;
import com.xd.keywifi.view.ActionBarView;
import com.xd.keywifi.view.BaseActivity;
import com.xd.keywifi.view.BaseFragment;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MoreFragment extends BaseFragment implements OnClickListener {
	private static String TAG = MoreFragment.class.getSimpleName();

	private ActionBarView actionBar;
	private View rootView;

	private TextView versionText;
	private ImageView redDot;

	private TextView accountText;

	/**
	 * Created in onCreateView, shown before a version check starts, and dismissed by
	 * VersionCheckTask.
	 */
	ProgressDialog progressDialog;

	/**
	 * Null until onActivityCreated runs; updateRedDot and the click paths read it.
	 */
	BaseActivity activity;

	/**
	 * Created when the fragment is constructed; CheckVersionThread posts its result here.
	 */
	Handler handler = new MoreHandler(this);
	
	/**
	 * Resets the label to the default first, so a logged-out user does not keep an earlier account
	 * name.
	 */
	private void loadAccount() {
		accountText.setText(R.string.more_my_account);
		boolean loggedIn = LoginManager.isLoggedIn();
		if (loggedIn) {
			ParamHolder paramHolder = LoginManager.getLoginData();
			if (paramHolder != null) {
				// If the login params have no loginIds entry, param is null and the keySet call
				// throws.
				Map param = (Map) paramHolder.getParams().get("loginIds");
				Set set = param.keySet();
				Iterator it = set.iterator();
				String account = "";
				// Only the first key's value is used, so with several ids the map's iteration
				// order decides which one is shown.
				if (it.hasNext()) {
					account = (String) param.get(it.next());
				}
				if (!TextUtils.isEmpty(account)) {
					accountText.setText(account);
				}
			}
		}
	}

	OnClickListener clickListener = new MoreClickListener(this);

	private void bindActivity() {
		activity = (BaseActivity) getActivity();
	}

	private void initViews() {
		redDot = (ImageView) rootView.findViewById(R.id.remind_update_red_dot);
		initActionBar();
	}
	
	/**
	 * 如果缓存的version info表明有更新，显示小红点
	 */
	final void updateRedDot() {
		VersionManager vm = VersionManager.getInstance();
		VersionInfo versionInfo = vm.loadCachedUpdate(activity);
		// The dot is hidden when nothing is cached or the cached status is "0". Any other status,
		// including null, shows it.
		if (versionInfo == null || "0".equals(versionInfo.getStatus())) {
			redDot.setVisibility(View.GONE);
		} else {
			redDot.setVisibility(View.VISIBLE);
		}
	}

	private void initActionBar() {
		actionBar = (ActionBarView) rootView.findViewById(R.id.actionbar);
		actionBar.setNavigationMode(2);
		actionBar.setTitle(getString(R.string.tab_more));
		actionBar.setMoreButton(null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity is bound before the views are set up, and both depend on onCreateView
		// having already set rootView.
		bindActivity();
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check_version:
			// Without a network, the check stops here and no dialog or thread is started.
			if (!AppUtils.isNetworkAvailable(activity)) {
				Toast.makeText(activity,
						activity.getString(R.string.check_internet_state),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The dialog is shown before the thread starts, so VersionCheckTask's dismiss always
			// follows a show.
			progressDialog.show();
			new CheckVersionThread(this).start();
			break;
		case R.id.tv_my_coupon:
			if (!AppUtils.isNetworkAvailable(activity)) {
				Toast.makeText(activity,
						activity.getString(R.string.check_internet_state),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent(getActivity(), DemoCouponActivity.class);
			startActivity(i);
			break;
		case R.id.tv_feedback:
			Intent intent = new Intent();
			intent.setClass(getActivity(), FeedbackActivity.class);

            // Passes the id of the feedback agent's default conversation to FeedbackActivity.
            intent.putExtra("conversation_id", new FeedbackAgent(getActivity()).getDefaultConversation().getId());

			startActivity(intent);
			break;
		case R.id.tv_about_merchant:
			startActivity(AboutMerchantActivity.newIntent(activity, "http://merchant.example/dock/v/merchant-about.html"));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(getActivity());
		// Back can cancel the dialog, but touching outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.checking_ver_update));
		rootView = inflater.inflate(R.layout.fragment_more, null);
		rootView.findViewById(R.id.tv_my_coupon).setOnClickListener(this);
		accountText = (TextView) rootView.findViewById(R.id.tv_my_account);
		accountText.setOnClickListener(this);
		rootView.findViewById(R.id.tv_feedback).setOnClickListener(this);
		rootView.findViewById(R.id.tv_about_merchant).setOnClickListener(this);
		versionText = (TextView) rootView.findViewById(R.id.tv_check_version);
		versionText.setText(getString(R.string.check_new_version) + "　"
				+ AppUtils.getAppVersion(getActivity()));
		versionText.setOnClickListener(this);
		rootView.findViewById(R.id.tv_invite_friends).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started under the same TAG.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so changes to the cached update or the login state show up when
		// the tab returns.
		updateRedDot();
		MobclickAgent.onPageStart(TAG);
		loadAccount();
	}
}
