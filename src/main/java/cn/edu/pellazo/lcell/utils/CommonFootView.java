/*
 * Builds list footer views that show a fixed label and a visible image, through a stateless,
 * lazily created singleton.
 */
package cn.edu.pellazo.lcell.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;

public class CommonFootView {

    private static CommonFootView mCommonFootView;

    private CommonFootView() {
    }

    public static CommonFootView getInstance() {
        if (mCommonFootView == null) {
            synchronized (CommonFootView.class) {
                if (mCommonFootView == null) {
                    mCommonFootView = new CommonFootView();
                }
            }
        }
        return mCommonFootView;
    }

    /**
     * Inflates a fresh view on every call, so each list gets its own footer; with a null parent,
     * the root's layout params from XML are not applied.
     */
    public View getFootView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_foot, null);
        TextView textView = (TextView) view.findViewById(R.id.item_common_foot_text);
        ImageView image = (ImageView) view.findViewById(R.id.item_common_foot_img);
        textView.setText("点击查看更多");
        image.setVisibility(View.VISIBLE);
        return view;
    }
}
