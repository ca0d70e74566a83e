/*
 * Gives subclasses a fixed setup sequence and shared helpers for toasts, a single reusable loading
 * dialog, and screen changes with slide animations. The binding hooks run after setContentView, so
 * bindViewById can find the layout's views, and bindData runs last, once the listeners are
 * attached.
 */
package com.welvoro.insthub.android.ui.basic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.ui.widget.DialogWidget;

/**
 * Base of the app's screens: sets the layout from bindResourceId, then calls bindViewById,
 * bindEventListener and bindData in that order.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Created by the first showLoadDialog and reused after that.
     */
    protected Dialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindResourceId());
        bindViewById();
        bindEventListener();
        bindData();
    }

    protected abstract int bindResourceId();

    protected abstract void bindViewById();

    protected abstract void bindEventListener();

    protected abstract void bindData();

    protected Activity getActivity() {
        return this;
    }

    protected Context getContext() {
        return this;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewByIds(int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment.
        return (V) findViewById(id);
    }

    protected void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showCenterToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示网络阻塞对话框
     */
    protected void showLoadDialog(String msg) {
        // The message is used only when the dialog is first created; later calls show the same
        // dialog with its first text.
        if (mLoadDialog == null) {
            mLoadDialog = DialogWidget.createDialog(this, "", msg);
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }

    /**
     * 销毁网络阻塞对话框
     */
    protected void dismissLoadDialog() {
        // May be called before any dialog exists or while it is already hidden.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    protected void startActivity(Class<?> classz) {
        startActivity(classz, null);
    }

    /**
     * 页面跳转经常使用的方法
     */
    protected void startActivity(Class<?> classz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, classz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Called right after startActivity so the slide-in replaces the default transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Closes the screen with the slide-out to the right.
     */
    @Override
    public void finish() {
        super.finish();
        // Placed directly after super.finish so this transition applies to the closing screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Closes the screen with the system's default transition.
     */
    protected void defaultFinish() {
        super.finish();
    }
}
