/*
 * Screen for writing a post with text, optional photos and a visibility choice, which
 * AddConditionPresenter sends out. Typing updates content and a remaining-character counter.
 * Picked images return through onActivityResult, go to the presenter with the current list, and
 * come back via refreshPhotoList. A popup copies its chosen label into addConditionPermission, and
 * the push button turns that label into a permission value before calling pushTrends. The
 * presenter closes the screen through finishView.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.AddConditionGridAdapter;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.AddConditionPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.IAddConditionView;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import rx.Observable;
import rx.Observer;

public class AddConditionActivity extends BaseMVPActivity<AddConditionPresenter> implements
        IAddConditionView{


    @BindView(R.id.toolbar_back)
    TextView toolbarBack;
    @BindView(R.id.add_condition_edit)
    EditText addConditionEdit;
    @BindView(R.id.add_condition_grid)
    RecyclerView addConditionGrid;
    @BindView(R.id.add_condition_permission)
    TextView addConditionPermission;
    @BindView(R.id.add_condition_show_menu)
    ImageView addConditionShowMenu;
    @BindView(R.id.add_condition_edit_count)
    TextView addConditionEditCount;

    private AddConditionGridAdapter mAddConditionGridAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Latest text from the edit box, kept by the TextWatcher; onCreate sets it to an empty string,
     * so a push before any typing finds empty text rather than null.
     */
    String content;
    /**
     * Photo files shown in the grid and sent with the post; created in initRecyclerView, so it is
     * null until initView has run.
     */
    private ArrayList<File> bitmapArrayList;


    /**
     * Opens this screen from the given activity with a plain intent and no extras.
     */
    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, AddConditionActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_addcondition;
    }




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content="";
    }

    @Override
    protected void onDestroy() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        Observable<Permission> subscribe = rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)
                .compose(new SchedulerProvider<>());
        subscribe.subscribe(new Observer<Permission>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i("AddConditionActivity", "onError: "+e.toString());
            }

            @Override
            public void onNext(Permission permission) {
                if (!permission.granted) {
                    ToastUtil.getInstance().showToast("获取权限失败，无法发送图片动态");
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        addConditionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 140 minus the current length, e.g. 25 characters typed gives 115; nothing
                // in this watcher limits the length itself.
                addConditionEditCount.setText("还可以输入"+(140-s.toString().length())+"个字");
                content=s.toString();
            }
        });
        // initPopWindow must have run before showPopWindows, which uses mPopupWindow without a
        // null check.
        initRecyclerView();
        initPopWindow();
    }

    @Override
    protected AddConditionPresenter createPresenter() {
        return new AddConditionPresenter(this);
    }

    /**
     * The bindings route all three clicks here with the clicked view, and the view's id picks the
     * action.
     */
    @OnClick({R.id.toolbar_back, R.id.add_condition_show_menu, R.id.add_condition_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.add_condition_show_menu:
                    showPopWindows();
                break;
            case R.id.add_condition_push:
                // null means visible to friends, "false" means visible only to oneself
                String premission=null;
                // The label text is copied from the popup entries in initPopWindow, so these
                // literals must match the entries' text; any other label text leaves premission as
                // null.
                if(TextUtils.equals(addConditionPermission.getText(),"好友可见")) {
                    premission=null;
                }
                else if(TextUtils.equals(addConditionPermission.getText(),"自己可见"))
                    premission="false";

                // Only the trimmed text is tested for emptiness, while the untrimmed content is
                // what gets sent; whitespace-only input shows the empty-content toast.
                if(!TextUtils.isEmpty(content.trim())) {
                    mPresenter.pushTrends(premission, content, bitmapArrayList);
                    // The refresh event is posted and the loading view shown right after the push
                    // is requested, without waiting for it to finish; finishView later hides the
                    // loading view.
                    EventBus.getDefault().post(new MessageRefreshEvent());
                    showLoading();
                }
                else {
                    ToastUtil.getInstance().showToast("动态内容不可为空");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage turns the picker result into a file; each picked file goes to the presenter
        // together with the current list, and the updated list comes back through
        // refreshPhotoList.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source) {
                super.onImagePicked(imageFile, source);
                mPresenter.onPhotoReturn(imageFile, bitmapArrayList);
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                super.onImagePickerError(e,source);
            }
        });
    }

    @Override
    public void refreshPhotoList(ArrayList<File> photoList) {
        // The adapter was constructed with the list made in initRecyclerView, and that same list
        // is what onPhotoReturn receives, so notifyDataSetChanged redraws it.
        this.bitmapArrayList =  photoList;
        mAddConditionGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishView() {
        // Hides the soft keyboard using the decor view's window token before finishing;
        // getSystemService may return null, hence the check.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        hindLoading();
        finish();
    }

    private void initPopWindow() {
        mPopupWindow = new PopupWindow(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.windows_permission, null);
        mPopupWindow.setContentView(inflate);

        TextView permissionFriend = (TextView) inflate.findViewById(R.id.window_friend);
        TextView permissionSelf = (TextView) inflate.findViewById(R.id.window_self);

        // Each entry copies its own text into the permission label and closes the popup;
        // onViewClicked reads that label when pushing.
        permissionFriend.setOnClickListener(v -> {
            addConditionPermission.setText(permissionFriend.getText());
            mPopupWindow.dismiss();
        });
        permissionSelf.setOnClickListener(v -> {
            addConditionPermission.setText(permissionSelf.getText());
            mPopupWindow.dismiss();
        });
        mPopupWindow.setOutsideTouchable(true);
    }

    private void showPopWindows() {
        View contentView = mPopupWindow.getContentView();
        // Width is read at show time so the popup matches the label's measured width, which is
        // only known after layout.
        mPopupWindow.setWidth(addConditionPermission.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(addConditionPermission);
    }

    private void initRecyclerView() {
        // Five columns, laid out vertically.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        addConditionGrid.setLayoutManager(manager);
        addConditionGrid.setHasFixedSize(true);
        // Nested scrolling is switched off, so the grid does not take part in nested scrolling
        // with an enclosing view.
        addConditionGrid.setNestedScrollingEnabled(false);
        // The list is created here and shared with the adapter; the same instance is later handed
        // to the presenter with each picked photo.
        bitmapArrayList = new ArrayList<>();
        mAddConditionGridAdapter = new AddConditionGridAdapter(this, bitmapArrayList);
        addConditionGrid.setAdapter(mAddConditionGridAdapter);
    }

}
