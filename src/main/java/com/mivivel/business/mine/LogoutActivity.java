/*
 * Shows a confirm screen; cancel just closes it with no result. Confirm posts to the logout
 * endpoint, and either outcome runs done, which resets the account, sets RESULT_OK and finishes.
 */
package com.mivivel.business.mine;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivivel.base.BaseItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;
import com.mivivel.optimization.R;

/**
 * 退出登录：确认后告知后台并清除本机账号，再把结果交回 MineFragment（请求码 650）。
 */
public class LogoutActivity extends AppCompatActivity {
    /**
     * Built from NetWork.HOST when the class loads.
     */
    public static final String LOGOUT = NetWork.HOST + "/user/Logout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        findViewById(R.id.btn_logout_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_logout_confirm).setOnClickListener(v ->
                NetWork.requestWithToken(LOGOUT, "", new TaskCallback<BaseItem>() {
                    @Override
                    public void onSuccess(BaseItem item) {
                        done();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        done();
                    }
                }));
    }

    private void done() {
        // Runs f.u.c.a.a.resetAccountData with a null argument before the result is set.
        f.u.c.a.a.resetAccountData(null);
        // An empty intent with RESULT_OK; closing by back or cancel gives RESULT_CANCELED.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
