/*
 * Publishes a status with optional photos in two stages. pushTrends creates the text entry first.
 * The TrendsGroup the server returns supplies the id that postImg uses to upload the photos one at
 * a time, and each upload starts only after the previous one answered 201. Every request goes into
 * one CompositeSubscription, which detachView clears so that pending callbacks stop once the view
 * is gone. onPhotoReturn only grows the caller's photo list and redraws it.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import cn.edu.pellazo.lcell.entity.TrendsGroup;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.FriendService;
import cn.edu.pellazo.lcell.presenter.IAddConditionPresenter;
import cn.edu.pellazo.lcell.ui.activity.personal.AddConditionActivity;
import cn.edu.pellazo.lcell.ui.view.IAddConditionView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddConditionPresenter extends BasePresenter<IAddConditionView> implements IAddConditionPresenter {
    private FriendService mService;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public AddConditionPresenter(AddConditionActivity activity) {
        super(activity);
        mService = RetrofitClient.createApi(FriendService.class);
    }

    @Override
    public void onPhotoReturn(File imageFile, ArrayList<File> photoFiles) {
        // Appends to the caller's own list, not to a copy, and does not check for duplicates.
        photoFiles.add(imageFile);
        getView().refreshPhotoList(photoFiles);
    }

    @Override
    public void pushTrends(String visable, String content, ArrayList<File> photoFiles) {
        // The entry is created without attachments, so the server-assigned id exists before any
        // photo upload starts.
        mCompositeSubscription.add(
                mService.addTrends(visable, content).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TrendsGroup>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.getInstance().showToast("发布失败！");
                                // Failure hides the loading indicator but leaves the view open;
                                // only success finishes it.
                                getView().hindLoading();
                            }

                            @Override
                            public void onNext(TrendsGroup TrendsGroup) {
                                // A null or empty list skips uploads and closes the view at once,
                                // without the success toast that postImg shows.
                                if (photoFiles == null || photoFiles.size() == 0) {
                                    getView().finishView();
                                } else {
                                    // Starts the upload chain at index 0 with the id of the newly
                                    // created entry.
                                    postImg(TrendsGroup.getId(), photoFiles, 0);
                                }
                            }
                        })
        );
    }

    //创建MultipartBody.Part
    private MultipartBody.Part creatFileBody(String key, File resFile) {
        // OkHttp reads the file when the request body is written, not at this point.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/formdata"), resFile);
        //file：后台接受图片流的参数名
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", resFile.getName(), requestFile);
        return body;
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear unsubscribes everything the composite holds and, unlike unsubscribe, leaves it
        // usable for later requests.
        mCompositeSubscription.clear();
    }

    /**
     * Recursive upload in which step indexes photoFiles and each 201 response calls back with step
     * + 1. With 3 photos, steps 0, 1 and 2 upload, and step 3 meets the size check and finishes.
     */
    private void postImg(String id, ArrayList<File> photoFiles, int step) {
        // Reached only after every photo has uploaded in order, because any failure stops the
        // chain first.
        if (step >= photoFiles.size()) {
            ToastUtil.getInstance().showToast("发布成功");
            getView().finishView();
        } else {
            // Each upload joins the same composite, so detaching mid-chain cancels the current
            // upload and no later step runs.
            mCompositeSubscription.add(
                    mService.addTrendsAttachment(id, creatFileBody("文件", photoFiles.get(step)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Response<ResponseBody>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.getInstance().showToast("发布失败");
                                    getView().hindLoading();
                                }

                                @Override
                                public void onNext(Response<ResponseBody> careResource) {
                                    // Only 201 advances; any other code stops with an error.
                                    if (careResource.code() == 201) {
                                        postImg(id, photoFiles, step + 1);
                                    } else {
                                        ToastUtil.getInstance().showToast("发布失败");
                                        getView().hindLoading();
                                    }
                                }
                            })
            );
        }
    }
}
