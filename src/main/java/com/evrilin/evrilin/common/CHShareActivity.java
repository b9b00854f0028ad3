/*
 * Share screen: hands its CONTENT text to the system share sheet with request code 123, and closes
 * when the sheet returns, after CHBaseActivity has handled that result.
 */
package com.evrilin.evrilin.common;

import android.content.Intent;
import android.os.Bundle;

import com.evrilin.evrilin.base.CHBaseActivity;

import e0.LayoutRes;

public class CHShareActivity extends CHBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityTitled);
        initTitleBar(null);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("CONTENT"));
        startActivityForResult(Intent.createChooser(send, null), 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            finishWithAnimation();
        }
    }
}
