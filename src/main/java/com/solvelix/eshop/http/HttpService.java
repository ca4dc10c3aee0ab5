/*
 * Declares the Retrofit endpoints that HttpMethods calls. Each method maps to a path relative to
 * FenxiaoUrl.BASE_URL and returns an Observable of either a single ResponseBody wrapper or a
 * ResponseList. Form posts use @FormUrlEncoded with @Field, and JSON posts send an object or list
 * as @Body, serialized by the Gson converter, with JSON Content-Type and Accept headers. GET
 * parameters use @Query. The two multipart uploads send only their files as @Part, while their
 * other values still travel in the query string. Calls made through HttpMethods also pass through
 * BasicInterceptor, which adds the auth and signing headers.
 */
package com.solvelix.eshop.http;

import com.solvelix.eshop.bean.Article;
import com.solvelix.eshop.bean.Bank;
import com.solvelix.eshop.bean.CartGoodsRequest;
import com.solvelix.eshop.bean.CloudGoods;
import com.solvelix.eshop.bean.ExpressFee;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.GoodsCategoryGallery;
import com.solvelix.eshop.bean.HomePage;
import com.solvelix.eshop.bean.Income;
import com.solvelix.eshop.bean.Login;
import com.solvelix.eshop.bean.Msg;
import com.solvelix.eshop.bean.NewOrder;
import com.solvelix.eshop.bean.Occupation;
import com.solvelix.eshop.bean.OrderHistory;
import com.solvelix.eshop.bean.Province;
import com.solvelix.eshop.bean.Recharge;
import com.solvelix.eshop.bean.Register;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.bean.TeamInfo;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.bean.Transaction;
import com.solvelix.eshop.bean.UpgradeInfo;
import com.solvelix.eshop.bean.UpgradeRecord;
import com.solvelix.eshop.bean.UserInfo;
import com.solvelix.eshop.bean.WxPayOrder;
import com.solvelix.eshop.db.BankCard;
import com.solvelix.eshop.db.Purchaser;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves them beneath the base URL's path; a leading
 * slash would drop that path. Returning Observable depends on the RxJava call adapter registered
 * in HttpMethods, and Retrofit would reject these methods without it. Each Observable is cold:
 * nothing is sent until it is subscribed, and each new subscription sends the request again. Some
 * wire names differ from the Java names: verification goes out as code, articleId as id, and name
 * carries the ID-card holder. getTeamMember and getTeamInfo declare long parameters, which the int
 * arguments from HttpMethods widen into.
 */
public interface HttpService {
    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("register")
    Observable<ResponseBody<Register>> register(@Field("occupation") int occupation,@Field("phone") String phone,@Field("code") String verification, @Field("password") String password, @Field("parentPhone") String parentPhone);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("get_verification_code")
    Observable<ResponseBody<ResponseString>> verification(@Field("phone") String phone, @Field("findPassword") String findPassword);

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("login")
    Observable<ResponseBody<Login>> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * 注销
     */
    @GET("logout")
    Observable<ResponseBody<ResponseString>> logout();

    /**
     * 获取产品列表
     */
    @GET("all_goods")
    Observable<ResponseBody<GoodsCategoryGallery>> getGoods();

    /**
     * 获取产品详情
     */
    @GET("goods_detail")
    Observable<ResponseBody<Goods>> getGoodsDetail(@Query("productId") long productId);

    /**
     * 获取兑换商城
     */
    @GET("exchang_in_goods")
    Observable<ResponseList<Goods>> getExchangeInGoods();

    /**
     * 获取云仓
     */
    @GET("cloud_goods")
    Observable<ResponseBody<CloudGoods>> getCloudGoods();

    /**
     * 获取省市区
     */
    @GET("get_area_for_mobile")
    Observable<ResponseList<Province>> provinceCityArea(@Query("time") String time);

    /**
     * 获取运费
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("get_freight")
    Observable<ResponseBody<ResponseString>> getFreight(@Body ExpressFee mExpressFee);

    /**
     * 同步购物车产品
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("set_cart_goods")
    Observable<ResponseList<CartGoodsRequest>> setCartGoods(@Body List<CartGoodsRequest> mList);

    /**
     * 获取购物车产品
     */
    @GET("get_cart_goods")
    Observable<ResponseList<Goods>> getCartGoods();

    /**
     * 同步收货地址
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("set_address")
    Observable<ResponseList<Long>> setAddress(@Body List<Purchaser> mList);

    /**
     * 获取收货地址
     */
    @GET("get_address")
    Observable<ResponseList<Purchaser>> getAddress();

    /**
     * 提交订单
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("set_order")
    Observable<ResponseBody<ResponseString>> setOrder(@Body NewOrder order);

    /**
     * 订单列表
     */
    @GET("get_order_list")
    Observable<ResponseList<OrderHistory>> getOrderList(@Query("type") int type, @Query("orderStatus") int orderStatus, @Query("start") int start, @Query("count") int count);

    /**
     * 订单详情
     */
    @GET("get_order")
    Observable<ResponseBody<OrderHistory>> getOrder(@Query("orderId") long orderId);

    /**
     * 等级升级信息
     */
    @GET("get_upgrade_info")
    Observable<ResponseBody<UpgradeInfo>> getUpgradeInfo(@Query("gradeId") int gradeId, @Query("memberId") long memberId);

    /**
     * 团队成员
     */
    @GET("team_member")
    Observable<ResponseList<TeamMember>> getTeamMember(@Query("type") long type, @Query("key") String key);

    /**
     * 团队信息
     */
    @GET("team_info")
    Observable<ResponseBody<TeamInfo>> getTeamInfo(@Query("memberId") long memberId, @Query("gradeId") long gradeId);

    /**
     * 获取钱包金额
     */
    @GET("wallet")
    Observable<ResponseBody<ResponseString>> getWallet();
    /**
     * 线下充值
     */
    @Multipart
    @POST("recharge")
    Observable<ResponseBody<ResponseString>> recharge(@Query("payType") int payType, @Query("amount") String amount, @Query("remitter") String remitter, @Part MultipartBody.Part file);
    /**
     * 线上充值
     */
    @GET("recharge")
    Observable<ResponseBody<ResponseString>> rechargeWx(@Query("payType") int payType, @Query("amount") String amount);
    /**
     *Card上传
     */
    @Multipart
    @POST("idcard")
    Observable<ResponseList<ResponseString>> uploadiDCard(@Query("name") String name,@Query("idcardCode") String idcardCode,@Query("sex") int sex, @Part MultipartBody.Part frontFile, @Part MultipartBody.Part backFile);
    /**
     * user信息
     */
    @GET("get_user")
    Observable<ResponseBody<UserInfo>> getUser();
    /**
     * 首页
     */
    @GET("home")
    Observable<ResponseBody<HomePage>> getHomePage();

    /**
     * 文章详情
     */
    @GET("article_detail")
    Observable<ResponseBody<Article>> getArticleDetail(@Query("id") long articleId);

    /**
     * 人脉关系
     */
    @GET("relation")
    Observable<ResponseList<TeamMember>> getRelationship();

    /**
     * 支付订单
     */
    @FormUrlEncoded
    @POST("pay")
    Observable<ResponseBody<ResponseString>> pay(@Field("payType") int payType, @Field("orderId") long orderId, @Field("totalPrice") String totalPrice, @Field("freightPrice") String freightPrice);
    /**
     * 确认收货
     */
    @POST("express_confirm")
    @FormUrlEncoded
    Observable<ResponseBody<ResponseString>> orderFinish(@Field("orderId") long orderId);

    /**同步银行卡*/
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("set_user_bank")
    Observable<ResponseList<Long>> setBankCard(@Body List<BankCard> mList);

    /** 获取银行卡*/
    @GET("get_user_bank")
    Observable<ResponseList<BankCard>> getBankCard();

    /**获取银行列表*/
    @GET("get_bank")
    Observable<ResponseList<Bank>> getBank();

    /**提现*/
    @POST("extract")
    @FormUrlEncoded
    Observable<ResponseBody<ResponseString>> extract(@Field("userBankId") long userBankId, @Field("amount") String amount);

    /**升级记录*/
    @GET("get_upgrade_record")
    Observable<ResponseList<UpgradeRecord>> getUpgradeRecords();

    /**充值记录*/
    @GET("get_recharge_record_list")
    Observable<ResponseList<Recharge>> getRechargeRecord();

    /**充值记录图片*/
    @GET("get_recharge_record")
    Observable<ResponseBody<ResponseString>> getRechargePic(@Query("rechargeId") int rechargeId, @Query("rechargeMode") int rechargeMode);

    /**获取system message*/
    @GET("msg")
    Observable<ResponseList<Msg>> getMsgs();

    /**设置message已读*/
    @GET("set_msg")
    Observable<ResponseBody<ResponseString>> setMsg(@Query("msgId") String msgId);

    /**获取occupation*/
    @GET("get_occupation")
    Observable<ResponseList<Occupation>> getOccupations();

    /**获取bonus收益*/
    @GET("order_bonus")
    Observable<ResponseBody<Income>> getIncome(@Query("date") String date);

    /**获取收支 date*/
    @GET("transaction")
    Observable<ResponseBody<Transaction>> getTransaction(@Query("date") String date);

    /**获取支付参数*/
    @GET("unify_order")
    Observable<ResponseBody<WxPayOrder>> wxUnifyOrder( @Query("orderType") int orderType, @Query("orderId") String orderId, @Query("totalPrice") String totalPrice);

    /**查询充值状态*/
    @GET("pay_recharge_check")
    Observable<ResponseBody<Recharge>> rechargeCheck(@Query("orderId") String orderId);


    /** 找回密码*/
    @FormUrlEncoded
    @POST("get_password")
    Observable<ResponseBody<ResponseString>> getPassword(@Field("phone") String phone, @Field("password") String password,@Field("code") String verification);

    /** 重置密码*/
    @FormUrlEncoded
    @POST("reset_password")
    Observable<ResponseBody<ResponseString>> resetPassword(@Field("oldPass") String oldPass, @Field("newPass") String newPass);


}
