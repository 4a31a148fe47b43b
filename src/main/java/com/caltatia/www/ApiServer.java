/*
 * Declares the HTTP endpoints of the app's backend as a Retrofit service interface, and Retrofit
 * generates the implementation at runtime. Each relative path resolves against the base URL of the
 * Retrofit instance that creates it. Form POSTs send their parameters as an url-encoded body,
 * while GETs with a query map append them to the URL. All calls except the file download return an
 * RxJava Observable of a BaseBean envelope, so no request is sent until something subscribes.
 */
package com.caltatia.www;

import com.caltatia.www.base.BaseBean;
import com.caltatia.www.bean.FragmentIndexBean;
import com.caltatia.www.bean.GuideAPPBean;
import com.caltatia.www.bean.InvestCarouselList;
import com.caltatia.www.bean.ManageMoneyBean;
import com.caltatia.www.bean.MessageDescriptionPojo;
import com.caltatia.www.bean.MessagePojo;
import com.caltatia.www.bean.MineBean;
import com.caltatia.www.bean.MyInvitationBean;
import com.caltatia.www.bean.MyInvitationRecordBean;
import com.caltatia.www.bean.RedPacketBean;
import com.caltatia.www.bean.VersionPojo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Methods marked FormUrlEncoded must take at least one Field or FieldMap parameter, or Retrofit
 * rejects the method when it builds the service. The key and value strings in each map become the
 * field or query names and values as given.
 */
public interface ApiServer {

    //检查更新
    @FormUrlEncoded
    @POST("app/get_version.htm")
    Observable<BaseBean<VersionPojo>> updateApp(@Field("type") String type);

    //fragment主页数据
    @FormUrlEncoded
    @POST("app_index.htm")
    Observable<BaseBean<FragmentIndexBean>> getFragmentIndexData(@FieldMap Map<String, String> params);

    //头部广告滚动
    @GET("claims/info/investListApp.htm")
    Observable<BaseBean<InvestCarouselList>> getInvestCarouselData();

    //理财数据
    @GET("app_financial.htm")
    Observable<BaseBean<ManageMoneyBean>> getManageMoneyData(@QueryMap Map<String, String> params);

    //优惠券个数
    @FormUrlEncoded
    @POST("app_get_coupon_count.htm")
    Observable<BaseBean<RedPacketBean>> getCouponData(@FieldMap Map<String, String> params);

    //福利个数
    @FormUrlEncoded
    @POST("app_get_envelop_count.htm")
    Observable<BaseBean<RedPacketBean>> getRedPacketData(@FieldMap Map<String, String> params);

    //引导页
    @GET("cms/app/guide/query.htm")
    Observable<BaseBean<GuideAPPBean>> getAppGuide();

    //我的数据
    @GET("app_my_account.htm")
    Observable<BaseBean<MineBean>> getMineData(@QueryMap Map<String, String> params);

    //信息提醒
    @FormUrlEncoded
    @POST("app_user_msg.htm")
    Observable<BaseBean<MessagePojo>> getMessageNotice(@FieldMap Map<String, String> params);

    //信息提醒描述
    @FormUrlEncoded
    @POST("app_user_msg_info.htm")
    Observable<BaseBean<MessageDescriptionPojo>> getMessageNoticeDescription(@FieldMap Map<String, String> params);

    //我的邀请
    @FormUrlEncoded
    @POST("activity/getMyInvitation.htm")
    Observable<BaseBean<MyInvitationBean>> getMyInvitation(@FieldMap Map<String, String> params);

    //我的邀请的邀请记录列表
    @FormUrlEncoded
    @POST("activity/getInvitationLogs.htm")
    Observable<BaseBean<MyInvitationRecordBean>> getMyInvitationRecord(@FieldMap Map<String, String> params);

    /**
     * The Url parameter replaces the relative path, so any absolute URL can be fetched. Streaming
     * stops Retrofit from reading the whole body into memory. The caller must run the returned
     * Call, read the ResponseBody stream and close it.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String url);
}
