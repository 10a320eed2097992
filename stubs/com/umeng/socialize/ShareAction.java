// Stand-in for Umeng's share SDK (share service): the share board lists the platforms; a choice sends the link
// to that platform's app (onError when the app is absent); a cancel calls onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> share(displayList[which]))
                .setOnCancelListener(dialog -> listener.onCancel(null))
                .show();
    }

    private void share(SHARE_MEDIA media) {
        listener.onStart(media);
        // WEIXIN and WEIXIN_CIRCLE both go to WeChat's app the same way here, so unlike Umeng a
        // Moments share is not told apart from a chat share.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(media.packageName)
                .putExtra(Intent.EXTRA_TEXT, web.toText());
        try {
            activity.getPackageManager().getPackageInfo(media.packageName, 0);
            UMShareAPI.get(activity).waitFor(media, listener);
            activity.startActivityForResult(intent, UMShareAPI.REQUEST_SHARE);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            listener.onError(media, e);
        }
    }
}
