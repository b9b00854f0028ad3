/*
 * Inflates the recharge warning layout into itself. It exposes the poster image and the recharge
 * button as public fields for the owning views to fill and wire.
 */
package com.evrilin.evrilin.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import e0.IdRes;
import e0.LayoutRes;

public class CHVipRechargeWarningView extends LinearLayout {
    public ImageView posterView;
    public TextView rechargeButton;
    public CHVipRechargeWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.ch_layout_vip_recharge_warning_view, this);
        // Assigned during construction, so owners can attach handlers right away.
        rechargeButton = findViewById(IdRes.rechargeButton);
        posterView = findViewById(IdRes.rechargePoster);
    }
}
