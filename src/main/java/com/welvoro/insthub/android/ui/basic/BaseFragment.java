/*
 * Base for fragments that build their view in onCreateView and then hand it to the subclass's bind
 * steps, which all work on mView. It also holds helpers that act through the fragment's activity:
 * a short toast, one reused loading dialog, and activity starts that play the push-left animation.
 * The added flag is set from outside and is reset on detach, together with the dialog reference.
 */
package com.welvoro.insthub.android.ui.basic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.ui.widget.DialogWidget;

/**
 * Base of the app's fragments: inflates bindResourceId, then calls bindViewById,
 * bindEventListener and bindData in that order.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onCreateView runs, so findViewByIds and the bind steps work only after inflation.
     */
    protected View mView;
    /**
     * Created on first use by showLoadDialog, so a later message text does not replace the one it
     * was built with.
     */
    protected Dialog mLoadDialog;
    /**
     * Set by MainActivity when it adds the fragment, so it is not added a second time; cleared
     * when the fragment leaves its activity.
     */
    private boolean isAddeded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mView = inflater.inflate(bindResourceId(), container, false);
        // mView is assigned first because the subclass's lookups go through findViewByIds.
        bindViewById();
        bindEventListener();
        bindData();
        return mView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAddeded = false;
        // Dropping the reference makes the next showLoadDialog build a new dialog on the current
        // activity instead of reusing one tied to the old activity.
        mLoadDialog = null;
    }

    protected abstract int bindResourceId();

    protected abstract void bindViewById();

    protected abstract void bindEventListener();

    protected abstract void bindData();

    public boolean isAddeded() {
        return isAddeded;
    }

    public void setIsAddeded(boolean isAddeded) {
        this.isAddeded = isAddeded;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewByIds(int id) {
        // The cast is unchecked, so a wrong V fails with ClassCastException at the caller, not
        // here.
        return (V) mView.findViewById(id);
    }

    protected void showShortToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示网络阻塞对话框
     */
    protected void showLoadDialog(String msg) {
        if (mLoadDialog == null) {
            mLoadDialog = DialogWidget.createDialog(getActivity(), "", msg);
        }
        // The isShowing check lets repeated calls during one load leave a single visible dialog.
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }

    /**
     * 销毁网络阻塞对话框
     */
    protected void dismissLoadDialog() {
        // The null check lets this run before any showLoadDialog call.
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
        intent.setClass(getActivity(), classz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to this transition, and
        // getActivity() is null if the fragment is detached.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Started through the fragment, so the result comes back to this fragment's
     * onActivityResult.
     */
    protected void startActivityForResults(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // The same push-left animation as startActivity, applied right after the start.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
