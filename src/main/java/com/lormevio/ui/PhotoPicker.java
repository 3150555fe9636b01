/*
 * Bottom dialog offering camera, gallery or cancel. Setup runs in a fixed order: the title
 * feature, then the content, then the window placement. All three options route to onClick, which
 * always dismisses and forwards only the camera or gallery id. Touching outside closes it with no
 * callback.
 */
package com.lormevio.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lormevio.fundhz.R;

/**
 * 选择头像来源的底部对话框：拍照、相册或取消。选择后把选项id交给监听者并关闭
 */
public class PhotoPicker extends Dialog implements View.OnClickListener {
    private final OptionListener listener;

    public PhotoPicker(Activity activity, OptionListener listener) {
        super(activity);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_picker);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // 贴底显示，宽度铺满
            window.setGravity(Gravity.BOTTOM);
            // Placement is applied only when a window exists; otherwise the dialog keeps its
            // default position and width.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.choose_photo_camero).setOnClickListener(this);
        findViewById(R.id.choose_photo_pic).setOnClickListener(this);
        findViewById(R.id.choose_photo_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first for every option, so the listener runs after the dialog has
        // started closing.
        dismiss();
        // 取消只关闭对话框
        if (v.getId() != R.id.choose_photo_cancel && listener != null) {
            listener.onPhotoOptionSelected(v.getId());
        }
    }

    public interface OptionListener {
        /**
         * @param id choose_photo_camero or choose_photo_pic
         */
        void onPhotoOptionSelected(int id);
    }
}
