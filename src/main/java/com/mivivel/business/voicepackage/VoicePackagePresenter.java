package com.mivivel.business.voicepackage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mivivel.base.BaseCallBack;
import com.mivivel.base.BaseItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;
import com.mivivel.optimization.R;

import java.util.ArrayList;
import java.util.List;

import com.mivivel.utils.ToastUtil;

/**
 * Loads the voice package categories (each with its packages) for the home pager.
 */
public class VoicePackagePresenter {
    public static final String CATEGORIES = NetWork.HOST + "/voice/Categories";

    /** A category and its packages. */
    public static class Category {
        public int id;
        public String name;
        public List<VoicePackage> packages = new ArrayList<>();
    }

    /** A voice package; locked when it needs VIP the user lacks. */
    public static class VoicePackage {
        public String name;
        public String desc;
        public boolean locked;
    }

    private List<Category> categories = new ArrayList<>();

    public VoicePackagePresenter(Context context) {
    }

    /** Calls back on the main thread once the categories are in; a failure shows a toast. */
    public void request(BaseCallBack cb) {
        NetWork.requestWithToken(CATEGORIES, "", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                if (item.getError() != 0 || item.getData() == null) {
                    ToastUtil.show(item.getMessage());
                    return;
                }
                categories = JSON.parseArray(item.getData(), Category.class);
                cb.onCallBack();
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtil.show(R.string.toast_net_not_good);
            }
        });
    }

    public List<Category> getCategories() {
        return categories;
    }
}
