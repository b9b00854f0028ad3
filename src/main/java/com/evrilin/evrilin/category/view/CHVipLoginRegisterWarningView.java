/*
 * Inflates the login and register warning layout into itself. It exposes the poster, the message
 * text and the two buttons as public fields, so the owning views set the image, the message and
 * the click handlers directly.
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

public class CHVipLoginRegisterWarningView extends LinearLayout {

    public ImageView posterView;
    public TextView titleView;
    public TextView loginButton;
    public TextView registerButton;
    public CHVipLoginRegisterWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from the only constructor, so the public fields are assigned before any owner can reach
     * them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.ch_layout_vip_login_register_warning_view, this);
        posterView = findViewById(IdRes.vipPoster);
        titleView = findViewById(IdRes.vipContent);
        loginButton = findViewById(IdRes.loginButton);
        registerButton = findViewById(IdRes.registerButton);
    }
}
