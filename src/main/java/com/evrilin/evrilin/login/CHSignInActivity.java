/*
 * Sign-in screen: the user name and password go to AccountManager.login. Success closes the
 * screen, so the screen beneath shows the signed-in state; a failure shows its message in a toast.
 */
package com.evrilin.evrilin.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evrilin.evrilin.base.CHBaseActivity;
import com.evrilin.evrilin.bean.SignInBean;

import app.evrilin.web.AccountManager;

import e0.IdRes;
import e0.LayoutRes;
import e0.StringResources;

import j0.ClickListener;

import m0.ToastUtils;

public class CHSignInActivity extends CHBaseActivity {
    /**
     * These fields are protected so that CHSignUpActivity can read them; it makes the email field
     * visible and reads its text.
     */
    protected EditText userEditText;
    protected EditText passwordEditText;
    protected EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityAccount);
        // actionText is called during onCreate, so a subclass's override sets both the title and
        // the button label from one string.
        initTitleBar(getString(actionText()));
        userEditText = findViewById(IdRes.accountUser);
        passwordEditText = findViewById(IdRes.accountPassword);
        emailEditText = findViewById(IdRes.accountEmail);
        Button submitButton = findViewById(IdRes.accountSubmit);
        submitButton.setText(actionText());
        submitButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The progress HUD is shown before the request. Each callback of submit must
                // dismiss it.
                showProgress(false);
                // The user name is trimmed, but the password is sent exactly as typed, so any
                // spaces in it are kept.
                submit(userEditText.getText().toString().trim(), passwordEditText.getText().toString());
            }
        });
    }

    /**
     * The screen's title and the label of its button.
     */
    protected int actionText() {
        return StringResources.login;
    }

    /**
     * CHSignUpActivity overrides this method to send a registration instead. Any override must
     * dismiss the HUD on both outcomes.
     */
    protected void submit(String user, String password) {
        AccountManager.getInstance().login(user, password, new AccountManager.SignInCallback() {
            @Override
            public void onSuccess(SignInBean signInBean) {
                dismissProgressHud();
                finishWithAnimation();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissProgressHud();
                ToastUtils.showToast(CHSignInActivity.this, errorMsg);
            }
        });
    }
}
