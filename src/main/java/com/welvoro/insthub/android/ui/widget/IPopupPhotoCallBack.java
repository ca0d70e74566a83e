package com.welvoro.insthub.android.ui.widget;

/**
 * 用户调用拍照与选择相册功能时的回调
 */
public interface IPopupPhotoCallBack {

    /**
     * 点击拍照按扭
     */
    void onClickCameraButton();

    /**
     * 点击选择相册按扭
     */
    void onClickAlbumButton();
    
}
