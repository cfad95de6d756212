/*
 * Fetches the user's friends in one large page and groups them under a letter key taken from each
 * friend's nickname, phone, email or username. The sorted groups and the friend total then go to
 * the view. Deleting a friend shows a toast for known status codes and calls delFriendView in
 * every outcome. Both requests run on the IO scheduler with main-thread callbacks and are held in
 * a composite subscription that detachView clears.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import cn.edu.pellazo.lcell.entity.Friend;
import cn.edu.pellazo.lcell.entity.MyfriendGroup;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.FriendService;
import cn.edu.pellazo.lcell.presenter.IMyFriendPresenter;
import cn.edu.pellazo.lcell.ui.activity.personal.MyFriendActivity;
import cn.edu.pellazo.lcell.ui.view.IMyFriendView;
import cn.edu.pellazo.lcell.utils.FirstLetterUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyFriendPresenter extends BasePresenter<IMyFriendView> implements IMyFriendPresenter {

    private FriendService mService;
    private CompositeSubscription mCompositeSubscription;

    public MyFriendPresenter(MyFriendActivity view) {
        super(view);
        mService = RetrofitClient.createApi(FriendService.class);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void refreshFriendList() {
        mCompositeSubscription.add(
                mService.getFriendList(10000).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Page<Friend>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("好友列表获取失败");
                        Log.i("mylog", "onError: " +e.toString());
                    }

                    @Override
                    public void onNext(Page<Friend> friendPage) {
                        // transForm runs twice on the same content, once for the groups and once
                        // for the total; both runs build equal groupings.
                        getView().refreshView(transForm(friendPage.getContent()),getTotal(transForm(friendPage.getContent())));
                    }
                })
        );
    }

    /**
     * Sums the group sizes, which equals the number of friends grouped, since each friend lands in
     * exactly one group; an empty list gives 0.
     */
    private int getTotal(ArrayList<MyfriendGroup> list) {
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += list.get(i).getFriends().size();
        }
        return total;

    }

    @Override
    public void deleteFriend(String id) {
        mCompositeSubscription.add(
                mService.deleteFriend(id).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("操作失败");
                        // delFriendView is called on failure as well, so the view leaves its
                        // pending state either way.
                        getView().delFriendView();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> code) {
                        getView().delFriendView();
                        // Status codes other than 204, 403 and 404 show no toast.
                        switch (code.code()) {
                            case 204:
                                ToastUtil.getInstance().showToast("成功删除");
                                break;
                            case 403:
                                ToastUtil.getInstance().showToast("无权限或未登录");
                                break;
                            case 404:
                                ToastUtil.getInstance().showToast("未找到好友");
                                break;
                        }
                    }
                })
        );
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }

    /**
     * Buckets friends by a letter key, or "#", and returns the buckets in their natural sort
     * order; a null list gives an empty result.
     */
    private ArrayList<MyfriendGroup> transForm(List<Friend> friends) {
        ArrayList<MyfriendGroup> groupArrayList = new ArrayList<MyfriendGroup>();
        // It starts false, so the first friend, with no groups yet, always creates one; after that
        // the inner search sets it for each friend.
        boolean found = false;
        if (friends != null) {
            for (int i = 0; i < friends.size(); i++) {
                // The key text is the first non-empty of nickname, phone, email and username,
                // otherwise "#"; FirstLetterUtils must return a non-empty string for charAt(0)
                // below.
                String type;
                //根据提交的信息加载
                if (!TextUtils.isEmpty(friends.get(i).getFriend().getNickname())) {
                    //有昵称按照昵称
                    type = FirstLetterUtils.getFirstLetter(friends.get(i).getFriend().getNickname());
                } else if (!TextUtils.isEmpty(friends.get(i).getFriend().getPhone())) {
                    //没有昵称，有电话按照电话
                    type = FirstLetterUtils.getFirstLetter(friends.get(i).getFriend().getPhone());
                } else if (!TextUtils.isEmpty(friends.get(i).getFriend().getEmail())) {
                    //有邮箱，没有电话，没昵称，按照邮箱
                    type = FirstLetterUtils.getFirstLetter(friends.get(i).getFriend().getEmail());
                } else if (!TextUtils.isEmpty(friends.get(i).getFriend().getUsername())) {
                    type = FirstLetterUtils.getFirstLetter(friends.get(i).getFriend().getUsername());
                } else {
                    //什么都没
                    type = "#";
                }
                // Lowercase ASCII letters are shifted up by the 32-code gap between the cases,
                // e.g. 'm' (109) becomes 'M' (77), and only that one character is kept.
                if ('a' <= type.charAt(0) && type.charAt(0) <= 'z') {
                    type = String.valueOf((char) ((int) type.charAt(0) - 32));
                } else if ('A' > type.charAt(0) || 'Z' < type.charAt(0)) {
                    // Any key whose first character lies outside A to Z, such as a digit, joins
                    // the "#" group.
                    type = "#";
                }
                // Linear search for a group with an equal key; the friend is appended there and
                // the search stops.
                for (int j = 0; j < groupArrayList.size(); j++) {
                    if (TextUtils.equals(groupArrayList.get(j).getType(), type)) {
                        groupArrayList.get(j).getFriends().add(friends.get(i));
                        found = true;
                        break;
                    } else
                        found = false;
                }
                // No group matched, so a new one is created holding just this friend.
                if (!found) {
                    ArrayList<Friend> friendslist = new ArrayList<Friend>();
                    friendslist.add(friends.get(i));
                    groupArrayList.add(new MyfriendGroup(friendslist, type));
                }
            }
        }
        // The order comes from MyfriendGroup's own compareTo.
        Collections.sort(groupArrayList);
        return groupArrayList;
    }
}
