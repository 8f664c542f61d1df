/*
 * Describes, with Retrofit annotations, the HTTP calls the client makes to its backend: login and
 * registration, SMS codes, profile updates, friends and contacts, posts with likes and comments,
 * travel routes, collections, cars and licences, bank cards, wallet, orders and payments, and file
 * uploads. Retrofit builds the implementation at runtime from the interface. Each method's path is
 * resolved against the base URL of the Retrofit instance that creates it. Each parameter becomes a
 * form field, URL query value, path segment or multipart part, depending on its annotation. Every
 * method except getContactListByTongbu returns an RxJava 1 Observable, which needs an RxJava call
 * adapter registered on that Retrofit instance; the request goes out when the Observable is
 * subscribed. The interface keeps no state, so any order between calls, such as obtaining a code
 * before passing it to a method that takes one, is left to callers.
 */
package com.easemob.easeui;

import cn.weltanor.linlitravel.domain.UploadPhoto;

import com.easemob.easeui.bean.dto.onroad.Card_MagList_Result;
import com.easemob.easeui.bean.dto.onroad.Card_Mag_Result;
import com.easemob.easeui.bean.dto.onroad.CheckAddressResult;
import com.easemob.easeui.bean.dto.onroad.CommentListResult;
import com.easemob.easeui.bean.dto.onroad.ConcernResult;
import com.easemob.easeui.bean.dto.onroad.CreateChansferOrderResult;
import com.easemob.easeui.bean.dto.onroad.CreateRechargeOrderResult;
import com.easemob.easeui.bean.dto.onroad.DeleteCommentResult;
import com.easemob.easeui.bean.dto.onroad.DeleteLineResult;
import com.easemob.easeui.bean.dto.onroad.DeleteTravelResult;
import com.easemob.easeui.bean.dto.onroad.FindFirstFragmentScrollImgs;
import com.easemob.easeui.bean.dto.onroad.GetAlipayRechargeOrderStrResult;
import com.easemob.easeui.bean.dto.onroad.GroupActivityDetailResult;
import com.easemob.easeui.bean.dto.onroad.GroupActivityFabuResult;
import com.easemob.easeui.bean.dto.onroad.GroupActivityJoinResult;
import com.easemob.easeui.bean.dto.onroad.GroupActivityListResult;
import com.easemob.easeui.bean.dto.onroad.HistoryRoadsResult;
import com.easemob.easeui.bean.dto.onroad.MyCloudPhotosDeleteResult;
import com.easemob.easeui.bean.dto.onroad.MyCloudPhotosResult;
import com.easemob.easeui.bean.dto.onroad.MyPhotoListResult;
import com.easemob.easeui.bean.dto.onroad.PayActResult;
import com.easemob.easeui.bean.dto.onroad.PayPassordCheckResult;
import com.easemob.easeui.bean.dto.onroad.PostDetailResult;
import com.easemob.easeui.bean.dto.onroad.RsaPublicKeyResult;
import com.easemob.easeui.bean.dto.onroad.SaveCommentResult;
import com.easemob.easeui.bean.dto.onroad.SaveLocationLineResult;
import com.easemob.easeui.bean.dto.onroad.SavePositionResult;
import com.easemob.easeui.bean.dto.onroad.SaveTravelDetailResult;
import com.easemob.easeui.bean.dto.onroad.SerialPostListResult;
import com.easemob.easeui.bean.dto.onroad.SharePostResult;
import com.easemob.easeui.bean.dto.onroad.SyncOnroadResult;
import com.easemob.easeui.bean.dto.onroad.TravelListResult;
import com.easemob.easeui.bean.dto.onroad.TravelPlanResult;
import com.easemob.easeui.bean.dto.onroad.UpdateUserResult;
import com.easemob.easeui.bean.dto.onroad.UploadContactResult;
import com.easemob.easeui.bean.dto.onroad.UserDetailsResult;
import com.easemob.easeui.bean.dto.onroad.UserInfoResult;
import com.easemob.easeui.bean.dto.onroad.UserWalletInfoResult;
import com.easemob.easeui.bean.dto.onroad.UsrMoneyCostDetailResult;
import com.easemob.easeui.bean.dto.onroad.UsrMoneySaveUpdatePayPassordResult;
import com.easemob.easeui.bean.dto.onroad.ValidateTokenResult;
import com.easemob.easeui.bean.dto.onroad.WalletCashResult;
import com.easemob.easeui.bean.dto.onroad.ZanListResult;
import com.easemob.easeui.bean.entity.AuthPic;
import com.easemob.easeui.domain.AppChangePwdResult;
import com.easemob.easeui.domain.AppVersionResult;
import com.easemob.easeui.domain.ApplyFriendResult;
import com.easemob.easeui.domain.AuthSaveResult;
import com.easemob.easeui.domain.BindingPhone;
import com.easemob.easeui.domain.CarListModel;
import com.easemob.easeui.domain.CarRenZheng;
import com.easemob.easeui.domain.CashNumListResult;
import com.easemob.easeui.domain.ChangeCollceTextResult;
import com.easemob.easeui.domain.CollectListResult;
import com.easemob.easeui.domain.ContactList;
import com.easemob.easeui.domain.ContactRows;
import com.easemob.easeui.domain.DefalutAliAccountResult;
import com.easemob.easeui.domain.DeleteCollectResult;
import com.easemob.easeui.domain.DocContactListInfo;
import com.easemob.easeui.domain.DoctorByThirdIdResult;
import com.easemob.easeui.domain.DoctorInfo;
import com.easemob.easeui.domain.DriverPic;
import com.easemob.easeui.domain.DriverRenzheng;
import com.easemob.easeui.domain.FindOneFriendResult;
import com.easemob.easeui.domain.FindUsrDrivings;
import com.easemob.easeui.domain.ForgetPwdResult;
import com.easemob.easeui.domain.GeneralUserByMobile;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.GroupMembersResult;
import com.easemob.easeui.domain.InviteContactResult;
import com.easemob.easeui.domain.JpushAllResult;
import com.easemob.easeui.domain.LoginResult;
import com.easemob.easeui.domain.MessageResult;
import com.easemob.easeui.domain.Money;
import com.easemob.easeui.domain.MyCar;
import com.easemob.easeui.domain.PostListResult;
import com.easemob.easeui.domain.PostUpPhotoResult;
import com.easemob.easeui.domain.PostUpVideoResult;
import com.easemob.easeui.domain.QQTencentLogin;
import com.easemob.easeui.domain.QRCodeResult;
import com.easemob.easeui.domain.QuestionListResult;
import com.easemob.easeui.domain.RegisterResult;
import com.easemob.easeui.domain.SaveCollceUrlResult;
import com.easemob.easeui.domain.SaveCollectResult;
import com.easemob.easeui.domain.SaveOrDeleteZanResult;
import com.easemob.easeui.domain.SaveOrder;
import com.easemob.easeui.domain.ServicePriceInfo;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.domain.UserAuthResult;
import com.easemob.easeui.domain.UsrInfo;
import com.easemob.easeui.domain.ValidateResult;
import com.easemob.easeui.domain.WechatLogin;
import com.easemob.easeui.domain.ZanResult;
import com.easemob.easeui.domain.fabuPostResult;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.math.BigDecimal;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface YouYibilingAPi {

    //    QQ登录
    @FormUrlEncoded
    @POST("tencentLogin")
    Observable<QQTencentLogin> getQQLoginResult(@Field("qqToken") String qqToken,
                                                @Field("mobile") String mobile,
                                                @Field("usrType") String usrType,
                                                @Field("code") String code);

/*
生成微信支付订单接口
*/
@FormUrlEncoded
@POST("usrOrder/wxpay")
Observable<PayActResult> getWeiXinOrder(@Field("orderNo") String orderNo);

    //    微信登录
    @FormUrlEncoded
    @POST("weiXinLogin")
    Observable<WechatLogin> getWeChatLoginResult(@Field("weiXinToken") String weiXinToken,
                                                 @Field("weiXinId") String weiXinId,
                                                 @Field("mobile") String mobile,
                                                 @Field("usrType") String usrType,
                                                 @Field("code") String code);

    /*
   生成支付宝支付订单接口
   */
    @FormUrlEncoded
    @POST("usrOrder/alipay")
    Observable<GetAlipayRechargeOrderStrResult> getAlipayOrder(@Field("orderNo") String orderNo);


    /**
     * Creates an order through a form post of twelve keys. All eight amount, count and flag
     * parameters are primitive ints, so each is always present, and zero is sent literally:
     * totalMoney 50 with usePocketMoney 0 becomes totalMoney=50&usePocketMoney=0, never a missing
     * key. Only the four String keys (userId, doctorId, orderName, orderType) drop out when null.
     * The parameter order here is the only thing tying argument positions to keys, so reordering
     * arguments at a call site silently swaps values between keys of the same type.
     */
    @FormUrlEncoded
    @POST("userOrder/save")
    Observable<SaveOrder> SaveOder(@Field("userId") String userId,
                                   @Field("doctorId") String doctorId,
                                   @Field("orderName") String orderName,
                                   @Field("orderType") String orderType,
                                   @Field("totalMoney") int totalMoney,
                                   @Field("orderMoney") int orderMoney,
                                   @Field("status") int status,
                                   @Field("usePocketMoney") int usePocketMoney,
                                   @Field("needPayMony") int needPayMony,
                                   @Field("orderCallMin") int orderCallMin,
                                   @Field("psmTotal") int psmTotal,
                                   @Field("acceptFlag") int acceptFlag
    );

    /**
     * Mixes a path segment with a form field. The id is substituted into the URL after
     * user/showDetails/, and usrId travels in the body. Retrofit percent-encodes the path value by
     * default, so a space or slash inside id is escaped rather than changing the path. A null id
     * makes Retrofit throw an IllegalArgumentException while building the request, so nothing is
     * sent. A null usrId only drops that key and still leaves a valid form post.
     */
    @FormUrlEncoded
    @POST("user/showDetails/{id}")
    Observable<UserDetailsResult> getUserDetail(@Path("id") String id, @Field("usrId") String usrId);


    //    修改好友备注名
    @FormUrlEncoded
    @POST("friendInfo/changeFriendName")
    Observable<Map> changeFriendName(@Field("usrId") String usrId,
                                     @Field("fdId") String fdId,
                                     @Field("friendName") String friendName
    );

    //    前端获取公钥
    @FormUrlEncoded
    @POST("rsa/publicKeys")
    Observable<RsaPublicKeyResult> publicKeys(@Field("token") String token);

    //    获取后台最新android版本信息
    @POST("appVersion/findLast")
    Observable<AppVersionResult> getAppVersionInfo();

    /**
     * 修改密码
     *
     * @param passwd
     */
    @FormUrlEncoded
    @POST("appChangePwd")
    Observable<AppChangePwdResult> appChangePwd(@Field("passwd") String passwd);

    /**
     * Posts identity data to auth/noCodeSave with image values but no code. saveAuthinfo posts to
     * auth/save with code and no image keys, and both return AuthSaveResult. img1 and img2 are
     * plain form text, so they carry whatever string the caller passes, never file bytes; files go
     * through the multipart methods such as uploadAuthImage. The Java parameter is named userId,
     * but the key written to the body is usrId, because only the annotation string decides the
     * key.
     */
    @FormUrlEncoded
    @POST("auth/noCodeSave")
    Observable<AuthSaveResult> saveAuth(@Field("usrId") String userId,
                                        @Field("usrName") String usrName,
                                        @Field("usrCardId") String usrCardId,
                                        @Field("img1") String img1,
                                        @Field("img2") String img2
    );

    /**
     * userId fills the path segment and docterId is sent as a form key with exactly that spelling.
     * The annotation string, not the Java identifier, is what the server receives, so editing that
     * string changes the request contract. A null userId throws during request building, while a
     * null docterId leaves a form body with no entries.
     */
    @FormUrlEncoded
    @POST("uservipvalidate/validate/{userId}")
    Observable<ValidateResult> validate(@Path("userId") String userId,
                                        @Field("docterId") String docterId);

  /**
   * A POST with no form encoding and only a path parameter. Retrofit sends an empty request body
   * here, since a POST needs one, and the only input is the segment after doctor/. A null userId
   * fails with an IllegalArgumentException before any network activity, so a URL ending in
   * doctor/null is never produced.
   */
  @POST("doctor/{userId}")
Observable<DoctorInfo>  getDoctorInfo(@Path("userId") String userId);
//    返回对象DoctorInfo

    /**
     * 新建悠医币转账订单（转账操作）
     *
     * @param money
     * @param orderMemo
     * @param toUsrId
     */
    @POST("usrOrder/payToFrd")
    Observable<CreateChansferOrderResult> createTransferOrder(@Query("money") double money, @Query("orderMemo") String orderMemo, @Query("toUsrId") String toUsrId);

    /**
     * 获取当前用户的钱包信息
     *
     * @return
     */
    @POST("usrMoney/get")
    Observable<UserWalletInfoResult> usrMoneyGet();

    /**
     * 判断当前用户是否设置了此支付密码
     *
     * @return
     */
    @POST("usrMoney/isPayPwdSeted")
    Observable<UsrMoneySaveUpdatePayPassordResult> isPayPwdSeted();

    /**
     * 新注册用户设置支付密码
     *
     * @param tradePassword 支付密码
     * @param code
     */
    @FormUrlEncoded
    @POST("usrMoney/saveUpdatePayPassord")
    Observable<UsrMoneySaveUpdatePayPassordResult> saveUpdatePayPassord(@Field("tradePassword") String tradePassword
            , @Field("code") String code);

    /**
     * 校验身份证号是否与已认证的身份证号一致
     *
     * @return
     */
    @FormUrlEncoded
    @POST("usrMoney/psnValidate")
    Observable<UsrMoneySaveUpdatePayPassordResult> psnValidate(@Field("code") String code, @Field("psnCardId") String psnCardId);

    /**
     * 旧支付密码重置为新支付密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("usrMoney/resetNewPayPwdByOldPayPwd")
    Observable<UsrMoneySaveUpdatePayPassordResult> resetNewPayPwdByOldPayPwd(@Field("newPayPwd") String newPayPwd, @Field("oldPayPwd") String oldPayPwd);

    /**
     * 校验支付密码
     *
     * @param tradePassword
     */
    @FormUrlEncoded
    @POST("usrMoney/payPwdValidate")
    Observable<PayPassordCheckResult> payPwdValidate(@Field("tradePassword") String tradePassword);


    /**
     * 创建充值订单 异步调用
     *
     * @param money
     * @param orderMemo   订单备注
     * @param payTypeFlag 支付类型
     * @return
     */
    @POST("usrOrder/rechargeSave")
    Observable<CreateRechargeOrderResult> createRechargeOrder(@Query("money") double money, @Query("orderMemo") String orderMemo, @Query("payTypeFlag") int payTypeFlag);


    /**
     * 查详情 获取活动详情接口
     *
     * @return
     */
    @POST("actInfo/{id}")
    Observable<GroupActivityDetailResult> getGroupActivityDetail(@Path("id") String id);

    /**
     * 查列表 获取活动列表接口
     *
     * @param groupId
     * @return
     */
    @FormUrlEncoded
    @POST("actInfo/findPage")
    Observable<GroupActivityListResult> getGroupActivityList(@Field("groupId") String groupId, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 用户报名参团接口
     *
     * @param userId //口令访问用户ID
     * @param actId  //活动ID
     * @return
     */
    @FormUrlEncoded
    @POST("actUser/add")
    Observable<GroupActivityJoinResult> joinGroupActivity(@Field("userId") String userId, @Field("actId") String actId);

    /**
     * 通过输入的密码 支付活动费用
     *
     * @param actId
     * @param payTypeFlag
     * @param encryptPwd  密码 需要加密
     * @return
     */
    @FormUrlEncoded
    @POST("pay/act/payAct")
    Observable<PayActResult> payAct(@Field("actId") String actId, @Field("payTypeFlag") String payTypeFlag, @Field("encryptPwd") String encryptPwd);

    /**
     * 查询是否有更多行程
     * usrId：当前用户ID
     *
     * @return
     */
    @FormUrlEncoded
    @POST("travelDetials/findPagesByObjsYourSelf")
    Observable<TravelPlanResult> getMorePlan(@Field("usrId") String usrId, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 保存用户行程
     * usrId：保存者
     * beginAddr    开始地址
     * beginXpos    开始位置x坐标
     * beginYpos    开始位置y坐标
     * endAddr  结束地址
     * endXpos  结束位置x坐标
     * endYpos  结束位置y坐标
     * travelMainAddrs  主要路线
     * evalDates    行程天数
     * driveCar 是否需要车辆
     * sn   路线序列号
     * beginDate    出发时间
     * carSys   用车体系  非必填项
     * carType  车型 非必填项
     * travelPeople 是否需要随团导游
     * travelCar    行程是否需要车
     *
     * @return
     */

    @FormUrlEncoded
    @POST("travelDetials/save")
    Observable<SaveTravelDetailResult> saveTravelDetails(@Field("usrId") String usrId,
                                                         @Field("beginAddr") String beginAddr,
                                                         @Field("beginXpos") Double beginXpos,
                                                         @Field("beginYpos") Double beginYpos,
                                                         @Field("endAddr") String endAddr,
                                                         @Field("endXpos") Double endXpos,
                                                         @Field("endYpos") Double endYpos,
                                                         @Field("travelMainAddrs") String travelMainAddrs,
                                                         @Field("evalDates") Integer evalDates,
                                                         @Field("driveCar") Boolean driveCar,
                                                         @Field("sn") String sn,
                                                         @Field("beginDate") String beginDate,
                                                         @Field("carSys") String carSys,
                                                         @Field("carType") String carType,
                                                         @Field("travelPeople") Boolean travelPeople,
                                                         @Field("travelCar") Boolean travelCar);

    /**
     * 删除行程（修改行程状态）
     */
    @FormUrlEncoded
    @POST("travelDetials/deleteByUpdateItStatus")
    Observable<DeleteTravelResult> deleteTravelDetail(@Field("id") String id,
                                                      @Field("itStatus") int itStatus);


    /**
     * 更换关联的固定手机号码
     *  usrId（用户id）
     *  code（当前手机短信）
     *  newMobile（新手机）
     *  newCode（新手机短信）
     * @return
     */
    @FormUrlEncoded
    @POST("user/changeMobile")
    Observable<BindingPhone> changeMobile(@Field("usrId") String userId,
                                          @Field("code") String code,
                                          @Field("newMobile") String newMobile,
                                          @Field("newCode") String newCode);

    /**
     * 短信支付
     * @return
     */
    @FormUrlEncoded
    @POST("userOrder/payForOrder")
    Observable<SmsOrPayResult> smsPayResult(@Field("code") String code,
                                            @Field("orderNo") String orderNo,
                                            @Field("useYyblBi") boolean useYyblBi);
    /**
     * 短信登录
     * @return
     */
    @FormUrlEncoded
    @POST("mobLogin")
    Observable<LoginResult> smsLoginResult(@Field("phone") String phone,
                                      @Field("code") String code);

    //    账号密码登录
    @FormUrlEncoded
    @POST("login")
    Observable<LoginResult> Login(@Field("code") String code,
                                  @Field("passwd") String passwd);

    //    手机号验证码登录或注册
    @FormUrlEncoded
    @POST("appLogin")
    Observable<LoginResult> LoginOrRegister(@Field("mobile") String mobile,
                                            @Field("code") String code);

    //    设置密码
    @FormUrlEncoded
    @POST("login")
    Observable<LoginResult> SettingPassWord(@Field("userId") String userId,
                                            @Field("pw") String pw);

    /**
     * 根据经纬度查询帖子列表
     * 参数
     * ：
     * usrId（当前用户id）
     * currXpos（当前位置x坐标）
     * currYpos（当前位置y坐标）
     * destlatiTude（用户输入的地址位置纬度）
     * destLongTude（用户输入的地址位置经度）
     * bbsLineId（行程号）
     * page
     * pageSize
     * orderByFlag（排序字段）
     * sn (行程序列号)
     * @return
     */

    @FormUrlEncoded
    @POST("usrBbs_v3/findByObjs")
    Observable<PostListResult> getPostListOnRoad(@Field("usrId") String usrId,
                                                 @Field("currXpos") String currXpos,
                                                 @Field("currYpos") String currYpos,
                                                 @Field("destlatiTude") String destlatiTude,
                                                 @Field("destLongTude") String destLongTude,
                                                 @Field("bbsLineId") String bbsLineId,
                                                 @Field("page") int page,
                                                 @Field("pageSize") int pageSize,
                                                 @Field("orderByFlag") int orderByFlag,
                                                 @Field("sn") Long sn);

    /**
     * 校验当前token
     *
     * @return
     */
    @POST("valiToken")
    Observable<ValidateTokenResult> valiToken();

    /**
     * 查询一个好友的信息
     * thirdId 好友的三方id
     * usrId   当前用户id
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/findFriends/thirdId/{thirdId}")
    Observable<FindOneFriendResult> findFriends(@Path("thirdId") String thirdId, @Field("usrId") String usrId);

    /**
     * 提现
     * id 用户ID
     * money    提现的金额
     * code
     *
     * @return
     */
    @FormUrlEncoded
    @POST("tx/save")
    Observable<WalletCashResult> cashPersonMoney(@Field("id") String userId,
                                                 @Field("money") BigDecimal money,
                                                 @Field("code") String code);

    /**
     * 绑定手机号
     * <p>
     * 参数：
     * usrId 当前登陆人员的ID
     * mobile 手机号
     * code 验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/mobileValidate")
    Observable<BindingPhone> BindPhoneNumber(@Field("usrId") String userId,
                                             @Field("mobile") String mobile,
                                             @Field("code") String code);


    /**
     * 发送短信验证码
     * 参数：
     * <p>
     * mobile 手机号
     * vCode 图形验证码
     * randomKey 图形验证码的随机码
     *
     * @return
     */
    @POST("sendMobileCode/getAliMobileCode")
    Observable<SmsOrPayResult> getSmsCode(@Query("mobile") String mobile,
                                          @Query("vCode") String vCode,
                                          @Query("randomKey") String randomKey);

    /**
     * The same request with the mobile alone, for screens that ask no picture code.
     */
    @POST("sendMobileCode/getAliMobileCode")
    Observable<SmsOrPayResult> getSmsCode(@Query("mobile") String mobile);

    /**
     * 提现账户列表 查询
     * 参数：
     * userId （当前登陆人员ID）
     *
     * @return
     */
    @FormUrlEncoded
    @POST("card/findList")
    Observable<CashNumListResult> getCardAccountList(@Field("userId") String userId);

    /**
     * 查看默认的账户
     * 参数 userId  当前登陆人员ID
     *
     * @return
     */
    @FormUrlEncoded
    @POST("card/defaultCard")
    Observable<DefalutAliAccountResult> defaultCard(@Field("userId") String userId);


    /**
     * 忘记密码
     * 参数：
     * mobile         手机号
     * passwd         登录密码
     * code           验证码
     **/

    @FormUrlEncoded
    @POST("reSetPwd")
    Observable<ForgetPwdResult> getForgerPwdResult(@Field("mobile") String mobile,
                                                   @Field("passwd") String passwd,
                                                   @Field("code") String code);

    /**
     * 按密码提现
     * 参数：
     * cardId （支付宝或者银行卡唯一ID）
     * encryptPwd （加密密码）
     * money  (提现金额)
     *
     * @return
     */
    @POST("tx/saveByPwd")
    Observable<CreateRechargeOrderResult> getCashByPwd(@Query("cardId") String cardId, @Query("encryptPwd") String encryptPwd, @Query("money") BigDecimal money);

    /**
     * 使用钱包余额支付订单
     * encryptPwd （加密密码）
     * orderNo （订单号）
     */
    @POST("usrOrder/payUseQianbao")
    Observable<CreateRechargeOrderResult> payUseQianbao(@Query("encryptPwd") String encryptPwd, @Query("orderNo") String orderNo);

    /**
     * 咨询医生列表
     *
     * @return
     */

    @FormUrlEncoded
    @POST("doctor/ajaxAskDoctorList")
    Observable<DocContactListInfo> contactDoctorList(@Field("usrId") String usrId);

    //    根据三方ID查询医生
    @FormUrlEncoded
    @POST("doctor/findDoctorByThirdId")
    Observable<DoctorByThirdIdResult> findDoctorByThirdId(@Field("thirdId") String thirdId);


    /**
     * 更改收藏的文本内容
     * <p>
     * collceId 收藏的id
     * collceDetailId 当前详情id
     * msgText 文本数据
     *
     * @return
     */

    @FormUrlEncoded
    @POST("collce/changeCollceText")
    Observable<ChangeCollceTextResult> ChangeCollceText(@Field("collceId") String collceId,
                                                        @Field("collceDetailId") String collceDetailId,
                                                        @Field("msgText") String msgText);

    /*
    个人修改登陆密码
    参数：
     usrId     用户ID
     oldPasswd 旧密码
     passwd    新密码
    * */
    @FormUrlEncoded
    @POST("changePwd")
    Observable<ForgetPwdResult> ChangePwd(@Field("usrId") String usrId,
                                          @Field("oldPasswd") String oldPasswd,
                                          @Field("passwd") String passwd);


    /**
     * 邀请通讯录好友
     * <p>
     * 请求参数；
     * usrId    当前登录人员id
     * friendMobile    好友手机号
     */
    @FormUrlEncoded
    @POST("webSend/sendToMyFriend")
    Observable<InviteContactResult> inviteContact(@Field("usrId") String usrId, @Field("friendMobile") String friendMobile);


    /**
     * 根据手机号查询用户
     * <p>
     * 参数：
     * mobiles     手机号
     *
     * @return
     */

    @FormUrlEncoded
    @POST("user/findListByMobile")
    Observable<ContactRows> getLocalContacs(@Field("mobiles") String mobile);


    /**
     * 添加好友
     * <p>
     * 参数： userId 登陆人员id
     * <p>
     * friendThirdId    友人的thirdId
     * reason    申请理由
     */

    @FormUrlEncoded
    @POST("friendInfo/addFriend")
    Observable<ApplyFriendResult> applyFriend(@Field("userId") String userId, @Field("friendThirdId") String thirdId,
                                              @Field("reason") String reason);

    //    关注用户
    @FormUrlEncoded
    @POST("usrAttention/save")
    Observable<ConcernResult> addConcern(@Field("usrId") String usrId, @Field("attId") String attId);

    //    取消关注
    @FormUrlEncoded
    @POST("usrAttention/delete")
    Observable<ConcernResult> cancelConcern(@Field("usrId") String usrId, @Field("attId") String attId);

    /**
     * 分页查询收藏的消息列表
     * pageSize   个数
     * page      页数
     * usrId    当前登录人员id
     *
     * @return
     */
    @FormUrlEncoded
    @POST("collce/viewFindPage")
    Observable<CollectListResult> getCollectMessageList(@Field("usrId") String userId,
                                                        @Field("page") int page,
                                                        @Field("pageSize") int pageSize);

    //    删除收藏
    @FormUrlEncoded
    @POST("collce/delUsrCollce")
    Observable<DeleteCollectResult> deleteCollectMessage(@Field("usrId") String usrId,
                                                         @Field("collceId") String collceId);

    //    是否已经实名认证
    @FormUrlEncoded
    @POST("auth/valAuth")
    Observable<UserAuthResult> checkIsAuth(@Field("usrId") String usrId);


    /**
     * 获取用户信息
     * <p>
     * 参数：
     * usrId 当前登陆人员的ID
     *
     * @return
     */

    @FormUrlEncoded
    @POST("user/findById")
    Observable<UsrInfo> getUserInfo(@Field("usrId") String userId);

    //    根据用户ID获取用户信息
    @POST("usrinfo/{id}")
    Observable<GenernalUser> getUserInfoByUserId(@Path("id") String id);

    /**
     * Sends the keys userid, spelled in lower case unlike the usrId used by most methods, and cnt.
     * Because cnt is a boxed Integer, passing null leaves cnt out of the body, while passing 0
     * sends cnt=0; callers who need an explicit zero must not use null. The reply is a raw Map
     * with no typed result class, so callers read entries by key and cast the values themselves.
     * changeFriendName replies the same way.
     */
    @FormUrlEncoded
    @POST("usrinfo/activeCnt")
    Observable<Map> activeCnt(@Field("userid") String userid, @Field("cnt") Integer cnt);


    /**
     * 驾驶证认证
     * usrId 当前登陆人员ID
     * drivingNo  驾驶证号
     * licenseDate 开始时间
     * drivingType  准驾车型
     * beenDriving
     * img1  图像地址
     * img2 图象地址
     * isPublic
     */

    @FormUrlEncoded
    @POST("usrDriving/save")
    Observable<DriverRenzheng> saveDriver(@Field("usrId") String userId,
                                          @Field("drivingNo") String drivingNo,
                                          @Field("licenseDate") String licenseDate,
                                          @Field("drivingType") String drivingType,
                                          @Field("beenDriving") int beenDriving,
                                          @Field("img1") String img1,
                                          @Field("img2") String img2,
                                          @Field("isPublic") int isPublic);

    /**
     * 个人驾驶证编辑接口
     * <p>
     * id 主键ID
     * drivingNo (String) 驾驶证号
     * licenseDate (String)  开始时间
     * drivingType  准驾车型
     * beenDriving
     * img1 (String) 图象地址
     * img2 (String)  图象地址
     * isPublic
     * updateFields(String)  需要更新的字段
     */

    @FormUrlEncoded
    @POST("usrDriving/update")
    Observable<DriverRenzheng> updateDriver(@Field("id") String id,
                                            @Field("drivingNo") String drivingNo,
                                            @Field("licenseDate") String licenseDate,
                                            @Field("drivingType") String drivingType,
                                            @Field("beenDriving") int beenDriving,
                                            @Field("img1") String img1,
                                            @Field("img2") String img2,
                                            @Field("isPublic") int isPublic,
                                            @Field("updateFields") String updateFields);

    /**
     * 获取当前用户的所有驾驶证列表
     * <p>
     * 参数：
     * usrId （当前登陆人员ID）
     *
     * @return
     */
    @FormUrlEncoded
    @POST("usrDriving/findUsrDrivings")
    Observable<FindUsrDrivings> findDrivings(@Field("usrId") String usrId);


    /**
     * 分页查询当前用户的历史路线
     * 参数：
     * usrId           当前登陆的人员ID
     * lineType        行程类型
     * page            当前页
     * pageSize        页面大小
     *
     * @return
     */

    @FormUrlEncoded
    @POST("travelLine/findPagesByUsrId")
    Observable<HistoryRoadsResult> getHistoryRoadLines(@Field("page") int page,
                                                       @Field("pageSize") int pageSize,
                                                       @Field("lineType") String lineType,
                                                       @Field("usrId") String usrId
    );

    /**
     * 保存当前所在位置相关信息
     * 参数：usrId,posX,posY,posAddr
     */
    @FormUrlEncoded
    @POST("usrPostion/save")
    Observable<SavePositionResult> saveCurrentPostion(@Field("usrId") String userId,
                                                      @Field("posX") Double posX,
                                                      @Field("posY") Double posY,
                                                      @Field("posAddr") String posAddr);

    /**
     * 根据医生ID查询服务价格
     * 参数：doctorId
     */

    @POST("doctorsServicePrice/findByDoctorId/{doctorId}")
    Observable<ServicePriceInfo> findServicePriceByDoctorId(@Path("doctorId") String doctorId);

    /**
     * 通过用户的三方ID  获取用户详细信息的方法
     */

    @POST("user/findFriends/thirdId/{thirdId}")
    Observable<UserInfoResult> getGeneralUser(@Path("thirdId") String thirdId);

    /**
     * 查询当前用户通讯录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/findFriends")
    Observable<ContactList> findFriends(@Field("usrId") String usrId);

    //    同步通讯录用的同步请求
    @FormUrlEncoded
    @POST("user/findFriends")
    Call<ContactList> getContactListByTongbu(@Field("usrId") String usrId);

    //    查询群成员
    @FormUrlEncoded
    @POST("user/findGroupUser")
    Observable<GroupMembersResult> findGroupUser(@Field("usrId") String usrId,
                                                 @Field("groupId") String groupId);


    /**
     * Takes no arguments, so neither the URL nor the empty POST body names a user. The same holds
     * for findUserDefaultCard, usrMoneyGet, isPayPwdSeted, valiToken, findScorllImg and
     * getAppVersionInfo. Card rows come back in Card_MagList_Result, while the single-card calls
     * (defaultCard, delete, save) all reply with Card_Mag_Result. deleteUserCardById is the one
     * DELETE in the interface and passes its id as a query value rather than a form field.
     */
    @POST("cardMag/findList")
    Observable<Card_MagList_Result> findUserCardList();


    /**
     * 查询用户的一条默认银行卡记录
     *
     * @return
     */
    @POST("cardMag/defaultCard")
    Observable<Card_Mag_Result> findUserDefaultCard();


    /**
     * 删除一张银行卡片
     *
     * id 当前银行卡的id
     * code 验证码
     */
    @FormUrlEncoded
    @POST("cardMag/delCard")
    Observable<Card_Mag_Result> deleteUserCard(@Field("id") String id,
                                               @Field("code") String code);


    /**
     * 删除一张银行卡片
     *
     * @id 当前银行卡的id
     */
    @DELETE("cardMag/deleteById")
    Observable<Card_Mag_Result> deleteUserCardById(@Query("id") String id);


    /**
     * 保存银行卡
     *
     * usrId 用户id
     * cardType 卡类型
     * cardNo 卡号
     */
    @FormUrlEncoded
    @POST("cardMag/save")
    Observable<Card_Mag_Result> saveCardMag(@Field("usrId") String usrId,
                                            @Field("cardType") int cardType,
                                            @Field("cardNo") String cardNo);


    /**
     * Posts usrId alone and parses the reply into the same PostDetailResult type that
     * getPostDetail uses, so one handler can read both answers. Unlike getPostDetail, no post id
     * or time value is sent; usrId is the only input. A null usrId would leave an empty form body.
     */
    @FormUrlEncoded
    @POST("usrBbs_v2/findLastBbsUnder48")
    Observable<PostDetailResult> findLastBbsUnder48(@Field("usrId") String usrId);

    /**
     * Sends only bbsId. Nothing about the share itself, such as a count or destination, is part of
     * the request, so calling it twice sends two identical requests. Any deduplication of repeated
     * shares would have to happen outside this call. The reply type SharePostResult is not used by
     * any other method here.
     */
    @FormUrlEncoded
    @POST("usrBbs_v2/updateShareTimes")
    Observable<SharePostResult> updateShareTimes(@Field("bbsId") String bbsId);

    //    帖子详情
    @FormUrlEncoded
    @POST("usrBbs_v2/findById")
    Observable<PostDetailResult> getPostDetail(@Field("id") String id,
                                               @Field("usrId") String usrId);

    //    发布帖子
    @FormUrlEncoded
    @POST("usrBbs_v2/save")
    Observable<fabuPostResult> fabuPost(@Field("usrId") String usrId,
                                        @Field("beforedBbsId") String beforedBbsId,
                                        @Field("currXpos") double currXpos,
                                        @Field("currYpos") double currYpos,
                                        @Field("currAddr") String currAddr,
                                        @Field("usrMsg") String usrMsg,
                                        @Field("praiseTotal") int praiseTotal,
                                        @Field("commentsTotal") int commentsTotal,
                                        @Field("createTime") long createTime,
                                        @Field("attachNum") int attachNum);

    //    我的照片列表
    @FormUrlEncoded
    @POST("usrBbs_v2/findMyPhotos")
    Observable<MyPhotoListResult> getMyPhotoList(@Field("usrId") String usrId,
                                                 @Field("page") int page,
                                                 @Field("pageSize") int pageSize);

    //    我的云相册
    @FormUrlEncoded
    @POST("myCloudPhotos/findMyPhotos")
    Observable<MyCloudPhotosResult> findMyCloudPhotos(@Field("usrId") String usrId,
                                                      @Field("page") int page,
                                                      @Field("pageSize") int pageSize);

    //    删除云相册照片
    @FormUrlEncoded
    @POST("myCloudPhotos/delete")
    Observable<MyCloudPhotosDeleteResult> myCloudPhotosDelete(@Field("ids") String ids);


    /**
     * Saves a text message into the user's collection as a form post. type is a primitive int and
     * msgTime a primitive long, so both are always present; a msgTime of 123456789 is written as
     * msgTime=123456789, with no formatting applied. unid, unname, msgUsrId and msgText drop out
     * when null. saveCollceAddr and SaveCollceUrl share usrId, type, unid, unname, msgUsrId and
     * msgTime with this method and differ only in their content keys.
     */
    @FormUrlEncoded
    @POST("collce/saveCollceText")
    Observable<SaveCollectResult> saveCollceText(@Field("usrId") String usrId,
                                                 @Field("type") int type,
                                                 @Field("unid") String unid,
                                                 @Field("unname") String unname,
                                                 @Field("msgUsrId") String msgUsrId,
                                                 @Field("msgText") String msgText,
                                                 @Field("msgTime") long msgTime);

    /**
     * Location variant of the collection save. latitude and longitude are primitive doubles,
     * always present and written in Java's default double text: 31.5 becomes latitude=31.5 and 0.0
     * becomes latitude=0.0. A value of magnitude below 0.001, such as 0.0001, is written as
     * 1.0E-4. addr carries the readable text and is omitted when null. saveHomePostion, by
     * contrast, takes boxed Double coordinates that may be null and names them addressX and
     * addressY.
     */
    @FormUrlEncoded
    @POST("collce/saveCollceAddr")
    Observable<SaveCollectResult> saveCollceAddr(@Field("usrId") String usrId,
                                                 @Field("type") int type,
                                                 @Field("unid") String unid,
                                                 @Field("unname") String unname,
                                                 @Field("msgUsrId") String msgUsrId,
                                                 @Field("latitude") double latitude,
                                                 @Field("longitude") double longitude,
                                                 @Field("addr") String addr,
                                                 @Field("msgTime") long msgTime);


    /**
     * Multipart upload where each map key becomes a part name and each RequestBody value becomes that part.
     * Retrofit throws before sending if the map, a key or a value is null. Unlike saveCollceText
     * and saveCollceAddr, every field, including usrId and type, must come from the map entries.
     */
    @Multipart
    @POST("collce/saveCollceFile")
    Observable<SaveCollectResult> saveCollceFile(@PartMap Map<String, RequestBody> identityBack);

    /**
     * Collects a link, photo or video item as eleven form keys, with type and collceType sent as
     * two separate always-present ints. videoLen and msgTime are primitive longs, so even an item
     * with no video still sends videoLen, for example videoLen=0. A null vidUrl, phoUrl or urlName
     * is simply left out. The Java parameter userId is written under the key usrId.
     */
    @FormUrlEncoded
    @POST("collce/saveCollceUrl")
    Observable<SaveCollceUrlResult> SaveCollceUrl(@Field("usrId") String userId,
                                                  @Field("type") int type,
                                                  @Field("collceType") int collceType,
                                                  @Field("unid") String unid,
                                                  @Field("unname") String unname,
                                                  @Field("msgUsrId") String msgUsrId,
                                                  @Field("urlName") String urlName,
                                                  @Field("phoUrl") String phoUrl,
                                                  @Field("vidUrl") String vidUrl,
                                                  @Field("videoLen") long videoLen,
                                                  @Field("msgTime") long msgTime);


    /**
     * Pages travel details by address. page and pageSize are always-sent ints. currXpos and
     * currYpos are boxed Double, so a caller without a current position can pass null and both
     * keys are omitted instead of being sent as 0.0. getTravelListByObj posts its criteria as
     * multipart parts from a map to another path, so nothing checks its keys against the names
     * used here.
     */
    @FormUrlEncoded
    @POST("travelDetials/findByAddr")
    Observable<TravelListResult> getTravelListByAddr(@Field("page") int page,
                                                     @Field("pageSize") int pageSize,
                                                     @Field("usrId") String usrId,
                                                     @Field("addr") String addr,
                                                     @Field("currXpos") Double currXpos,
                                                     @Field("currYpos") Double currYpos);

    //    按条件查询行程列表
    @Multipart
    @POST("travelDetials/findByObjsV3")
    Observable<TravelListResult> getTravelListByObj(@PartMap Map<String, RequestBody> details);

    //    用户通过手机号或者是QQ号来搜索用户
    @FormUrlEncoded
    @POST("user/findPageByCode")
    Observable<GeneralUserByMobile> findUsersByPhoneOr(@Field("code") String code);


    /**
     * Deletes a comment using only its id; no usrId is sent. deletePost and deleteCollectMessage,
     * by contrast, both send usrId together with the identifier. A null id is dropped, leaving a
     * form body with no entries. The reply is DeleteCommentResult, separate from the
     * DeleteLineResult used by the route and point deletions.
     */
    @FormUrlEncoded
    @POST("commentsBbs/delete")
    Observable<DeleteCommentResult> deleteCommentById(@Field("id") String id);


    /**
     * 上传头像
     *
     * @param userFile
     * @return
     */
    @Multipart
    @POST("psnPhoto/upload")
    Observable<PostUpPhotoResult> uploadHeadImage(@PartMap Map<String, RequestBody> userFile);

    /**
     * Targets the same psnPhoto/upload path as uploadHeadImage, but the reply is decoded into
     * UploadPhoto from another package instead of PostUpPhotoResult. The two methods therefore
     * send identical requests for identical maps and differ only in which class the converter
     * fills. If the reply's shape changes, both classes are affected. Part names come solely from
     * the map's keys, so callers must use whatever keys the endpoint reads.
     */
    @Multipart
    @POST("psnPhoto/upload")
    Observable<UploadPhoto> uploadImage(@PartMap Map<String, RequestBody> userFile);

    //    上传相册背景图
    @Multipart
    @POST("psnPhoto/uploadBack")
    Observable<PostUpPhotoResult> uploadPhotoBackgroundImage(@PartMap Map<String, RequestBody> userFile);

    @Multipart
    @POST("photosBbs/upload")
    Observable<PostUpPhotoResult> uploadPostImage(@PartMap Map<String, RequestBody> userFile);

    /**
     * Sends a post and its media in one multipart request. fabuPost, by contrast, sends post
     * values as a form, includes an attachNum count and carries no file content. Because
     * everything here comes from one map, any text values the endpoint needs must be added as
     * entries too, for example a RequestBody built from a string under that value's key. The map
     * gives no compile-time check of which keys are present.
     */
    @Multipart
    @POST("usrBbs_v2/saveWithMedias")
    Observable<PostUpVideoResult> uploadVideoPost(@PartMap Map<String, RequestBody> userFile);

    /**
     * Uploads contact data as multipart parts taken from the map. The parameter is named page, but
     * that Java identifier plays no part in the request; only the map's keys become part names,
     * and each value is written as given. Entries are sent in the map's iteration order, so a
     * LinkedHashMap keeps the parts in insertion order, while a HashMap does not.
     */
    @Multipart
    @POST("usrFriendMobile/saveLots")
    Observable<UploadContactResult> uploadContact(@PartMap Map<String, RequestBody> page);

    //    发布群活动
    @Multipart
    @POST("actInfo/uploadImgBatchAndActInfo")
    Observable<GroupActivityFabuResult> fabuGroupActivity(@PartMap Map<String, RequestBody> actInfo);


    /**
     * 引导页面的滚动图
     *
     * @return
     */
    @POST("photosBbs/findScorllImg")
    Observable<FindFirstFragmentScrollImgs> findScorllImg();


    /**
     * 帖子点赞
     *
     * @param usrId
     * @param bbsId
     * @return
     */
    @FormUrlEncoded
    @POST("praiseBbs/save")
    Observable<ZanResult> addZan(@Field("usrId") String usrId, @Field("bbsId") String bbsId);


    /**
     * 提交帖子评论
     */
    @FormUrlEncoded
    @POST("commentsBbs/save")
    Observable<SaveCommentResult> saveComment(@Field("usrId") String userId,
                                              @Field("bbsId") String bbsId,
                                              @Field("pId") String pId,
                                              @Field("commentsMsg") String commentsMsg);

    /**
     * Takes the same usrId and bbsId pair as addZan but posts to a different path and replies with
     * SaveOrDeleteZanResult. cancelZan cannot be called with this pair: it sends a single key
     * named id instead of usrId and bbsId. Both keys here are Strings and drop out when null.
     */
    @FormUrlEncoded
    @POST("praiseBbs/saveOrDelete")
    Observable<SaveOrDeleteZanResult> saveOrDeleteZan(@Field("usrId") String usrId,
                                                      @Field("bbsId") String bbsId);

    /**
     * Sends one key named id and reuses ZanResult, the reply type of addZan. Handling written for
     * the addZan reply type therefore reads this reply too. The id is never checked by the client;
     * a null id leaves an empty form body.
     */
    @FormUrlEncoded
    @POST("praiseBbs/delete")
    Observable<ZanResult> cancelZan(@Field("id") String id);

    //    分页查询帖子的点赞用户
    @FormUrlEncoded
    @POST("praiseBbs/findPagesByBbsId")
    Observable<ZanListResult> getZanUserList(@Field("page") int page,
                                             @Field("pageSize") int pageSize,
                                             @Field("bbsId") String bbsId);


    /*
   保存或更新默认的地址
   参数：
   usrId   当前用户ID
    address    描述性地址
    addressX   位置x
    addressY   位置y
*/
    @FormUrlEncoded
    @POST("homePostion/saveOrUpdate")
    Observable<SavePositionResult> saveHomePostion(@Field("usrId") String usrId,
                                                   @Field("addressX") Double addressX,
                                                   @Field("addressY") Double addressY,
                                                   @Field("address") String address);

    /*
查询当前登录用户保存的地址
参数：
usrId   当前用户ID
*/
    @FormUrlEncoded
    @POST("homePostion/findByUsrId")
    Observable<CheckAddressResult> checkHomePostion(@Field("usrId") String usrid);


    /*
    获取线路的详细信息
    参数: usrId:当前登录人员
    bbsLineId:线路ID
*/
    @FormUrlEncoded
    @POST("usrBbs_v2/findBbsLines")
    Observable<SerialPostListResult> getSerialsList(@Field("usrId") String usrId,
                                                    @Field("bbsLineId") String lineId);

    //    分页查询帖子评论
    @FormUrlEncoded
    @POST("commentsBbs/findPagesByBbsId")
    Observable<CommentListResult> findCommentById(@Field("bbsId") String bbsId,
                                                  @Field("page") int page,
                                                  @Field("pageSize") int pageSize);

    /*
   删除路线接口
参数：usrId    sn行程号
*/
    @FormUrlEncoded
    @POST("travelLine/delete")
    Observable<DeleteLineResult> deleteLine(@Field("usrId") String usrId,
                                            @Field("sn") Long sn);

    /*
   删除线路中的某一个点
参数：usrId    id为当前的点ID
*/
    @FormUrlEncoded
    @POST("usrBbs/delete")
    Observable<DeleteLineResult> deletePost(@Field("usrId") String usrId,
                                            @Field("id") String id);


    /*
 批量保存路线
*/

    @Multipart
    @POST("travelLine/saveLots")
    Observable<SaveLocationLineResult> saveLocationsLine(@PartMap Map<String, RequestBody> travelLine);


/*
 根据手机号判断该用户是否注册了
参数：mobile：phone号码
*/

    @FormUrlEncoded
    @POST("usrinfo/findObjByMobile")
    Observable<GeneralUserByMobile> getUserByMobile(@Field("mobile") String mobile);


//    当扫描二维码的时候  访问用户信息

    /*
  	根据二维码主体数据  查询主体信息
参数：url
*/
    @FormUrlEncoded
    @POST("weixin/findObjByUrl")
    Observable<QRCodeResult> findUserByQRCode(@Field("url") String url);

    /*
保存版本信息
参数：version,versionName,versionDetail
*/
    @FormUrlEncoded
    @POST("appVersion/save")
    Observable<AppVersionResult> saveAppVersionInfo(@Field("version") int version,
                                                    @Field("versionName") String versionName,
                                                    @Field("versionDetail") String versionDetail);


    /**
     * 获取当前用户的短信验证码
     * 参数：
     * usrId 当前用户ID
     *
     * @return
     */
    @FormUrlEncoded
    @POST("sendMobileCode/getUserCode")
    Observable<SmsOrPayResult> getUserCode(@Field("usrId") String usrId);


    /*
微信支付订单
参数： orderNo:订单号
*/
    @FormUrlEncoded
    @POST("pay/weixin/wxpay")
    Observable<PayActResult> getPrepayId(@Field("orderNo") String orderNo);


    /**
     * Posts usrId, usrName, strBirthDay and useSex to user/updateUser, the same path as the
     * single-key UpdateUser methods below. useSex is a primitive int, so this call always includes
     * useSex alongside name and birthday. strBirthDay is sent as the exact text given, since
     * Retrofit applies no date formatting to a String. A null usrName or strBirthDay drops only
     * that key.
     */
    @FormUrlEncoded
    @POST("user/updateUser")
    Observable<UpdateUserResult> addUserRegisterinfo(@Field("usrId") String usrId,
                                                     @Field("usrName") String usrName,
                                                     @Field("strBirthDay") String strBirthDay,
                                                     @Field("useSex") int useSex
    );

    /**
     * Posts identity data with a code and no image keys to auth/save. saveAuth instead posts two
     * image values and no code to auth/noCodeSave. Both return AuthSaveResult. All four values
     * here are Strings and each is dropped from the body when null.
     */
    @FormUrlEncoded
    @POST("auth/save")
    Observable<AuthSaveResult> saveAuthinfo(@Field("usrId") String usrId,
                                            @Field("usrName") String usrName,
                                            @Field("usrCardId") String usrCardId,
                                            @Field("code") String code
    );

/*

获取图形验证码
参数：randomKey：随机刷新码
 */
    @FormUrlEncoded
    @POST("validate/appValidationCode")
    Observable<ResponseBody> getImgCode(@Field("randomKey") String randomKey);


/*
查询悠医币余额
参数：userId 当前用户id
*/
    @FormUrlEncoded
    @POST("userMoney/get")
    Observable<Money> getUserMoney(@Field("userId") String userId);

    /*
分享活动到帖子   userId:当前用户id    actId:活动id
*/
    @FormUrlEncoded
    @POST("actInfo/shareToBbs")
    Observable<SyncOnroadResult> shareToBbs(@Field("userId") String userId, @Field("actId") String actId);


    /**
     * 注册
     * <p>
     * 参数： mobile passwd code
     */

    @FormUrlEncoded
    @POST("register")
    Observable<RegisterResult> toRegister(@Field("mobile") String phone,
                                          @Field("passwd") String password,
                                          @Field("code") String code);

    //    分页查询用户的提问列表
    @FormUrlEncoded
    @POST("question/findListByUsrid")
    Observable<QuestionListResult> getQuestionList(@Field("usrid") String usrid,
                                                   @Field("page") int page,
                                                   @Field("pageSize") int pageSize);

    //    钱包收支明细
    @FormUrlEncoded
    @POST("usrMoney/page")
    Observable<UsrMoneyCostDetailResult> usrMoneyCostDetail(@Field("page") int page,
                                                            @Field("pageSize") int pageSize);

    //    推送消息给所有接收者
    @FormUrlEncoded
    @POST("jpush/sendAllMessage")
    Observable<JpushAllResult> sendJpushAll(@Field("sendUsrId") String sendUsrId,
                                            @Field("receiverUsrId") String receiverUsrId,
                                            @Field("message") String message,
                                            @Field("sound") String sound);

    //    推送一条消息
    @FormUrlEncoded
    @POST("jpush/sendMessage")
    Observable<MessageResult> sendMessage(@Field("message") String message,
                                          @Field("receiverUserId") String receiverUserId,
                                          @Field("sendUserId") String sendUserId);


    /**
     * Sends only usrId and strBirthDay, so the body carries just those two keys and no other
     * profile key. Passing null for strBirthDay leaves a body with usrId alone.
     */
    @FormUrlEncoded
    @POST("user/updateUser")
    Observable<UpdateUserResult> UpdateUserBirth(@Field("usrId") String usrId,
                                                 @Field("strBirthDay") String strBirthDay
    );

    /**
     * useSex is a primitive int, so it cannot be omitted; 0 goes out literally as useSex=0, and a
     * caller has no way to send usrId without it.
     */
    @FormUrlEncoded
    @POST("user/updateUser")
    Observable<UpdateUserResult> UpdateUserSex(@Field("usrId") String usrId,
                                               @Field("useSex") int useSex
    );

    /**
     * Sends the signature text as one form value. The form encoding percent-encodes it, so
     * characters such as & or = cannot split it into extra keys; for example a&b goes out as
     * signature=a%26b.
     */
    @FormUrlEncoded
    @POST("user/updateUser")
    Observable<UpdateUserResult> UpdateUserSign(@Field("usrId") String usrId,
                                                @Field("signature") String signature
    );

    /**
     * region is sent as one opaque string. Any structure inside it is neither parsed nor checked
     * here, and the exact text reaches the server as given.
     */
    @FormUrlEncoded
    @POST("user/updateUser")
    Observable<UpdateUserResult> UpdateUserRegion(@Field("usrId") String usrId,
                                                  @Field("region") String region
    );

    /**
     * The key is travels. Its value is a single string, so a caller holding several entries must
     * join them into that one text before calling; the interface offers no list form.
     */
    @FormUrlEncoded
    @POST("user/updateUser")
    Observable<UpdateUserResult> UpdateUserTravel(@Field("usrId") String usrId,
                                                  @Field("travels") String travels
    );

    /**
     * Sends usrName alone with usrId. addUserRegisterinfo sends the same key together with
     * strBirthDay and useSex in one request, while this call leaves those keys out of the body.
     */
    @FormUrlEncoded
    @POST("user/updateUser")
    Observable<UpdateUserResult> UpdateUserName(@Field("usrId") String usrId,
                                                @Field("usrName") String usrName
    );

    /**
     * 获取汽车品牌列表
     * site
     *
     * @return
     */
    @FormUrlEncoded
    @POST("carBrand/findCardBrand")
    Observable<CarListModel> getCarBrand(@Field("site") int site);

    /**
     * Lists cars by usrId. saveCar also keys on usrId, but updateCar addresses a car by a separate
     * id key, so an update is targeted by that id rather than by the user. The reply is MyCar,
     * while both writes reply with CarRenZheng.
     */
    @FormUrlEncoded
    @POST("usrCar/findMyCars")
    Observable<MyCar> findMyCar(@Field("usrId") String usrId);

    //    上传汽车照片
    @Multipart
    @POST("usrCar/upload")
    Observable<DriverPic> uploadCarImage(@PartMap Map<String, RequestBody> carfile);


    /**
     * 保存车辆信息
     * 参数：
     * usrId            用户ID
     * carType          车类型
     * carSerie         车系列
     * carNo            车牌
     * validityDate     车证起始时间
     *
     * @return
     */

    @FormUrlEncoded
    @POST("usrCar/save")
    Observable<CarRenZheng> saveCar(@Field("usrId") String userId,
                                    @Field("carSerie") String carSerie,
                                    @Field("carType") String carType,
                                    @Field("carNo") String carNo,
                                    @Field("validityDate") String validityDate,
                                    @Field("img1") String img1,
                                    @Field("img2") String img2,
                                    @Field("img3") String img3,
                                    @Field("img4") String img4,
                                    @Field("isPublic") int isPublic);

    /**
     * Takes the same nine car keys as saveCar, all except usrId, but addresses the record by id
     * and adds updateFields, matching the shape of updateDriver. isPublic is a primitive int and
     * is always sent, so even an update whose updateFields names only some keys still carries
     * isPublic. Null String values are left out of the body.
     */
    @FormUrlEncoded
    @POST("usrCar/update")
    Observable<CarRenZheng> updateCar(@Field("id") String id,
                                      @Field("carSerie") String carSerie,
                                      @Field("carType") String carType,
                                      @Field("carNo") String carNo,
                                      @Field("validityDate") String validityDate,
                                      @Field("img1") String img1,
                                      @Field("img2") String img2,
                                      @Field("img3") String img3,
                                      @Field("img4") String img4,
                                      @Field("isPublic") int isPublic,
                                      @Field("updateFields") String updateFields);


    /**
     * 上传驾驶证照片
     *
     * @return
     */
    @Multipart
    @POST("usrDriving/upload")
    Observable<DriverPic> uploadDriverImage(@PartMap Map<String, RequestBody> carfile);

    /**
     * Multipart upload for identity images under auth/upload. It replies with AuthPic from the
     * entity package, whereas uploadDriverImage and uploadCarImage reply with DriverPic. The map
     * parameter is named carfile in all three methods, but only the map's keys decide the part
     * names sent.
     */
    @Multipart
    @POST("auth/upload")
    Observable<AuthPic> uploadAuthImage(@PartMap Map<String, RequestBody> carfile);
}
