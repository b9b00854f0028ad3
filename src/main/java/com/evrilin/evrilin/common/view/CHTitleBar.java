/*
 * The title bar at the top of every screen: a back button, the title and a menu button, which
 * each screen wires and fills.
 */
package com.evrilin.evrilin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import e0.IdRes;
import e0.LayoutRes;

public class CHTitleBar extends LinearLayout {
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView menuImageView;

    public CHTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.titleBar, this);
        backButton = findViewById(IdRes.titleBack);
        titleTextView = findViewById(IdRes.titleText);
        menuImageView = findViewById(IdRes.titleMenu);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getMenuImageView() {
        return menuImageView;
    }
}
