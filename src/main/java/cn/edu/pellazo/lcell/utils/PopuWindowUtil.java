/*
 * Each public method inflates a layout through show(), which opens a focusable popup at the bottom
 * of the window and keeps it in mPopupWindow; it then wires the layout's buttons, and each button
 * dismisses that popup first. The address popup links three Level objects, province to city to
 * county. A level's load cancels its earlier request, clears its wheel and the wheels below, and
 * on success fills the wheel sorted by id and loads the next level for the selected entry. Any
 * wheel movement reloads the levels below it.
 */
package cn.edu.pellazo.lcell.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.AddressApi;
import cn.edu.pellazo.lcell.ui.widget.OnWheelChangedListener;
import cn.edu.pellazo.lcell.ui.widget.WheelView;
import cn.edu.pellazo.lcell.ui.widget.adapters.ArrayWheelAdapter;

import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom popups of the profile screen: choose the photo source, the sex, or the address. A
 * chosen sex or address is saved on a copy of the user through RepostUtil.postData, which stores
 * it and posts it on EventBus, so the screen redraws from the event.
 */
public class PopuWindowUtil {

    /**
     * Request code of the camera permissions; the activity's onRequestPermissionsResult starts the
     * capture for this code.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Used to inflate layouts, build wheel adapters and load toast strings.
     */
    private final Activity mActivity;
    /**
     * Only the most recently shown popup is held, and dismiss closes that one.
     */
    private PopupWindow mPopupWindow;

    public PopuWindowUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * 头像：拍照（先申请相机和存储权限，结果回到Activity）或从相册选择
     */
    public void showPopuWindow(View parent, int layoutRes, final Activity activity, final TakePhoto takePhoto) {
        View view = show(parent, layoutRes);
        view.findViewById(R.id.pop_take_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action closes the popup before doing its work.
                dismiss();
                // Only the permissions are requested here, from the passed activity; the popup is
                // already closed when the result arrives.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_PHOTO);
            }
        });
        view.findViewById(R.id.pop_take_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takePhoto.onPickFromGallery();
            }
        });
        setCancel(view, R.id.pop_take_photo_cancel);
    }

    /**
     * 性别：男或女
     */
    public void popuWindowSex(View parent, final User user, int layoutRes, final Activity activity) {
        View view = show(parent, layoutRes);
        view.findViewById(R.id.pop_sex_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The change is made on a copy, so the passed user object is not modified here.
                User changed = copy(user);
                changed.setSex(activity.getString(R.string.label_sex_male));
                RepostUtil.postData(changed, activity, null, true);
            }
        });
        view.findViewById(R.id.pop_sex_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                User changed = copy(user);
                changed.setSex(activity.getString(R.string.label_sex_female));
                RepostUtil.postData(changed, activity, null, true);
            }
        });
        setCancel(view, R.id.pop_sex_cancel);
    }

    /**
     * 地址：省、市、县三个滚轮，数据来自服务器（id对应名称），选了省再加载市，选了市再加载县
     */
    public void popuWindowAddress(View parent, final User user, int layoutRes, final Activity activity) {
        View view = show(parent, layoutRes);
        // One API instance serves all three levels; each Level keeps it so it can load the level
        // after it.
        final AddressApi api = RetrofitClient.createApi(AddressApi.class);
        final Level province = new Level((WheelView) view.findViewById(R.id.window_address_province));
        final Level city = new Level((WheelView) view.findViewById(R.id.window_address_city));
        final Level county = new Level((WheelView) view.findViewById(R.id.window_address_county));
        // Chains the wheels so that a province change reloads cities and a city change reloads
        // counties.
        province.next = city;
        city.next = county;
        // Starts the cascade: when the provinces arrive, the first province's cities load, and
        // then that city's counties.
        province.load(api.getProvinces(), api);
        view.findViewById(R.id.window_address_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                User changed = copy(user);
                // Nothing is saved if no province list has loaded; city and county values can
                // still be null when their lists have not arrived yet.
                if (province.currentId() != null) {
                    changed.setProvince(province.currentName());
                    changed.setProvinceId(province.currentId());
                    changed.setCity(city.currentName());
                    changed.setCityId(city.currentId());
                    changed.setCounty(county.currentName());
                    changed.setCountyId(county.currentId());
                    RepostUtil.postData(changed, activity, null, true);
                }
            }
        });
        setCancel(view, R.id.window_address_cancel);
    }

    /**
     * One wheel of the address popup with the ids and names it shows; choosing an entry loads
     * the next level for its id.
     */
    private class Level implements OnWheelChangedListener {
        final WheelView wheel;
        /**
         * ids and names are parallel lists indexed by the wheel's row.
         */
        final List<String> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        Level next;
        AddressApi api;
        /**
         * The newest request for this wheel; replies to any other call are dropped.
         */
        Call<Map<String, String>> pending;

        Level(WheelView wheel) {
            this.wheel = wheel;
            wheel.addChangingListener(this);
        }

        String currentId() {
            int i = wheel.getCurrentItem();
            return i >= 0 && i < ids.size() ? ids.get(i) : null;
        }

        String currentName() {
            int i = wheel.getCurrentItem();
            return i >= 0 && i < names.size() ? names.get(i) : null;
        }

        void load(Call<Map<String, String>> call, AddressApi addressApi) {
            api = addressApi;
            if (pending != null) {
                // Cancelling the older call keeps a slow reply from overwriting a newer list.
                pending.cancel();
            }
            // The call is recorded first, and the wheel is then cleared; through loadNext this
            // also empties every level below while the reply is awaited.
            pending = call;
            set(null);
            call.enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                    // Compares by identity, ignoring replies to calls that have since been
                    // replaced.
                    if (call != pending) {
                        return;
                    }
                    // A successful body replaces the list; a null body leaves the wheel empty.
                    if (response.isSuccessful()) {
                        set(response.body());
                    } else {
                        // On an error status the wheel stays empty.
                        ToastUtil.getInstance().showToast(mActivity.getString(R.string.toast_address_load_fail));
                    }
                }

                @Override
                public void onFailure(Call<Map<String, String>> call, Throwable t) {
                    if (call != pending) {
                        return;
                    }
                    ToastUtil.getInstance().showToast(mActivity.getString(R.string.toast_address_load_fail));
                }
            });
        }

        /** Shows the entries ordered by id and loads the next level for the first one. */
        void set(Map<String, String> entries) {
            ids.clear();
            names.clear();
            if (entries != null) {
                // TreeMap orders the ids as strings, e.g. "10" before "9", so the wheel order
                // follows the id text, not the server's order.
                for (Map.Entry<String, String> entry : new TreeMap<>(entries).entrySet()) {
                    ids.add(entry.getKey());
                    names.add(entry.getValue());
                }
            }
            // A new adapter puts the wheel at item 0 without calling onChanged, which is why
            // loadNext is called right after.
            wheel.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, names.toArray(new String[0])));
            loadNext();
        }

        void loadNext() {
            if (next == null) {
                return;
            }
            String id = currentId();
            // An empty level empties the next one and cancels its request; next.set(null) then
            // does the same further down.
            if (id == null) {
                if (next.pending != null) {
                    next.pending.cancel();
                    next.pending = null;
                }
                next.set(null);
            } else if (next.next != null) {
                next.load(api.getCitys(id), api);
            } else {
                next.load(api.getCounty(id), api);
            }
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Every selection change, including each step of a drag, starts a new load that
            // replaces the earlier one.
            loadNext();
        }
    }

    private View show(View parent, int layoutRes) {
        View view = LayoutInflater.from(mActivity).inflate(layoutRes, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touches allowed, a tap outside the focusable popup
        // closes it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return view;
    }

    private void setCancel(View view, int id) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void dismiss() {
        // Does nothing when no popup was shown or it is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /** A copy of the user, so a failed save leaves the shown user unchanged. */
    private static User copy(User user) {
        // Gson skips transient and static fields, so any such field of User is not carried into
        // the copy.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(user), User.class);
    }
}
