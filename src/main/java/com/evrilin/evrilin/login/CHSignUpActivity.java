/*
 * Sign-up screen: the sign-in screen with an email field, whose values go to
 * AccountManager.register. Success signs the user in and closes the screen; a failure shows its
 * message in a toast. The NavigationEvent that register then posts opens its page (the price
 * list) in the web screen.
 */
package com.evrilin.evrilin.login;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.evrilin.evrilin.bean.RegisterBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.evrilin.web.AccountManager;

import e0.StringResources;

import event.NavigationEvent;

import m0.ToastUtils;

import util.Router;

public class CHSignUpActivity extends CHSignInActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailEditText.setVisibility(View.VISIBLE);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int actionText() {
        return StringResources.register;
    }

    @Override
    protected void submit(String user, String password) {
        String email = emailEditText.getText().toString().trim();
        AccountManager.getInstance().register(user, password, email, new AccountManager.RegisterCallback() {
            @Override
            public void onSuccess(RegisterBean registerBean) {
                dismissProgressHud();
                finishWithAnimation();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissProgressHud();
                ToastUtils.showToast(CHSignUpActivity.this, errorMsg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationEvent(NavigationEvent event) {
        Router.getDefault().openUrl("jump://?page=web&url=" + Uri.encode(event.getUrl()) + "&title=" + "Pay", this);
    }
}
