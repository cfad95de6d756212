/*
 * Lets the user edit or create a reflection text and send it to the server through ReflectService.
 * initView reads the launching intent's extras into fields, prefills the editor from a passed-in
 * Reflection and wires a character counter. The post button's handler chooses between updating the
 * existing reflection, when it carries a server id, and posting a new one. Both requests run
 * asynchronously through Retrofit's enqueue. On success they return RESULT_OK with an empty Intent
 * and finish, so the caller can refresh; failures are only logged and the screen stays open.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Reflection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ReflectService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateReflectActivity extends BaseActivity {

    @BindView(R.id.post_reflect)
    TextView postReflect;
    @BindView(R.id.edit)
    EditText editReflect;
    @BindView(R.id.font_total)
    TextView fontTotal;

    /**
     * Taken from the "id" extra; it becomes the laId of a new reflection and is passed as a
     * request argument in both the update and the create call.
     */
    private String id;
    private String koId;
    private String module;
    /**
     * The reflection being edited, or null when creating; whether its id is non-null decides
     * update versus create in onClickView.
     */
    private Reflection reflection;

    @Override
    protected int getLayoutRes() {
        return R.layout.update_reflect_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Missing extras simply leave these fields null; nothing here checks them before they are
        // sent in a request.
        reflection = (Reflection) getIntent().getSerializableExtra("reflect");
        koId = getIntent().getStringExtra("koId");
        id = getIntent().getStringExtra("id");
        module = getIntent().getStringExtra("module");

        if (reflection != null) {
            String result = "";
            // Only non-null content is shown. For example "<p>a&nbsp;b</p>" becomes "ab", because
            // the entity is removed rather than turned into a space, and the non-greedy pattern
            // ends each tag match at its first '>'.
            if (reflection.getContent() != null) {
                // strip HTML tags and non-breaking space entities
                result = reflection.getContent().replaceAll("\\<.*?>", "");
                result = result.replaceAll("&nbsp;", "");
                editReflect.setText(result.toString().trim());
            }
        }

        // The listener is added after setText, so the prefilled text does not trigger it and the
        // counter first updates on the user's first edit.
        editReflect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The count is taken from the whole field text rather than the callback arguments.
                // A 12-character text shows "12/400"; 400 is only displayed and no limit is
                // applied in this method.
                int start = editReflect.getText().toString().length();
                fontTotal.setText(start + "/" + 400);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @OnClick({R.id.post_reflect})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.post_reflect:
                Reflection updateReflect = new Reflection();
                updateReflect.setLaId(id);
                updateReflect.setOpen(true);
                // The update branch changes only the content of the passed-in reflection and sends
                // the whole object, so its other fields keep their original values; the
                // updateReflect object built above is used only by the create branch.
                if (reflection != null && reflection.getId() != null) {
                    reflection.setContent(editReflect.getText().toString().trim());
                    updateReflect();
                } else {
                    // A new reflection carries laId from the id extra, open set to true and the
                    // trimmed editor text.
                    updateReflect.setContent(editReflect.getText().toString().trim());
                    postReflect(updateReflect);
                }
                break;
        }
    }

    /**
     * Sends the edited reflection with module, koId, id and the reflection's own id as arguments;
     * any 2xx status counts as success here.
     */
    private void updateReflect() {
        RetrofitClient.createApi(ReflectService.class)
                .updateReflect(module, koId, id, reflection.getId(), reflection)
                .enqueue(new Callback<Reflection>() {
                    @Override
                    public void onResponse(Call<Reflection> call,
                                           Response<Reflection> response) {
                        if (response.isSuccessful()) {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            try {
                                LogUtils.i("TAG", "修改反思失败");
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Reflection> call, Throwable t) {
                        // Reached on network or conversion errors; nothing is retried, so the user
                        // has to tap post again.
                        LogUtils.e("TAG", "修改反思失败:" + t.getMessage() + t);
                    }
                });
    }

    private void postReflect(Reflection reflection) {
        RetrofitClient.createApi(ReflectService.class)
                .postReflect(module, koId, id, reflection)
                .enqueue(new Callback<Reflection>() {
                    @Override
                    public void onResponse(Call<Reflection> call, Response<Reflection> response) {
                        // Creation counts as successful on any 2xx status; any other code goes to
                        // the else branch and is only logged.
                        if (response.isSuccessful()) {
                            setResult(RESULT_OK, new Intent());
                            finish();


                        } else {
                            try {
                                // Reading the error body with string() consumes it and can throw
                                // IOException, which the catch below handles.
                                LogUtils.i("TAG", "创建反思失败:" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Reflection> call, Throwable t) {
                        LogUtils.e("TAG", "创建反思失败:" + t.getMessage() + t);
                    }
                });
    }
}
