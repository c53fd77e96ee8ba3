/*
 * Supports book downloads: converts book details into download beans and database entities, gates
 * a download on the network type, records status through LocalStore, and unzips book archives in
 * the cache. downloadWithNetworkCheck checks the URL and network. It then calls startDownload at
 * once, asks for confirmation first, or shows an error. startDownload hands the task to
 * RxDownload's service and only logs the outcome.
 */
package com.syrorio.raz.util.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syrorio.raz.R;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.customview.dialog.ConfirmDialog2;
import com.syrorio.raz.db.DownloadEntity;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.DownloadBean;
import com.syrorio.raz.interfacer.IFLUnzipListener;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.MessageToast;
import com.syrorio.raz.util.NetWorkUtils;
import com.syrorio.raz.util.SDcardUtils;
import com.syrorio.raz.util.unzip.UnzipTask;

import io.reactivex.functions.Consumer;

public class DownloadManager {
    private static DownloadManager instance;

    private DownloadManager() {
    }

    /**
     * Copies the book's id, name, orientation, picture and category, plus the bean's URL stored as
     * the zip file, into a new entity. Status and time are left for saveStatus.
     */
    @NonNull
    public static DownloadEntity toDownloadEntity(@NonNull DownloadBean downloadBean) {
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setBid(downloadBean.bookDetailEntity.getBid());
        downloadEntity.setBook_name(downloadBean.bookDetailEntity.getBook_name());
        downloadEntity.setOrientation(downloadBean.bookDetailEntity.getOrientation());
        downloadEntity.setPic(downloadBean.bookDetailEntity.getPic());
        downloadEntity.setZipfile(downloadBean.url);
        downloadEntity.setCat_name(downloadBean.bookDetailEntity.cat_name);
        return downloadEntity;
    }

    @NonNull
    public static DownloadBean toDownloadBean(@NonNull BookDetailEntity bookDetailEntity) {
        DownloadBean downloadBean = new DownloadBean();
        downloadBean.bookDetailEntity = bookDetailEntity;
        downloadBean.url = bookDetailEntity.zipfile;
        return downloadBean;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }

        return instance;
    }

    /**
     * 检查当前网络状态
     *
     * @param skipConfirm 移动网络下不弹出确认框
     */
    public void downloadWithNetworkCheck(@NonNull final Context context, boolean skipConfirm, @NonNull final zlc.season.rxdownload2.RxDownload rxdownload2, final String url, final String saveName, final String savePath) {
        // A null or empty URL shows an error toast and returns before the network is checked.
        if (TextUtils.isEmpty(url)) {
            MessageToast.showToastError("不是有效的url，请重试");
            return;
        }
        String netType = NetWorkUtils.getNetworkType(context);
        if (!TextUtils.isEmpty(netType)) {
            if (netType.equals(NetWorkUtils.NETWORK_WIFI)) {
                startDownload(rxdownload2, url, saveName, savePath);
                return;
            } else if (netType.equals(NetWorkUtils.NETWORK_4G)) {
                if (!skipConfirm) {
                    ConfirmDialog2.create(context, context.getString(R.string.dlg_tishi), context.getString(R.string.net4g_remind1),
                            context.getString(R.string.go_on), context.getString(R.string.dialog_word_cancle), false, new ConfirmDialog2.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    startDownload(rxdownload2, url, saveName, savePath);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                } else {
                    startDownload(rxdownload2, url, saveName, savePath);
                }
                return;
            }
        }
        // Reached when the network type is empty or neither Wi-Fi nor 4G, so those cases are
        // treated as having no usable network.
        MessageToast.showToastError(R.string.net_error);
    }

    /**
     * Rebuilds the entity from the bean on each call. Only status 1 or 4 stamps the current time;
     * other statuses save the entity without setting it.
     */
    public void saveStatus(@NonNull LocalStore localStore, @NonNull DownloadBean downloadBean, int status) {
        DownloadEntity downloadEntity = toDownloadEntity(downloadBean);
        if (status == 1 || status == 4) {
            downloadEntity.setTime(System.currentTimeMillis());
        }
        downloadEntity.setStatus(status);
        localStore.saveDownload(downloadEntity);
    }

    public void unzipBook(String pathname, IFLUnzipListener listener) {
        // With pathname "42", the archive <cache>/bookReading/42.zip is extracted into
        // <cache>/bookReading/42.
        String zipPath = SDcardUtils.getCachePath("/bookReading") + "/" + pathname + ".zip";
        String path = SDcardUtils.getCachePath("/bookReading") + "/" + pathname;
        UnzipTask unzipTask = new UnzipTask(zipPath, path, true);
        unzipTask.setListener(listener);
        unzipTask.execute();
    }

    public void startDownload(@NonNull final zlc.season.rxdownload2.RxDownload rxdownload2, final String url, final String saveName, final String savePath) {
        // The first consumer logs each item the service emits. A failure to add the task is only
        // logged and never reported to the caller.
        rxdownload2.serviceDownload(url, saveName, savePath)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logger.e("开始下载----" + url);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("添加任务失败----" + url);
                    }
                });
    }


}
