package com.solvimex.emoa.ui.main.contacts;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.solvimex.emoa.widget.DimPopupWindow;
import com.solvimex.emoa.zjyd.R;

/**
 * Dimmed popup holding tvPhone and tvMessage, which releases its view bindings on dismiss.
 */
public class OpenPhoneWindow extends DimPopupWindow {



    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    Unbinder unbinder;

    @Override
    public void dismiss() {
        super.dismiss();
        // unbinder must be set before the first dismiss. It is cleared after unbinding,
        // so a second dismiss leaves the bindings alone.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
