/*
 * Base for presenters. Its constructor stores the context, creates one Gson, and reads the saved
 * user once through SPUtils.getUserInfo into mUser.
 */
package com.rentaria.base.rx;

import android.content.Context;

import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

public class BasePresenterV2 {
    protected User mUser;
    protected Gson gson;
    protected Context context;
    public BasePresenterV2(Context context) {
        this.context=context;
        gson=new Gson();
        mUser = SPUtils.getUserInfo(context);
    }

}
