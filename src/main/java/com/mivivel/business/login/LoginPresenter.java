/*
 * Sends the phone-login requests and reports each outcome to the caller by setting the Message's
 * what code and dispatching it: 1 once an SMS code has been issued, 2 once user data has loaded
 * after a successful login, and 3 when a login failure signals a cancelled account.
 * requestNormalLogin chains into getUserData on success, so code 2 only follows a login response
 * with error 0. Server error messages and failures are otherwise shown as toasts.
 */
package com.mivivel.business.login;

import com.mivivel.base.BaseCallBack;
import com.mivivel.base.BaseItem;
import com.mivivel.base.Message;
import f.u.c.a.a;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;
import com.mivivel.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {

    public void requestSmsCode(String phone, Message msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("type", 1);
        NetWork.requestWithToken("https://api.example/user/GetSMSCode", jsonObject.toString(), new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem baseItem) {
                ToastUtil.show(baseItem.getMessage());
                // The toast above shows the server message in every case; the caller is only
                // signalled when error is 0.
                if (baseItem.getError() == 0) {
                    msg.what = 1;
                    msg.handleMessageToTargetUnrecycle();
                }
            }

            @Override
            public void onFailed(Exception exception) {
                ToastUtil.show(exception.getMessage());
            }
        });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestNormalLogin(String phone, String vc, Message msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("vc", vc);
            jsonObject.put("type", 1);
            NetWork.requestWithToken("https://api.example/user/LoginPhone", jsonObject.toString(), new TaskCallback<BaseItem>() {
                @Override
                public void onSuccess(BaseItem baseItem) {
                    if (baseItem.getError() == 0) {
                        a.saveSmsLogin(true);
                        // User data is fetched before the caller hears of success, so code 2
                        // arrives only after requestUserInfo calls back.
                        getUserData(msg);
                    } else {
                        ToastUtil.show(baseItem.getMessage());
                    }
                }

                @Override
                public void onFailed(Exception exception) {
                    // A failure whose message is exactly "2" is treated as the cancelled-account
                    // case: the caller gets code 3 before the toast is shown.
                    if (exception.getMessage().equals("2")) { //账户注销状态
                        msg.what = 3;
                        msg.handleMessageToTargetUnrecycle();
                        ToastUtil.show("你已注销该账号，请取消注销账号后再登陆");
                    }else {
                        ToastUtil.show(exception.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
 
    public void getUserData(Message msg) {
        NetWork.requestUserInfo(new BaseCallBack() {
            @Override
            public void onCallBack() {
                // BaseCallBack carries no result, so code 2 is sent whenever the callback runs,
                // with no failure case told apart here.
                msg.what = 2;
                msg.handleMessageToTargetUnrecycle();
            }
        });
    }


}
