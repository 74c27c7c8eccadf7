/*
 * Verifies a verification code for a phone number over the network and reports the outcome through
 * a Rejister callback. checkCode stores the callback, shows a progress HUD tagged with
 * CheckCodeBean's class name, builds a GET URL for faceId "005" and sends the request under that
 * same tag. The NetWorkHelp built in the constructor is given this object as its listener, so
 * replies come back to uiSuccess, uiError or uiFailure. Each of these hides the HUD and calls
 * success or fail on the stored callback. checkCode must run before any reply arrives, because
 * every handler uses rejister.
 */
package com.meltalin.login.comman;

import android.content.Context;
import android.widget.Toast;

import com.mesjoy.mile.app.data.MesDataManager;
import com.mesjoy.mile.lib.net.NetMessageInfo;
import com.mesjoy.mile.lib.net.NetWorkHelp;
import com.mesjoy.mile.lib.net.NetWorkHelpInterf;
import com.meltalin.login.bean.CheckCodeBean;
import com.meltalin.login.bean.RegisterBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 校验验证码的
* */
public class CheckCodeComman implements NetWorkHelpInterf {
    Context context;
    NetWorkHelp mNetHelp; //网络辅助类
    
    public CheckCodeComman(Context context) {
        this.context=context;
        mNetHelp = new NetWorkHelp(context, this);
    }
    /**
     * Callback for the request in flight; each checkCode call replaces it, so only the latest
     * caller hears back.
     */
    Rejister rejister;
    public void checkCode(String vTelePhoneNum, String vCode, Rejister r){
        this.rejister=r;
        // A null or empty phone only shows a toast: no request is sent and neither callback method
        // runs.
        if ("".equals(vTelePhoneNum) || vTelePhoneNum == null) {
            Toast.makeText(context,"手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String,String> map=new HashMap<>();
            map.put("phone",vTelePhoneNum);
            map.put("vcode",vCode);
            // The thread name doubles as the tag uiSuccess compares against, so it must match the
            // class passed on the next line.
            showProgressHUD(CheckCodeBean.class.getName());
            getResponseUtil("005", CheckCodeBean.class,map);
        }
    }
    /** 显示请求进度 */
    public void showProgressHUD(String ThreadName) {
        mNetHelp.showProgressHUD("", ThreadName);
    }
    public void getResponseUtil(String faceId, Class<?> classType, HashMap<String, String> map) {
        String url = MesDataManager.getInstance()
                .getGetUrl(context, faceId, map);
        netGet(classType.getName(), url, classType);
    }
    /** 请求方法 */
    public void netGet(String ThreadName, String url, Class<?> tclass) {
        mNetHelp.netGet(ThreadName, url, tclass);
    }
    /**
     * Reads the top-level "status" string; malformed JSON or a missing key is printed and yields
     * null, which matches no status branch.
     */
    public String getStatus(String json) {
        String status = null;
        try {
            JSONObject json2 = new JSONObject(json);
            status = json2.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }


    /** 网络请求成功 */
    @Override
    public void uiSuccess(final NetMessageInfo msg) {
        String status = getStatus(msg.results);
        // A reply under any other tag counts as a failure, and the toast text comes from its
        // response bean's msg.
        if (msg.threadName.equals(CheckCodeBean.class.getName())){
            // Only status "200" means the code was accepted; anything else, including null from
            // getStatus, fails with a toast.
            if("200".equals(status)){
                mNetHelp.dismissHud();
                rejister.success();
            }else {
                mNetHelp.dismissHud();
                rejister.fail();
                Toast.makeText(context, "校验失败", Toast.LENGTH_SHORT).show();
            }
        }else {
            mNetHelp.dismissHud();
            rejister.fail();
            Toast.makeText(context, ((RegisterBean) msg.responsebean).msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void uiError(NetMessageInfo msg) {
        // Transport errors and failures close the HUD and report fail without a toast.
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
    public  interface Rejister{
        void success();
        void fail();
    }
}
