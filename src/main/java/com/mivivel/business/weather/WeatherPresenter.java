/*
 * Fetches the current weather on each request() call and reports it to the Callback given to the
 * constructor. The call goes through NetWork.request with no token. A non-zero error or missing
 * data becomes onFailed with the server's message. Otherwise the "icon" and "text" fields of the
 * data object go to onWeather, on the main thread like every NetWork callback.
 */
package com.mivivel.business.weather;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivivel.base.BaseItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;

/**
 * Today's weather from the backend: an icon address and a short text.
 */
public class WeatherPresenter {
    public interface Callback {
        void onWeather(String iconUrl, String text);

        void onFailed(Exception e);
    }

    private static final String WEATHER = NetWork.HOST + "/weather/Now";
    private final Callback callback;

    public WeatherPresenter(Callback callback) {
        this.callback = callback;
    }

    public void request() {
        NetWork.request(WEATHER, "", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                if (item.getError() != 0 || item.getData() == null) {
                    callback.onFailed(new Exception(item.getMessage()));
                    return;
                }
                JSONObject o = JSON.parseObject(item.getData());
                callback.onWeather(o.getString("icon"), o.getString("text"));
            }

            @Override
            public void onFailed(Exception e) {
                callback.onFailed(e);
            }
        });
    }
}
