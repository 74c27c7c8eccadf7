/*
 * Logs in with a phone number and password by posting them as name and pwd to the URL built for
 * faceId "002", then reports the result through a Rejister callback. PhoneLogin checks both
 * inputs, shows a HUD and sends the request tagged with LoginBean's class name. uiSuccess reads
 * the status through getStatus. On "200", getStatus also saves data.uid in preferences under
 * "uid", the key CountComman reads. Status "201", "202" and any other value each dismiss the HUD,
 * show a toast and call fail.
 */
package com.meltalin.login.comman;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mesjoy.mile.app.data.MesDataManager;
import com.mesjoy.mile.lib.net.NetMessageInfo;
import com.mesjoy.mile.lib.net.NetWorkHelp;
import com.mesjoy.mile.lib.net.NetWorkHelpInterf;
import com.meltalin.login.bean.LoginBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *手机登陆的类
 */
public class PhoneLoginComman implements NetWorkHelpInterf {
    Context context;
    NetWorkHelp mNetHelp; //网络辅助类

    public PhoneLoginComman(Context context) {
        this.context=context;
        mNetHelp = new NetWorkHelp(context, this);
    }
    /**
     * Callback for the login in flight; replaced on every PhoneLogin call.
     */
    Rejister rejister;
    public void PhoneLogin(String vTelePhoneNum, String vPhonePasswd, Rejister rr){
        this.rejister=rr;
        // The phone is checked first, and an empty phone means the password is never looked at;
        // either failure sends nothing and calls no callback.
        if ("".equals(vTelePhoneNum) || vTelePhoneNum == null) {
            Toast.makeText(context,"手机号不能为空", Toast.LENGTH_SHORT).show();
        }else {
            if ("".equals(vPhonePasswd) || vPhonePasswd == null) {
                Toast.makeText(context,"密码不能为空", Toast.LENGTH_SHORT).show();
            }else {
                HashMap<String,String> map=new HashMap<>();
                map.put("name",vTelePhoneNum);
                map.put("pwd",vPhonePasswd);
                mNetHelp.showProgressHUD("", LoginBean.class.getName());
                // The URL gets an empty map because the credentials go to netPost as its parameter
                // map rather than into the query.
                url=MesDataManager.getInstance().getGetUrl(context,"002",new HashMap<String,String>());
                mNetHelp.netPost(LoginBean.class.getName(), url, map, LoginBean.class);
            }
        }
    }
    /**
     * Last login URL built; only PhoneLogin writes it.
     */
    String url;
    /**
     * Returns the status string and, on "200", also saves data.uid. If data or uid is missing, the
     * exception is printed but the status already read is still returned, so the login still
     * counts as successful.
     */
    public String getStatus(String json){
        String code=null;
        try {
            JSONObject json2 = new JSONObject(json);
            code=json2.getString("status");
            Log.i("aeolos", code);
            if ("200".equals(code)){
                String uid=json2.getJSONObject("data").getString("uid");
                PrefUtil.saveStr("uid",uid,context);
                Log.i("aeolos","uid"+uid);}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }




    @Override
    public void uiSuccess(NetMessageInfo msg) {
        String code=getStatus(msg.results);
        // Only replies tagged with LoginBean's class name reach the status branches.
        if (msg.threadName.equals(LoginBean.class.getName())){
            if("200".equals(code)){
                Log.i("screw", "手机成功登录");
                mNetHelp.dismissHud();
                rejister.success();
            }else if ("201".equals(code)){
                mNetHelp.dismissHud();
                Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                rejister.fail();
            }else if ("202".equals(code)){
                mNetHelp.dismissHud();
                Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();
                rejister.fail();
            } else {
                mNetHelp.dismissHud();
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                rejister.fail();
            }
        }else {
            rejister.fail();
        }
    }

    @Override
    public void uiError(NetMessageInfo msg) {
        // Transport errors close the HUD and report fail without a toast.
        mNetHelp.dismissHud();
        rejister.fail();
    }

    @Override
    public void uiFailure(NetMessageInfo msg) {
        mNetHelp.dismissHud();
        rejister.fail();
    }

    @Override
    public void uiFinish(NetMessageInfo msg) {

    }

    @Override
    public void InterruptNet(String ThreadName) {

    }

    /**
     * Login outcome callback; success comes only after status "200" has been handled.
     */
    public  interface Rejister{
        void success();
        void fail();
    }
}
