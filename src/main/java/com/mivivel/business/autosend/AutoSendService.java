/*
 * A service with no binding interface: onBind returns null, so bound clients get no binder.
 */
package com.mivivel.business.autosend;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 自动发送语音的后台服务；退出应用时由“我的”页停止。
 */
public class AutoSendService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
