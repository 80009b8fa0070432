/*
 * Builds a full-screen dialog that asks for a new filename and checks it before handing it on. The
 * builder collects the original name, the extension and a callback, and several alias setters lead
 * to the same two. create() inflates the layout, stretches the window, makes the status bar
 * transparent and wires the cancel and confirm buttons. Confirm rejects empty names, names with a
 * dot, the unchanged original name and names whose target file already exists in the save
 * directory; it then passes the typed name to the callback and closes the dialog.
 */
package com.sollevik.edit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sollevik.edit.R;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.utils.ToastHelper;

import java.lang.reflect.Field;

public class FilenameInputDialog extends Dialog {
    public FilenameInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * 命名输入框弹出提示框
     */
    public static class FilenameDialogBuilder {
        private Context context;
        private OnItemClickListener callback;
        private String originalName;
        /**
         * Stored without a leading dot, since confirm adds one; "mp3" makes the checked target end
         * in ".mp3".
         */
        private String extension;
        View backgroundView;
        private boolean ready = false;

        public FilenameDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * 设置回调
         */
        public FilenameDialogBuilder setCallback(OnItemClickListener callback) {
            this.callback = callback;
            return this;
        }


        /**
         * originalName is compared exactly against the typed name, and extension is only used to
         * build the path whose existence is checked.
         */
        public FilenameDialogBuilder setFileNames(String originalName,String extension) {
            this.originalName  = originalName;
            this.extension=extension;
            return this;
        }

        /**
         * setFileName and setNameAndType are alternative names for setFileNames and behave the
         * same.
         */
        public FilenameDialogBuilder setFileName(String originalName, String extension) {
            return setFileNames(originalName, extension);
        }

        public FilenameDialogBuilder setNameAndType(String originalName, String extension) {
            return setFileNames(originalName, extension);
        }

        /**
         * An alternative name for setCallback; whichever of the two is called last wins.
         */
        public FilenameDialogBuilder setOnConfirmListener(OnItemClickListener callback) {
            return setCallback(callback);
        }

        /**
         * build and createDialog both just call create, so each call makes a new, separate dialog.
         */
        public FilenameInputDialog build() {
            return create();
        }

        public FilenameInputDialog createDialog() {
            return create();
        }

        /**
         * The confirm handler reads the builder's fields when it is clicked, not when create runs,
         * so setters called after create still change the checks and the callback.
         */
        public FilenameInputDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // instantiate the dialog with the custom Theme

            final FilenameInputDialog dialog = new FilenameInputDialog(context, R.style.ActionSheetDialogStyle);
            View layout = inflater.inflate(R.layout.vba_dialog_filename_input, null);
            dialog.setContentView(layout);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            params.gravity = Gravity.CENTER;
//--设置宽高
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT in both directions, together with zero decor padding, lets the layout
            // fill the whole window.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
//去掉余下的padding
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
//将属性设置给窗体
            dialog.getWindow().setAttributes(params);
            dialog.setCancelable(true);

            // From API 21 the window draws its own system-bar background, so the transparent
            // status bar colour set here takes effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().addFlags(WindowManager
                        .LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Reflection into a platform class that is not public API; any exception is
                    // ignored, so the dialog still works and only keeps the system's default
                    // status-bar tint.
                    try {
                        Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(dialog.getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                    } catch (Exception e) {

                    }
                }
            }
            backgroundView = layout.findViewById(R.id.view_bg);
            EditText edtFileName = layout.findViewById(R.id.et_filename);
            // set the cancel and confirm buttons
            TextView tv_no = layout.findViewById(R.id.tv_no);
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView tv_yes = layout.findViewById(R.id.tv_yes);
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is not trimmed, so "  " passes the empty check and goes on to the
                    // remaining checks.
                    String fileName = edtFileName.getText().toString();
                    if (TextUtils.isEmpty(fileName)) {
                        Toast.makeText(context, "请输入文件名", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Any dot is refused, so "song.v2" fails here even though the extension is
                    // added separately.
                    if (fileName.indexOf(".") != -1) {
                        ToastHelper.show("文件名中不能包含.等特殊字符");
                        return;
                    }
                    String fileExtension="."+extension;
                    // Exact and case-sensitive: with an original name of "song", "Song" passes
                    // this check.
                    if (fileName.equals(originalName)){
                        ToastHelper.show("名字重复,请更换名字");
                        return;
                    }
                    // For example, a save directory "/x", the name "song" and extension "mp3" give
                    // "/x/song.mp3", which must not exist yet.
                    String filePath= FileUtils.getSavePath(context)+"/"+fileName+fileExtension;
                    if (FileUtils.isPathExist(filePath)){
                        ToastHelper.show("文件名已存在,请重新输入");
                        return;
                    }
                    if (callback != null) {
                        // The callback gets position 0 and the bare name without extension; if no
                        // callback was set, a valid name leaves the dialog open.
                        callback.baseOnClick(v, 0, fileName);
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
