/*
 * Builds one shared Retrofit client and exposes one wrapper per HttpService endpoint. Each wrapper
 * passes its arguments to the matching HttpService method and hands the resulting Observable, with
 * the caller's Subscriber, to toSubscribe. toSubscribe runs the request on an IO thread and
 * delivers results on the Android main thread, so callers can update UI straight from the success
 * or error callbacks. The OkHttp client behind the shared httpService sends every call through
 * BasicInterceptor first.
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

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpMethods {
    /**
     * 设置网络请求默认时间
     */
    private static final int DEFAULT_TIMEOUT = 60;
    /**
     * Created lazily by getInstance and reused afterwards, so the OkHttp client, its interceptor
     * and its connection pool are built only once.
     */
    private static HttpMethods INSTANCE;
    private Retrofit retrofit;
    /**
     * Retrofit-generated implementation of HttpService that every wrapper calls through. The
     * private constructor sets it before any wrapper can run.
     */
    private HttpService httpService;

    public static HttpMethods getInstance() {
        // The first call builds the client; later calls skip construction and return the same
        // object.
        if (INSTANCE == null) {
            INSTANCE = new HttpMethods();
        }
        return INSTANCE;
    }

    private HttpMethods() {
        // Order matters here: the interceptor, timeouts and connection specs must all be set
        // before builder.build() runs inside the Retrofit builder below. The built client does not
        // see changes made to the builder afterwards.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //过滤器
        builder.addInterceptor(new BasicInterceptor());
        //设置网络请求时间
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // All three timeouts use DEFAULT_TIMEOUT seconds. A stalled connect, read or upload
        // therefore fails after 60 seconds and reaches the subscriber's onError.
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Two specs are allowed: TLS 1.0 to 1.2 with every cipher suite the platform enables, and
        // CLEARTEXT. Without CLEARTEXT, OkHttp would refuse plain http URLs, and the default
        // BASE_URL is one.
        builder.connectionSpecs(Arrays.asList(new ConnectionSpec
                .Builder(ConnectionSpec.COMPATIBLE_TLS)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .allEnabledCipherSuites()
                .build(), new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()));

        // The Gson converter turns JSON replies into the bean wrapper types and serializes @Body
        // arguments. The RxJava adapter is what lets HttpService methods return Observable. The
        // base URL must end with a slash for Retrofit to accept it.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                //gson转换器
                .addConverterFactory(GsonConverterFactory.create())
                //调用适配器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //baseUrl
                .baseUrl(FenxiaoUrl.BASE_URL)
                .build();
        // create only returns a proxy. Nothing is sent until a returned Observable is subscribed
        // in toSubscribe.
        httpService = retrofit.create(HttpService.class);


    }

    //构建观察者和被观察者,并订阅
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        // subscribeOn(io) runs the blocking network call off the main thread, and
        // observeOn(mainThread) moves onNext, onCompleted and onError to the UI thread.
        // unsubscribeOn(io) keeps cancelling the underlying call off the main thread. Subscribing
        // here is what starts the request, and each wrapper call subscribes once, so calling a
        // wrapper twice sends two requests. Unsubscribing the Subscriber, for example when a
        // screen closes, stops delivery of the result.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 用户注册
     * @param subscriber
     * @param occupation
     * @param phone
     * @param verification
     * @param password
     * @param recommend
     */
    public void register(Subscriber<ResponseBody<Register>>subscriber,int occupation,String phone,String verification,String password,String recommend){
        // recommend is sent as the parentPhone form field and verification as the code field; all
        // five values go form-encoded.
        Observable<ResponseBody<Register>> observable = httpService.register(occupation,phone,verification,password,recommend);
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取手机验证码
     * @param subscriber
     * @param phone
     * @param findPassword
     */
    public void verification(Subscriber<ResponseBody<ResponseString>> subscriber,String phone,String findPassword){
        // findPassword is passed through unchanged as a string form field next to phone.
        Observable<ResponseBody<ResponseString>> observable=httpService.verification(phone,findPassword);
        toSubscribe(observable,subscriber);
    }



    /**
     * 用户登录
     * @param phone
     * @param password
     */
    public void login(Subscriber<ResponseBody<Login>>subscriber,String phone,String password){

        // phone and password are posted form-encoded. BasicInterceptor still attaches whatever
        // token is currently stored as the Authorization header.
        Observable<ResponseBody<Login>> observable=httpService.login(phone,password);
        toSubscribe(observable,subscriber);
    }

    /**
     * 注销
     */
    public void logout(Subscriber<ResponseBody<ResponseString>> subscriber){

        // A plain GET with no parameters, so the only identity it carries comes from the headers
        // that BasicInterceptor adds.
        Observable<ResponseBody<ResponseString>> observable=httpService.logout();
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取产品列表
     */
    public void getGoods(Subscriber<ResponseBody<GoodsCategoryGallery>> subscriber){
        // Takes no arguments; the whole catalog comes back as one GoodsCategoryGallery object.
        Observable<ResponseBody<GoodsCategoryGallery>> observable=httpService.getGoods();
        toSubscribe(observable,subscriber);
    }
    /**
     * 获取产品详情
     */
    public void getGoodsDetail(Subscriber<ResponseBody<Goods>> subscriber,long productId){

        // productId goes into the query string as a long.
        Observable<ResponseBody<Goods>> observable=httpService.getGoodsDetail(productId);
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取兑换商城mall
     */
    public void getExchangeInGoods(Subscriber<ResponseList<Goods>> subscriber){
        // Unlike the catalog call, this reply is typed as a ResponseList of Goods rather than a
        // single wrapped object.
        Observable<ResponseList<Goods>> observable = httpService.getExchangeInGoods();
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取云仓
     */

    public void getCloudGoods(Subscriber<ResponseBody<CloudGoods>> subscriber){
        Observable<ResponseBody<CloudGoods>> observable = httpService.getCloudGoods();
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取省市区
     */
    public void provinceCityArea(Subscriber<ResponseList<Province>> subscriber,String time){
        // time is passed through unchecked; Retrofit leaves a null value out of the URL entirely.
        Observable<ResponseList<Province>> observable = httpService.provinceCityArea(time);
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取运费
     */
    public void getFreight(Subscriber<ResponseBody<ResponseString>> subscriber, ExpressFee fee){
        // The Gson converter serializes fee to a JSON body, which matches the JSON Content-Type
        // declared on the endpoint.
        Observable<ResponseBody<ResponseString>> observable = httpService.getFreight(fee);
        toSubscribe(observable,subscriber);
    }

    /**
     * 同步购物车产品
     */
    public void setCartGoods(Subscriber<ResponseList<CartGoodsRequest>> subscriber, List<CartGoodsRequest> mList){
        // The whole list is posted as one JSON array, and the reply is typed as a list of
        // CartGoodsRequest, not Goods.
        Observable<ResponseList<CartGoodsRequest>> observable = httpService.setCartGoods(mList);
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取购物车产品
     */
    public void getCartGoods(Subscriber<ResponseList<Goods>> subscriber){
        // Reads the cart back as Goods, while setCartGoods uploads CartGoodsRequest items, so the
        // two directions use different types.
        Observable<ResponseList<Goods>> observable = httpService.getCartGoods();
        toSubscribe(observable,subscriber);
    }

    /**
     * 同步收货地址
     */
    public void setAddress(Subscriber<ResponseList<Long>> subscriber, List<Purchaser> mList){
        // Posts Purchaser database entities as a JSON array and receives a list of Long values in
        // reply.
        Observable<ResponseList<Long>> observable = httpService.setAddress(mList);
        toSubscribe(observable,subscriber);
    }
    /**
     * 获取收货地址
     */
    public void getAddress(Subscriber<ResponseList<Purchaser>> subscriber){
        Observable<ResponseList<Purchaser>> observable = httpService.getAddress();
        toSubscribe(observable,subscriber);
    }

    /**
     * 提交订单
     */

    public void setOrder(Subscriber<ResponseBody<ResponseString>> subscriber, NewOrder order){
        // The NewOrder is sent as JSON, and the reply is only a ResponseString wrapper.
        Observable<ResponseBody<ResponseString>> observable = httpService.setOrder(order);
        toSubscribe(observable,subscriber);
    }

    /**
     * 订单列表
     */
    public void getOrderList(Subscriber<ResponseList<OrderHistory>> subscriber,int type,int orderStatus,int start,int count){
        // All four ints go into the query string unchanged, so any paging arithmetic on start and
        // count is left to the caller.
        Observable<ResponseList<OrderHistory>> observable = httpService.getOrderList(type,orderStatus,start,count);
        toSubscribe(observable,subscriber);
    }

    /**
     * 订单详情
     */
    public void getOrder(Subscriber<ResponseBody<OrderHistory>>subscriber,long orderId){
        Observable<ResponseBody<OrderHistory>> observable = httpService.getOrder(orderId);
        toSubscribe(observable,subscriber);
    }

    /**
     * 团队成员
     */
    public void getTeamMember(Subscriber<ResponseList<TeamMember>> subscriber,int type,String key){
        // type is an int here but a long in HttpService, so Java widens it before it is written
        // into the query string.
        Observable<ResponseList<TeamMember>> observable = httpService.getTeamMember(type,key);
        toSubscribe(observable,subscriber);
    }

    /**
     * 等级升级信息
     */
    public void getUpgradeInfo(Subscriber<ResponseBody<UpgradeInfo>> subscriber,int gradeId,long memberId) {
        // The arguments run gradeId then memberId, the reverse of getTeamInfo below. When the
        // caller holds both ids as ints, a swap still compiles.
        Observable<ResponseBody<UpgradeInfo>> observable = httpService.getUpgradeInfo(gradeId,memberId);
        toSubscribe(observable, subscriber);
    }
    /**
     * 团队信息
     */
    public void getTeamInfo(Subscriber<ResponseBody<TeamInfo>> subscriber, long memberId,int gradeId) {
        // gradeId is widened from int to long for the HttpService call.
        Observable<ResponseBody<TeamInfo>> observable = httpService.getTeamInfo(memberId,gradeId);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取钱包金额
     */
    public void getWallet(Subscriber<ResponseBody<ResponseString>> subscriber) {
        Observable<ResponseBody<ResponseString>> observable = httpService.getWallet();
        toSubscribe(observable, subscriber);
    }
    /**
     * 线下充值
     */
    public void recharge(Subscriber<ResponseBody<ResponseString>> subscriber,int payType,String amount,String remitter,MultipartBody.Part file) {
        // payType, amount and remitter are sent in the query string, and file is the only
        // multipart part. This is a multipart POST to the same recharge path that rechargeWx
        // reaches with GET.
        Observable<ResponseBody<ResponseString>> observable = httpService.recharge(payType,amount,remitter,file);
        toSubscribe(observable, subscriber);
    }

    /**
     * 线上充值
     */
    public void rechargeWx(Subscriber<ResponseBody<ResponseString>> subscriber,int payType,String amount) {
        // Same recharge path as the offline method, but sent as a GET with only payType and amount
        // and no file.
        Observable<ResponseBody<ResponseString>> observable = httpService.rechargeWx(payType,amount);
        toSubscribe(observable, subscriber);
    }

    /**
     * 身份证上传
     */

    public void uploadiDCard(Subscriber<ResponseList<ResponseString>> subscriber,String idCardName,String idCardCode,int sex,MultipartBody.Part idCardFront,MultipartBody.Part idCardBack) {
        // idCardName goes out as the name query parameter. The two image parts are sent front
        // first, then back, in the order given.
        Observable<ResponseList<ResponseString>> observable = httpService.uploadiDCard(idCardName,idCardCode,sex,idCardFront,idCardBack);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取user信息
     */
    public void getUser(Subscriber<ResponseBody<UserInfo>> subscriber) {
        Observable<ResponseBody<UserInfo>> observable = httpService.getUser();
        toSubscribe(observable, subscriber);
    }

    /**
     * 首页
     */
    public void getHomePage(Subscriber<ResponseBody<HomePage>> subscriber) {
        Observable<ResponseBody<HomePage>> observable = httpService.getHomePage();
        toSubscribe(observable, subscriber);
    }
    /**
     * 文章详情
     */
    public void getArticleDetail(Subscriber<ResponseBody<Article>> subscriber,long articleId) {
        // articleId is sent under the query name id.
        Observable<ResponseBody<Article>> observable = httpService.getArticleDetail(articleId);
        toSubscribe(observable, subscriber);
    }

    /**
     * 人脉关系
     */
    public void getRelationship(Subscriber<ResponseList<TeamMember>> subscriber) {
        Observable<ResponseList<TeamMember>> observable = httpService.getRelationship();
        toSubscribe(observable, subscriber);
    }

    /**
     * 支付订单
     */
    public void pay(Subscriber<ResponseBody<ResponseString>> subscriber,int payType,long orderId,String totalPrice,String freightPrice) {
        // All four values are posted form-encoded. The prices stay strings, so no number
        // formatting happens here.
        Observable<ResponseBody<ResponseString>> observable = httpService.pay(payType,orderId,totalPrice,freightPrice);
        toSubscribe(observable, subscriber);
    }
    /**
     * 确认收货
     */
    public void orderFinish(Subscriber<ResponseBody<ResponseString>> subscriber,long orderId) {
        // orderId is posted as the single form field of the request.
        Observable<ResponseBody<ResponseString>> observable = httpService.orderFinish(orderId);
        toSubscribe(observable, subscriber);
    }

    /**
     * 同步银行卡
     */
    public void setBankCard(Subscriber<ResponseList<Long>> subscriber, List<BankCard> bankCards){

        // Posts BankCard database entities as a JSON array; like setAddress, the reply is a list
        // of Long values.
        Observable<ResponseList<Long>> observable = httpService.setBankCard(bankCards);
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取银行卡
     */
    public void getBankCard( Subscriber<ResponseList<BankCard>> subscriber){
        Observable<ResponseList<BankCard>> observable = httpService.getBankCard();
        toSubscribe(observable,subscriber );
    }

    /**
     * 获取银行列表
     */
    public void getBank( Subscriber<ResponseList<Bank>> subscriber){
        Observable<ResponseList<Bank>> observable = httpService.getBank();
        toSubscribe(observable,subscriber );
    }

    /**
     * 提现
     */
    public void extract(Subscriber<ResponseBody<ResponseString>> subscriber,long userBankId, String amount){

        // userBankId and amount are posted form-encoded, and amount is passed on as a string
        // without any check here.
        Observable<ResponseBody<ResponseString>> observable = httpService.extract(userBankId,amount);
        toSubscribe(observable,subscriber);
    }

    /**
     * 升级记录
     */
    public void getUpgradeRecords( Subscriber<ResponseList<UpgradeRecord>> subscriber){
        Observable<ResponseList<UpgradeRecord>> observable = httpService.getUpgradeRecords();
        toSubscribe(observable,subscriber );
    }
    /**
     * 充值记录
     */
    public void getRechargeRecord( Subscriber<ResponseList<Recharge>> subscriber){
        Observable<ResponseList<Recharge>> observable = httpService.getRechargeRecord();
        toSubscribe(observable,subscriber );
    }
    /**
     * 充值记录 图片
     */
    public void getRechargePic( Subscriber<ResponseBody<ResponseString>> subscriber,int rechargeId,int rechargeMode){
        // Both ints go into the query string. Unlike getRechargeRecord, this returns one
        // ResponseString wrapper rather than a list.
        Observable<ResponseBody<ResponseString>> observable = httpService.getRechargePic(rechargeId,rechargeMode);
        toSubscribe(observable,subscriber );
    }
    /**
     * 获取system message
     */
    public void getMsgs( Subscriber<ResponseList<Msg>> subscriber){
        Observable<ResponseList<Msg>> observable = httpService.getMsgs();
        toSubscribe(observable,subscriber);
    }
    /**
     * 设置message已读
     */
    public void setMsg( Subscriber<ResponseBody<ResponseString>> subscriber,String msgId){
        // msgId is sent as a query parameter on a GET request.
        Observable<ResponseBody<ResponseString>> observable = httpService.setMsg(msgId);
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取occupation
     */
    public void getOccupations( Subscriber<ResponseList<Occupation>>subscriber){
        Observable<ResponseList<Occupation>> observable = httpService.getOccupations();
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取bonus收益
     */
    public void getIncome( Subscriber<ResponseBody<Income>>subscriber,String date){
        // date is passed through as a string query parameter, and its format is not checked here.
        Observable<ResponseBody<Income>> observable = httpService.getIncome(date);
        toSubscribe(observable,subscriber);
    }
    /**
     * 获取收支 date
     */
    public void getTransaction(Subscriber<ResponseBody<Transaction>>subscriber,String date){
        // Same handling as getIncome: date goes unchecked into the query string.
        Observable<ResponseBody<Transaction>> observable = httpService.getTransaction(date);
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取支付参数
     */
    public void wxUnifyOrder(Subscriber<ResponseBody<WxPayOrder>>subscriber, int orderType, String orderId, String totalPrice){
        // orderId is a String here, unlike the long order ids used by pay and getOrder. All three
        // values go into the query string.
        Observable<ResponseBody<WxPayOrder>> observable = httpService.wxUnifyOrder(orderType,orderId,totalPrice);
        toSubscribe(observable,subscriber);
    }
    /**
     * 查询充值状态
     */
    public void rechargeCheck(Subscriber<ResponseBody<Recharge>>subscriber, String orderId){
        // orderId is sent as a String query parameter, the same type wxUnifyOrder takes.
        Observable<ResponseBody<Recharge>> observable = httpService.rechargeCheck(orderId);
        toSubscribe(observable,subscriber);
    }

    /**
     * 找回密码
     */
    public void getPassword(Subscriber<ResponseBody<ResponseString>>subscriber, String phone, String password,String verification){
        // verification is sent as the code form field, the same field name register uses.
        Observable<ResponseBody<ResponseString>> observable = httpService.getPassword(phone,password,verification);
        toSubscribe(observable,subscriber);
    }

    /**
     * 重置密码
     */
    public void resetPassword(Subscriber<ResponseBody<ResponseString>>subscriber, String oldPass, String newPass){
        // oldPass and newPass are posted form-encoded under those same field names.
        Observable<ResponseBody<ResponseString>> observable = httpService.resetPassword(oldPass,newPass);
        toSubscribe(observable,subscriber);
    }

}
