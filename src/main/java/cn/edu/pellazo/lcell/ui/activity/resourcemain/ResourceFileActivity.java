/*
 * Shows a file resource that opens on tap. Once storage permission is held, tapping the file label
 * fetches the resource's metadata, bumps the displayed download count, then downloads the file
 * bytes, saves them and hands them to another app through an intent. The resource id comes from
 * the "contentId" intent extra in loadDetail and is shared by the click handler and the permission
 * callback. The two network calls are asynchronous and chained: the download starts only after a
 * successful metadata response. While a request runs, the label is hidden and the progress bar
 * shown; every failure path restores them and shows a toast.
 */
package cn.edu.pellazo.lcell.ui.activity.resourcemain;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.PermissionUtil;

import java.io.File;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourceFileActivity extends BaseContentActivity {

    /**
     * Read in loadDetail; both the click path and the permission-result path open the file for
     * this id.
     */
    private String mResId;
    private TextView mFileTv;
    private ProgressBar mProgressBar;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_res_file;
    }

    @Override
    protected void loadDetail() {
        mResId = getIntent().getStringExtra("contentId");
    }

    @Override
    protected void initView() {
        super.initView();
        mFileTv = (TextView) findViewById(R.id.tv_res_file);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // Asks for storage permission up front so that a later tap can go straight to viewFile.
        if (!PermissionUtil.hasStoragePermission(this)) {
            PermissionUtil.getStoragePermissions(this);
        }
        mFileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checked at tap time because the earlier request may have been denied; if it
                // is still missing, the tap only asks again, and opening continues from
                // onRequestPermissionsResult.
                if (!PermissionUtil.hasStoragePermission(ResourceFileActivity.this)) {
                    PermissionUtil.getStoragePermissions(ResourceFileActivity.this);
                } else {
                    viewFile(mResId);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here; an empty grant array, as from a cancelled dialog,
        // counts as a denial.
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewFile(mResId);
            } else {
                Toast.makeText(this, getString(R.string.toast_get_root_fail),
                        Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * First stage of opening: swaps the label for the progress bar, then fetches the ResourceFile
     * metadata for resId; downloadFile runs only when that response is successful.
     */
    private void viewFile(String resId) {
        mFileTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        KgService kgService = RetrofitClient.createApi(KgService.class);
        Call<ResourceFile> resourceFileCall = kgService.getResourceFile(resId);
        resourceFileCall.enqueue(new Callback<ResourceFile>() {
            @Override
            public void onResponse(Call<ResourceFile> call, Response<ResourceFile> response) {
                if (response.isSuccessful()) {
                    ResourceFile resourceFile = response.body();
                    String downloadCount = resourceFile.getDownloadCount();
                    // A null count counts as 0, and the shown value is the server count plus one,
                    // so "4" is displayed as "5" to include this download without a reload.
                    int count = downloadCount == null ? 0 : Integer.valueOf(downloadCount);
                    ((TextView) getContentStrategy().getView(R.id.tv_download)).setText(""
                            + (count + 1));
                    String resourceName = resourceFile.getName();
                    String fileName = Environment.getExternalStorageDirectory() +
                            "/xuexiyuan/resource/" + resourceName;
                    new File(fileName);
                    downloadFile(resId);
                } else {
                    mFileTv.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_res_load_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResourceFile> call, Throwable t) {
                mFileTv.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_res_load_fail),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps only the last path segment, so "a/b/report.pdf" gives "report.pdf"; null passes
     * through as null.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Second stage: downloads the raw body for cid, names it from the Content-Disposition header,
     * saves it and asks the system to open it.
     */
    private void downloadFile(String cid) {
        KgService kgService = RetrofitClient.createApi(KgService.class);
        Call<ResponseBody> responseBodyCall = kgService.downloadResFile(cid);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The label and progress bar are restored as soon as the response arrives,
                    // before the body is read and saved.
                    mFileTv.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    Headers headers = response.headers();
                    String headFile = headers.get("Content-Disposition");
                    String filename = baseName(FileUtil.getHeadFilename(headFile));
                    String saveToSDCard = null;
                    // If saving throws, the trace is printed, a toast is shown and opening is
                    // skipped.
                    try {
                        saveToSDCard = FileUtil.saveToSDCard(filename,
                                response.body().bytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_res_load_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // ActivityNotFoundException means no installed app handles this file type; it
                    // is reported with a toast instead of ending the activity.
                    try {
                        startActivity(FileUtil.openFile(saveToSDCard));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_no_file_app),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mFileTv.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_res_load_fail),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mFileTv.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_res_load_fail),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
