/*
 * Declares the Retrofit endpoints. Each method returns an unstarted Call, which the caller runs
 * with enqueue or execute. Form-encoded POSTs send their arguments under the names in the @Field
 * annotations, not the Java parameter names, so renaming a parameter keeps the wire name but
 * editing an annotation changes it. GET methods put their arguments in the query string.
 */
package com.selrinor.da.nui.jsbridge;

import com.torsarix.nui.yhsuper.bean.ADBean;
import com.torsarix.nui.yhsuper.bean.InviteShareSuccBean;
import com.torsarix.nui.yhsuper.bean.LoginConfigBean;
import com.torsarix.nui.yhsuper.bean.NewUserBean;
import com.torsarix.nui.yhsuper.bean.PhoneMsgBean;
import com.torsarix.nui.yhsuper.bean.RegisterNumberBean;
import com.torsarix.nui.yhsuper.bean.UserBean;
import com.torsarix.nui.yhsuper.bean.UserClickBean;
import com.torsarix.nui.yhsuper.bean.Version_appBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's HTTP API, paths relative to {@link ApiClient#getBaseUrl()}.
 */
public interface ApiService {

    /**
     * Each map entry becomes one form field; Retrofit rejects a map holding a null key or value.
     */
    @FormUrlEncoded
    @POST("api/user/new")
    Call<NewUserBean> createNewUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/ad/click")
    Call<UserClickBean> adClickCount(@Field("y") String y, @Field("mData") String mData, @Field("extras") String extras,
                                     @Field("toUrl") String toUrl, @Field("meid") String meid, @Field("app_count") String appCount,
                                     @Field("version") String version, @Field("channel") String channel);

    @FormUrlEncoded
    @POST("api/reward/receive")
    Call<InviteShareSuccBean> receiveReward(@Field("refer_code") String referCode, @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("api/reward/receive30")
    Call<InviteShareSuccBean> receiveReward30Day(@Field("refer_code") String referCode, @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("api/invite/share")
    Call<InviteShareSuccBean> inviteShareSuccess(@Field("share_id") String shareId);

    /**
     * type is a primitive int, so it is always sent; the String parameters are dropped from the
     * query when null.
     */
    @GET("api/app/version")
    Call<Version_appBean> getServerAppVersionCode(@Query("type") int type, @Query("app_id") String appId,
                                                  @Query("screen_width") String screenWidth, @Query("screen_height") String screenHeight,
                                                  @Query("version_code") String versionCode, @Query("version_name") String versionName,
                                                  @Query("app_type") String appType, @Query("channel") String channel);

    @GET("api/login/config")
    Call<LoginConfigBean> gainConfigToLogin();

    /**
     * The pwd field carries whatever the caller passes as encryptedPwd; no transformation happens
     * at this layer.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    Call<RegisterNumberBean> registerNumber(@Field("account") String account, @Field("pwd") String encryptedPwd, @Field("code") String smsCode);

    @FormUrlEncoded
    @POST("api/user/forget")
    Call<RegisterNumberBean> forgetPwd(@Field("account") String account, @Field("pwd") String encryptedPwd, @Field("code") String smsCode);

    /**
     * All request data travels in the single params field.
     */
    @FormUrlEncoded
    @POST("api/sms/code")
    Call<PhoneMsgBean> getPhoneMsg(@Field("params") String signedParams);

    @FormUrlEncoded
    @POST("api/user/login")
    Call<UserBean> login(@Field("account") String account, @Field("pwd") String encryptedPwd);

    /**
     * AdLoader calls this with the parameters built by AdTracker.buildReportParams.
     */
    @FormUrlEncoded
    @POST("api/ad/list")
    Call<ADBean> getAdList(@FieldMap Map<String, String> params);
}
