package cn.edu.pellazo.lcell.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The hint dialog: the same small dialog as HintAlertDialog (text with an alert icon), used
 * through the inherited showDialog methods.
 */
public class HintDialog extends HintAlertDialog {

    public HintDialog(@NonNull Context context) {
        super(context);
    }
}
