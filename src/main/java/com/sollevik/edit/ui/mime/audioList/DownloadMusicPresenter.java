/*
 * Downloads an audio file through the inherited request helper and streams the response body into
 * the app's save directory, then reports to the view with the same index it was given. When a file
 * with the requested name already exists, a timestamped name is used so the earlier file stays.
 * The view receives the written file's path after the copy, or null if an IOException occurs while
 * writing or closing.
 */
package com.sollevik.edit.ui.mime.audioList;

import android.content.Context;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.viterbi.common.base.BasePresenterImpl;
import com.viterbi.common.exception.ApiException;
import com.viterbi.common.net.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownloadMusicPresenter extends BasePresenterImpl<DownloadMusicView> implements AudioItemActionListener {

    public DownloadMusicPresenter(DownloadMusicView iView) {
        super(iView);
    }

    /**
     * 处理音效下载
     *
     * @param url      下载地址
     * @param fileName 文件名
     * @param index    条目索引
     */
    @Override
    public void onItemAction(Context context, String url, String fileName, int index) {
        view.showLoadingDialog();
        request(api.downloadFile(url), new ResponseCallback<ResponseBody>() {
            @Override
            public void onError(ApiException errorInfo) {
                // Request failures only go through the base callback's handling; downMusicSuccess
                // is not called on this path.
                super.onError(errorInfo);
            }

            @Override
            public void onSuccess(ResponseBody response) {
                InputStream is = null;
                // The body is copied in 8192-byte chunks; len holds the count from each read, and
                // -1 marks the end of the stream.
                byte[] buf = new byte[8192];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                try {
                    // The first choice is the save directory plus the given name unchanged.
                    String path = FileUtils.getSavePath(context) + "/" + fileName;
                    // 同名文件已存在时追加时间戳
                    if (FileUtils.isPathExist(path)) {
                        // The timestamp goes before the extension, so "a.mp3" becomes "a", the
                        // timestamp digits, then ".mp3".
                        path = FileUtils.getSavePath(context) + "/" + FileUtils.getFileNameNoExtension(fileName) + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(fileName);
                    }
                    File file = new File(path);
                    is = response.byteStream();
                    // FileOutputStream creates the file, or truncates it if the timestamped path
                    // also exists.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // The outer presenter's view is named explicitly because this code runs inside
                    // the anonymous callback.
                    DownloadMusicPresenter.this.view.downMusicSuccess(file.getPath(), index);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null path signals failure. index is returned unchanged so the view can find
                    // the row.
                    DownloadMusicPresenter.this.view.downMusicSuccess(null, index);
                } finally {
                    // Both streams are closed whether the copy succeeded or failed, and each is
                    // checked for null because an exception may come before it was opened.
                    try {
                        if (is != null) is.close();

                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        DownloadMusicPresenter.this.view.downMusicSuccess(null, index);
                    }
                }
            }
        });
    }
}
