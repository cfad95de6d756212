/*
 * Base for the main screen's fragments: it keeps the host MainActivity, sets the title text from
 * the subclass's setTitle, and sends taps on the search icon and the portrait to their activities.
 * onCreate registers with the default EventBus, and onCreateView registers a receiver for
 * "logout.action" broadcasts that calls the refresh hook; onDestroy unregisters both. Subclasses
 * supply setTitle and may override refresh and _initView.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.login.LoginActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.MeActivity;
import cn.edu.pellazo.lcell.ui.activity.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseMainFragment extends BaseFragment{

	protected MainActivity mActivity;

	@BindView(R.id.tv_title)
	TextView mTvTitle;
	private Receiver mReceiver = new Receiver();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast makes a MainActivity host a precondition; any other host throws
		// ClassCastException here.
		mActivity = (MainActivity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mActivity.registerReceiver(mReceiver, new IntentFilter("logout.action"));
		// _initView uses mTvTitle, so it runs only after super.onCreateView has produced the view.
		_initView();
		return view;
	}

	protected void _initView() {
		mTvTitle.setText(setTitle());
	}

	@OnClick({R.id.iv_search, R.id.civ_portrait})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.civ_portrait:
				if (mActivity.isLogin()) {
					MeActivity.start(mActivity);
				} else {
					LoginActivity.start(mActivity);
				}
				break;
			case R.id.iv_search:
				SearchActivity.start(mActivity, SearchActivity.TYPE_SEARCH);

				break;
		}
	}

	@Subscribe
	public void onSub(User user){

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mActivity.unregisterReceiver(mReceiver);
	}

	protected void refresh(){};

	public abstract String setTitle();

	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	}
}
