/*
 * Base behaviour shared by the app's screens: a spinner HUD built on first use, open and close
 * transition animations, a storage permission request, and removal of cached files on one activity
 * result. Subclasses call showProgress before a network request and dismissProgressHud in its
 * callbacks. The HUD is dropped in onStop and onDestroy and rebuilt on next use. The back key and
 * finishWithAnimation both close with the close animation, and each resume shows a toast when no
 * network is available.
 */
package com.evrilin.evrilin.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evrilin.evrilin.common.view.CHTitleBar;

import e0.AnimResources;
import e0.IdRes;
import e0.StringResources;

import io.github.rupinderjeet.kprogresshud.KProgressHUD;

import j0.AppCache;

import j0.ClickListener;

import java.io.File;
import java.util.ArrayList;

import m0.ToastUtils;

import app.evrilin.web.NetworkUtils;

import s0.AppUtils;

public class CHBaseActivity extends AppCompatActivity {
    /**
     * Shared by showProgress, dismissProgressHud, onStop and onDestroy; it is set back to null on
     * stop and destroy, so the next showProgress builds a fresh HUD.
     */
    private KProgressHUD progressHud = null;

    private void createProgressHud() {
        // create the HUD lazily, only once
        if (this.progressHud == null) {
            this.progressHud = KProgressHUD.create(this);
        }
    }

    /**
     * Does nothing when no HUD exists or it is already hidden, so request callbacks can call it
     * unconditionally.
     */
    public void dismissProgressHud() {
        if (this.progressHud != null && this.progressHud.isShowing()) {
            this.progressHud.dismiss();
        }
    }

    public void finishWithAnimation() {
        this.finish();
        this.overridePendingTransition(AnimResources.closeEnterAnim, AnimResources.closeExitAnim);
    }

    /**
     * Returns true at once below API 23 or when write access is already granted; otherwise it asks
     * for read and write access with request code 1 and returns false, and the outcome arrives
     * later in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    //////////////////
    // UI actions
    //////////////////

    public void showProgress(boolean isCancellable) {
        this.createProgressHud();
        // A HUD already on screen is left as it is, so repeated calls neither restack it nor
        // change its cancellable setting.
        if (!this.progressHud.isShowing()) {
            this.progressHud.setCancellable(isCancellable);
            this.progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            this.progressHud.show();
        }
    }

    /**
     * For screens whose layout has a CHTitleBar with id titleBar: shows the title, hides the menu
     * button and lets the back button close the screen with the close animation.
     */
    protected void initTitleBar(CharSequence title) {
        CHTitleBar titleBar = this.findViewById(IdRes.titleBar);
        titleBar.getTitleTextView().setText(title);
        titleBar.getMenuImageView().setVisibility(View.INVISIBLE);
        titleBar.getBackButton().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finishWithAnimation();
            }
        });
    }

    public void startActivityWithAnimation(Intent intent) {
        this.startActivity(intent);
        this.overridePendingTransition(AnimResources.openEnterAnim, AnimResources.openExitAnim);
    }

    //////////////////
    // Life cycle
    //////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 deletes every existing file listed in AppCache, then empties the list
        // and hides the spinner.
        if (requestCode == 123) {
            // delete the cached files
            for (File file : AppCache.getInstance().files) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            AppCache.getInstance().files.clear();
            // dismiss the progress hud
            this.dismissProgressHud();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.dismissProgressHud();
        this.progressHud = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; held-key repeats go to the superclass, so one press
        // finishes the screen once with the close animation.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.finishWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Only the first grant result is checked: a grant prepares the storage directories,
            // while a denial or an empty result shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.initStorageDirs(this);
            } else {
                ToastUtils.showToast(this, this.getResources().getString(StringResources.permissionDenied));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to any subclass screen while offline shows the
        // toast again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, this.getResources().getString(StringResources.networkError));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.dismissProgressHud();
        this.progressHud = null;
    }
}
