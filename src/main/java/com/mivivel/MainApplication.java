/*
 * Sets up the app process at start: the base class records the instance and starts tracking
 * activities, then utility, image-loading and network-state setup follow. The connectivity
 * receiver registered here is the one that notifies every NetStateChangeObserver.
 */
package com.mivivel;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.mivivel.base.BaseApplication;
import com.mivivel.base.networkstate.NetStateChangeReceiver;

public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Must run first: BaseApplication.onCreate sets the static instance and registers the
        // activity lifecycle callbacks.
        super.onCreate();
        // The blankj utilities need the application before use; NetStateChangeReceiver calls
        // NetworkUtils when a broadcast arrives.
        Utils.init(this);
        // Java memory and transcoder, native code off: runs on devices and under Robolectric alike.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        // Must finish before any Fresco drawee view is inflated.
        Fresco.initialize(this, config);
        // Registered in code for the process lifetime and never unregistered here.
        registerReceiver(new NetStateChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
