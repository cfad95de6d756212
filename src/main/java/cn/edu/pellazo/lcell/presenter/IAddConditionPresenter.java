/*
 * Contract for posting a status: photos returned by the camera or picker are collected into a
 * list, then published with text and visibility.
 */
package cn.edu.pellazo.lcell.presenter;

import java.io.File;
import java.util.ArrayList;

public interface IAddConditionPresenter extends IBasePresenter {
    /**
     * 监听照片成功
     */
    void onPhotoReturn(File imageFile, ArrayList<File> photoFiles);

    /**
     * 发布
     */
    void pushTrends(String visable,String content, ArrayList<File> photoFiles);
}
