/*
 * Sends statistics posts through MesDataManager.postSubmitNoPrompt: device activation under faceId
 * "500", third-party login under "503", payCustomers under "502" and online time under "501". Each
 * method builds a parameter map from the device id, app version name and channel, and some also
 * add a stored uid when one exists. Only onLineTime reports back, through its Rejister callback;
 * the other methods only log the returned status. No state is kept beyond the Context, so the
 * methods can be called in any order.
 */
package com.meltalin.login.comman;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mesjoy.mile.app.data.ITaskListener;
import com.mesjoy.mile.app.data.MesDataManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 用户统计
* */
public class CountComman {
    /**
     * Context used for the device id, version name, channel and preference lookups.
     */
    Context activity;
    public CountComman(Context activity1){
        this.activity=activity1;
    }
    public void deviceActivation(){
        HashMap<String,String> map=new HashMap<>();
        // A fixed app_id of "1", the same value onLineTime sends; payCustomers sends it under the
        // key "app" instead.
        map.put("app_id", "1");
        map.put("device_id", MesDataManager.getInstance().getDeviceId(activity));
        map.put("phone_model", Build.MODEL);
        // "Android" is joined directly to the release string with no separator, so release 9 gives
        // "Android9".
        map.put("phone_os", "Android"+Build.VERSION.RELEASE);
        map.put("app_version", MesDataManager.getInstance().getAppVersionName(activity));
        map.put("channel", MesDataManager.getInstance().getChannel(activity));
        MesDataManager.getInstance().postSubmitNoPrompt(activity,"500",map,new ITaskListener() {
            @Override
            public void onFinish(JSONObject jsonObj) {
                try {
                    String rr=jsonObj.getString("status");
                    Log.i("aeolos",rr+"500");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(JSONObject jsonObj) {

            }
        });
    }
    /**
     * The type is sent exactly as given, with no check.
     */
    public void otherLogin(String type){
        HashMap<String,String> map=new HashMap<>();
        map.put("type",type);
        map.put("device_id", MesDataManager.getInstance().getDeviceId(activity));
        map.put("app_version",MesDataManager.getInstance().getAppVersionName(activity));
        map.put("channel",MesDataManager.getInstance().getChannel(activity));
        MesDataManager.getInstance().postSubmitNoPrompt(activity,"503",map,new ITaskListener() {
                    @Override
                    public void onFinish(JSONObject jsonObj) {
                        try {
                            String rr=jsonObj.getString("status");
                            Log.i("aeolos",rr+"503");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(JSONObject jsonObj) {

                    }
                });
    }
    public void payCustomers(){
        HashMap<String,String> map=new HashMap<>();
        map.put("app","1");
        map.put("device_id", MesDataManager.getInstance().getDeviceId(activity));
        map.put("app_version",MesDataManager.getInstance().getAppVersionName(activity));
        map.put("channel",MesDataManager.getInstance().getChannel(activity));
        // An empty stored uid leaves the key out of the map.
        if (!"".equals(PrefUtil.getStrByName("uid",activity))){
            map.put("uid",PrefUtil.getStrByName("uid",activity));
        }
        MesDataManager.getInstance().postSubmitNoPrompt(activity,"502",map,new ITaskListener() {
            @Override
            public void onFinish(JSONObject jsonObj) {
                // Logs the whole reply before reading its status.
                Log.i("aeolos",jsonObj+"");
                try {
                    String rr=jsonObj.getString("status");
                    Log.i("aeolos",rr+"502");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(JSONObject jsonObj) {

            }
        });
    }
    /**
     * Reports a session span. start_time and end_time are sent as passed, with no format or
     * ordering check. This is the only post whose caller learns the outcome.
     */
    public void onLineTime(String start_time,String end_time,final Rejister rejister){
        HashMap<String,String> map=new HashMap<>();
        map.put("app_id", "1");
        map.put("device_id", MesDataManager.getInstance().getDeviceId(activity));
        map.put("app_version",MesDataManager.getInstance().getAppVersionName(activity));
        map.put("channel",MesDataManager.getInstance().getChannel(activity));
        // An empty uid is logged and left out of the map, the same rule as payCustomers; otherwise
        // it is added.
        if ("".equals(PrefUtil.getStrByName("uid",activity))){
                Log.i("aeolos",PrefUtil.getStrByName("uid",activity)+"meiyou");
        }else {
            map.put("uid",PrefUtil.getStrByName("uid",activity));
            Log.i("aeolos",PrefUtil.getStrByName("uid",activity)+"you");
        }

        map.put("start_time",start_time);
        map.put("end_time",end_time);
        MesDataManager.getInstance().postSubmitNoPrompt(activity,"501",map,new ITaskListener() {
            @Override
            public void onFinish(JSONObject jsonObj) {
                Log.i("aeolos","onFinish");
                try {
                    String rr=jsonObj.getString("status");
                    Log.i("aeolos",rr);
                    Log.i("aeolos",jsonObj+"");
                    rejister.success();
                } catch (JSONException e) {
                    Log.i("aeolos","printStackTrace");
                    e.printStackTrace();
                    rejister.fail();
                }
            }
            @Override
            public void onFailure(JSONObject jsonObj) {
                Log.i("aeolos","onFailure");
                rejister.fail();
            }
        });
    }
    /**
     * Outcome callback used only by onLineTime.
     */
    public  interface Rejister{
        void success();
        void fail();
    }
}
