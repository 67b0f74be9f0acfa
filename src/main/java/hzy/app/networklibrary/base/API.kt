/*
 * Declares the Retrofit service for the app's server, whose paths fall under three role prefixes
 * (consumer/, horseman/ and merchant/) plus a few unprefixed areas such as user/, information/,
 * notice/, platform/ and payment/. Every method is an HTTP POST. All but three parameterless
 * methods send a form-urlencoded body built from their @Field parameters, and each returns an
 * RxJava 1 Observable of BaseResponse wrapping the bean the server sends back. The same action
 * often exists once per role, told apart by the Qs or Sj suffix, and several endpoints are reached
 * by more than one method that differ only in which fields they send. Paged lists take page and
 * limit, with limit defaults drawn from the companion constants.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.bean.DeliverPirceBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.GoodPhotoInfoBean
import hzy.app.networklibrary.bean.ManjianInfoBean
import hzy.app.networklibrary.bean.OrderCommentListInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.bean.PaotuiBasPriceInfo
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.bean.QsNumInfoBean
import hzy.app.networklibrary.bean.ShopDetailInfoBean
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean
import hzy.app.networklibrary.bean.ShopYhqListInfo
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.bean.TixianDetailBean
import hzy.app.networklibrary.bean.TongjiInfoBean
import hzy.app.networklibrary.bean.YuguOrderInfoBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface API {


    /**
     * The companion lets callers write API.PAGE_SIZE and the like. Inside the interface, bare
     * PAGE_SIZE and qualified API.PAGE_SIZE (as in jifenGoodListQs) resolve to the same constant.
     */
    companion object{
        /**
         * Default limit for most paged lists. qianbaoListQs, orderListQs, qianbaoList and carList
         * write a literal 10 instead, so changing this value does not change those four requests.
         */
        const val PAGE_SIZE:Int=10
        /**
         * Serves as both the default page and the default isRecommend flag in goodsListTuijian, so
         * a call with only a shopId asks for the first page of items with isRecommend=1.
         */
        const val PAGE_SIZE_ONE:Int=1
        /**
         * Default limit of goodsListTuijian. With PAGE_SIZE_ONE as the page, that call returns at
         * most three items unless the caller overrides it.
         */
        const val PAGE_SIZE_THREE:Int=3

        const val PAGE_SIZE_FOUR:Int=4

        /**
         * Default limit for getNewsList, goodCategoryListSj and manjianListSj, which fetch up to
         * 100 rows in one page instead of the usual 10.
         */
        const val PAGE_SIZE_HUNDRED:Int=100

        const val DURATION: Int = 100

    }

    /**
     * 发送验证码
     */
    @POST("consumer/user/send_code")
    @FormUrlEncoded
    fun sendCode(@Field("phone") phone:String,@Field("action") action:Int):Observable<BaseResponse<String>>

    /**
     * 用户注册
     */
    @POST("consumer/user/register")
    @FormUrlEncoded
    fun register(@Field("phone")phone:String, @Field("code") code:String,
                 @Field("password") password:String, @Field("inviteCode") inviteCode:String):Observable<BaseResponse<LoginInfoBean>>

    /**
     * Shares consumer/user/login with loginByCode. The two differ only in sending password instead
     * of code and in the entryType default: 0 here, 1 there. entryType is nullable, so passing
     * null explicitly drops it from the form and leaves the server to choose.
     */
    @FormUrlEncoded
    @POST("consumer/user/login")
    fun loginByPwdPhone(@Field("account") account: String,
                        @Field("password") password: String,
                        @Field("entryType") entryType: Int? = 0): Observable<BaseResponse<LoginInfoBean>>

    //短信登录
    @FormUrlEncoded
    @POST("consumer/user/login")
    fun loginByCode(@Field("account") account: String,
                    @Field("code") code: String,
                    @Field("entryType") entryType: Int? = 1): Observable<BaseResponse<LoginInfoBean>>

    /**
     * password defaults to null and is then omitted from the body, so a plain rebind sends
     * account, code and type=0. Supplying a password adds it as a fourth field. Returns the same
     * LoginInfoBean shape as the login calls.
     */
    @FormUrlEncoded
    @POST("consumer/user/update_band_phone")
    fun bindPhone(@Field("account") account: String,
                  @Field("code") code: String, @Field("password") password: String? = null, @Field("type") type: Int? = 0):
            Observable<BaseResponse<LoginInfoBean>>

    /**
     * code and newPassword are always sent. password defaults to null and is included only when
     * the caller passes it, so one method serves both requests that carry a password field and
     * requests that do not. The horseman and merchant variants have the same field set.
     */
    @FormUrlEncoded
    @POST("consumer/user/update_password")
    fun updatePwd(@Field("account") account: String,
                  @Field("code") code: String,
                  @Field("newPassword") newPassword: String, @Field("password")password:String?=null
    ): Observable<BaseResponse<LoginInfoBean>>


    //第三方登录
    @FormUrlEncoded
    @POST("consumer/user/login_by_third")
    fun weixinLogin(@Field("account") account: String,
                    @Field("nickname") nickname: String,
                    @Field("headIcon") headIcon: String,
                    @Field("type") type: Int = 2,
    ): Observable<BaseResponse<LoginInfoBean>>


    //第三方登录
    @FormUrlEncoded
    @POST("consumer/user/login_by_third")
    fun qqLogin(@Field("account") account: String,
                @Field("nickname") nickname: String,
                @Field("headIcon") headIcon: String, @Field("type") type: Int = 1
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("consumer/platform/feedback")
    fun fankui(@Field("content") content: String,
               @Field("picture") picture: String, @Field("phone") phone: String? = null): Observable<BaseResponse<String>>

    /**
     * 牧马人端用户注册
     */
    @FormUrlEncoded
    @POST("horseman/user/register")
    fun registerQs(@Field("phone")phone:String, @Field("code") code:String,
                 @Field("password") password:String, @Field("inviteCode") inviteCode:String):Observable<BaseResponse<LoginInfoBean>>

    /**
     * Horseman counterpart of loginByPwdPhone: same fields and entryType default of 0, posted
     * under horseman/user/login. loginByCodeQs shares this path and defaults entryType to 1.
     */
    @FormUrlEncoded
    @POST("horseman/user/login")
    fun loginByPwdPhoneQs(@Field("account") account: String,
                        @Field("password") password: String,
                        @Field("entryType") entryType: Int? = 0): Observable<BaseResponse<LoginInfoBean>>

    //短信登录
    @FormUrlEncoded
    @POST("horseman/user/login")
    fun loginByCodeQs(@Field("account") account: String,
                    @Field("code") code: String,
                    @Field("entryType") entryType: Int? = 1): Observable<BaseResponse<LoginInfoBean>>

    //发送验证码
    @FormUrlEncoded
    @POST("horseman/user/send_code")
    fun sendCodeQs(@Field("phone") phone:String,@Field("action") action:Int):Observable<BaseResponse<String>>

    //qq登录
    @FormUrlEncoded
    @POST("horseman/user/login_by_third")
    fun qqLoginQs(@Field("account") account: String,
                @Field("nickname") nickname: String,
                @Field("headIcon") headIcon: String, @Field("type") type: Int = 1
    ): Observable<BaseResponse<LoginInfoBean>>


    //第三方登录
    @FormUrlEncoded
    @POST("horseman/user/login_by_third")
    fun weixinLoginQs(@Field("account") account: String,
                    @Field("nickname") nickname: String,
                    @Field("headIcon") headIcon: String,
                    @Field("type") type: Int = 2,
    ): Observable<BaseResponse<LoginInfoBean>>


    //更新用户信息
    @FormUrlEncoded
    @POST("horseman/user/update_info")
    fun updateUserInfoQs(@Field("id")id:Int,
                         @Field("headIcon")headIcon:String,
                         @Field("nickname")nickname:String,@Field("tel")tel:String):Observable<BaseResponse<String>>

    //更新用户定位信息
    @FormUrlEncoded
    @POST("horseman/user/update_info")
    fun updateUserInfoQs(@Field("id")id:Int,
                         @Field("lat")lat:String,
                         @Field("lon")lon:String,
                         @Field("localCity")localCity:String?,
                         @Field("area")area:String?):Observable<BaseResponse<String>>

    //更新用户绑定手机号
    @FormUrlEncoded
    @POST("horseman/user/update_band_phone")
    fun bindPhoneQs(@Field("account") account: String,
                  @Field("code") code: String, @Field("password") password: String? = null, @Field("type") type: Int? = 0):
            Observable<BaseResponse<LoginInfoBean>>

    //获取牧马人用户信息
    @FormUrlEncoded
    @POST("horseman/user/info")
    fun userInfoQs(@Field("userId")userId: Int): Observable<BaseResponse<PersonInfoBean>>

    //钱包账单列表
    @FormUrlEncoded
    @POST("horseman/user/wallet_bill_list")
    fun qianbaoListQs(@Field("userId")userId: Int,
                      @Field("page")page: Int, @Field("type") type: Int, @Field("limit") limit: Int = 10): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>

    //获取数据字典(提现比例)
    @FormUrlEncoded
    @POST("consumer/platform/getDataDict")
    fun tixianbili(@Field("id")id: Int=1): Observable<BaseResponse<KindInfoBean>>

    //获取订单列表
    @FormUrlEncoded
    @POST("horseman/order/orderList")
    fun orderListQs(@Field("userId")userId: Int?,
                    @Field("horsemanId") horsemanId: Int?,
                    @Field("page")page: Int,
                    @Field("runStatus") runStatus: Int?,
                    @Field("status")status:Int?,
                    @Field("type") type: Int?,
                    @Field("paymentStatus")paymentStatus:Int?= null,
                    @Field("limit") limit: Int = 10): Observable<BaseResponse<BasePageInfoBean<OrderInfoBean>>>


    //更新订单跑腿状态
    @FormUrlEncoded
    @POST("horseman/order/updateOrderRunStatus")
    fun updateOrderStatusQs(@Field("orderId")orderId: String,
                            @Field("runStatus") runStatus: Int): Observable<BaseResponse<String>>

    //确认购买商品
    @FormUrlEncoded
    @POST("horseman/order/updateOrderRunStatus")
    fun updateOrderStatusQsDaigou(@Field("orderId")orderId: String,
                                  @Field("takeGoodsPics") takeGoodsPics: String,
                                  @Field("goodsPrice") goodsPrice: String,
                                  @Field("runStatus") runStatus: Int): Observable<BaseResponse<String>>


    //取货
    @FormUrlEncoded
    @POST("horseman/order/updateOrderRunStatus")
    fun updateOrderStatusQsQuhuo(@Field("orderId")orderId: String,
                                 @Field("pickUpPhoto") pickUpPhoto: String,
                                 @Field("runStatus") runStatus: Int): Observable<BaseResponse<String>>

    //送达
    @FormUrlEncoded
    @POST("horseman/order/updateOrderRunStatus")
    fun updateOrderStatusQsSongda(@Field("orderId")orderId: String,
                                  @Field("arrivePhoto") arrivePhoto: String,
                                  @Field("runStatus") runStatus: Int): Observable<BaseResponse<String>>


    /**
     * Posts to horseman/user/withdrawal. amount is a String, so the caller decides its formatting;
     * nothing here parses or validates it. tixiandaifuQs sends the identical four fields to
     * withdrawalAdvances, and tixian and tixianSj repeat this shape for the other two roles.
     */
    @FormUrlEncoded
    @POST("horseman/user/withdrawal")
    fun tixianQs(@Field("accountType")accountType: Int,
                 @Field("account") account: String,
                 @Field("name")  name: String,
                 @Field("amount")  amount: String): Observable<BaseResponse<String>>

    //获取订单信息
    @FormUrlEncoded
    @POST("horseman/order/orderInfo")
    fun orderInfoQs(@Field("orderId")
                    orderId:String):Observable<BaseResponse<OrderInfoBean>>

    //订单统计
    @FormUrlEncoded
    @POST("horseman/user/statisticsInfo")
    fun orderTongjiQs(@Field("timeType")timeType:Int,
                      @Field("time")time:String?=null):Observable<BaseResponse<TongjiInfoBean>>


    //获取邀请信息
    @POST("horseman/user/invite")
    fun yaoqingInfoQs(): Observable<BaseResponse<PersonInfoBean>>

    //获取邀请人列表
    @FormUrlEncoded
    @POST("horseman/user/page")
    fun yaoqingPersonListQs(
        @Field("page") page: Int,
        @Field("parentId") parentId: Int? = null,
        @Field("grandpaId") grandpaId: Int?=null,
        @Field("limit") limit: Int = PAGE_SIZE,
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    //更新用户基本资料
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserBaseInfo(
        @Field("id") id: Int,
        @Field("height") height: String,  @Field("education") education: String,
        @Field("trade") trade: String, @Field("annualIncome") annualIncome: String, @Field("address") address: String
    ): Observable<BaseResponse<String>>


    //提现详情
    @FormUrlEncoded
    @POST("horseman/user/withdrawal_info")
    fun tixianDetailQs(@Field("withdrawalId")withdrawalId: String): Observable<BaseResponse<TixianDetailBean>>

    //首页订单数量统计
    @FormUrlEncoded
    @POST("horseman/user/getOrderNumStatistic")
    fun shouyeOrderTjQs(@Field("userId")userId:Int): Observable<BaseResponse<PersonInfoBean>>

    //更新用户推送id
    @FormUrlEncoded
    @POST("horseman/user/update_info")
    fun updateUserRegisterIdQs(@Field("id")id:Int,@Field("registrationId")registrationId:String):Observable<BaseResponse<String>>

    //申请提现
    @FormUrlEncoded
    @POST("horseman/user/withdrawalAdvances")
    fun tixiandaifuQs(@Field("accountType")accountType: Int,
                 @Field("account") account: String,
                 @Field("name")  name: String,
                 @Field("amount")  amount: String): Observable<BaseResponse<String>>


    //验证牧马人身份
    @FormUrlEncoded
    @POST("horseman/user/authentication")
    fun  addRenzhengQs(@Field("userId")userId: Int,
                         @Field("ownerId") ownerId: Int,
                         @Field("level")  level: Int,
                         @Field("name")  name: String,
                         @Field("phone")  phone: String,
                         @Field("cardNo")  cardNo: String,
                         @Field("cardFront")  cardFront: String,
                       @Field("cardBack")  cardBack: String,
                       @Field("driveCertificateLevel")  driveCertificateLevel: String?,
                       @Field("driveCertificateMain")  driveCertificateMain: String?,
                       @Field("type")  type: Int,
    ): Observable<BaseResponse<String>>

    //更新验证牧马人身份
    @FormUrlEncoded
    @POST("horseman/user/authentication_update")
    fun  updateRenzhengQs(
        @Field("id")id:Int,
        @Field("userId")userId: Int,
                       @Field("ownerId") ownerId: Int,
                       @Field("level")  level: Int,
                       @Field("name")  name: String,
                       @Field("phone")  phone: String,
                       @Field("cardNo")  cardNo: String,
                       @Field("cardFront")  cardFront: String,
                       @Field("cardBack")  cardBack: String,
                       @Field("driveCertificateLevel")  driveCertificateLevel: String?,
                       @Field("driveCertificateMain")  driveCertificateMain: String?,
                       @Field("type")  type: Int,
    ): Observable<BaseResponse<String>>


    //获取简要消息列表
    @FormUrlEncoded
    @POST("notice/simpleMsg")
    fun  simpleNotifyList(@Field("page") page: Int = 1): Observable<BaseResponse<List<SimpleNotifyInfoBean>>>


    //附近骑手数量
    @FormUrlEncoded
    @POST("consumer/user/getNearbyHorsemanAmount")
    fun  qsNumInfo(@Field("lat") lat: String,
                     @Field("lon")lon: String): Observable<BaseResponse<QsNumInfoBean>>



    //预估订单信息
    @FormUrlEncoded
    @POST("consumer/order/predictOrderInfo")
    fun  yuguOrderInfo(@Field("orderReceiveAddrId") orderReceiveAddrId: Int,
                       @Field("orderTakeAddrId")orderTakeAddrId: Int): Observable<BaseResponse<YuguOrderInfoBean>>

    //获取骑手体温信息
    @FormUrlEncoded
    @POST("consumer/platform/getHorsemanTemperature")
    fun  getTiwen(@Field("type") type: Int=0): Observable<BaseResponse<XieyiBean>>

    //获取预估代驾价格
    @FormUrlEncoded
    @POST("consumer/order/predictReplaceDriveOrderInfo")
    fun  yuguDaijiaPrice(@Field("startLon") startLon: String,
                         @Field("startLat")startLat: String,
                         @Field("endLon") endLon: String,
                         @Field("endLat")endLat: String): Observable<BaseResponse<YuguOrderInfoBean>>

    //更新牧马人外卖接单状态
    @FormUrlEncoded
    @POST("horseman/user/update_info")
    fun  updateWaimaijiedanStatusQs(@Field("id") id: Int,
                         @Field("takeOutStatus")takeOutStatus: Int): Observable<BaseResponse<String>>


    //更新牧马人代驾接单状态
    @FormUrlEncoded
    @POST("horseman/user/update_info")
    fun  updateDaijiajiedanStatusQs(@Field("id") id: Int,
                                    @Field("replaceDriveStatus")replaceDriveStatus: Int): Observable<BaseResponse<String>>


    //订单转让
    @FormUrlEncoded
    @POST("horseman/order/orderTransfer")
    fun  orderZhuanrangQs(@Field("orderId")orderId: String): Observable<BaseResponse<String>>

    //创建订单
    @FormUrlEncoded
    @POST("horseman/order/logistics/createOrder")
    fun  createOrderQs(@Field("items") items: String,
                       @Field("receiverAddrId")  receiverAddrId: Int,
                       @Field("buyerRemark")  buyerRemark: String,
                       @Field("paymentType") paymentType: Int
    ): Observable<BaseResponse<String>>


    //获取轮播图列表
    @FormUrlEncoded
    @POST("consumer/platform/bannerList")
    fun  bannerList(@Field("type")type: Int): Observable<BaseResponse<List<KindInfoBean>>>


    //订单支付
    @FormUrlEncoded
    @POST("horseman/order/logistics/payGoodsOrder")
    fun  jifenPayOrderQs(@Field("orderId") orderId: String,
                    @Field("pay") pay: Int
    ): Observable<BaseResponse<String>>

    //取消订单
    @FormUrlEncoded
    @POST("horseman/order/logistics/orderCancel")
    fun  jifenCancelOrderQs(@Field("orderId")
                        orderId: String): Observable<BaseResponse<String>>


    //确认收货
    @FormUrlEncoded
    @POST("horseman/order/logistics/completeOrder")
    fun  jifenCompleteOrderQs(@Field("orderId")
                        orderId: String): Observable<BaseResponse<String>>

    //删除订单
    @FormUrlEncoded
    @POST("horseman/order/logistics/orderDelete")
    fun  jifenDeleteOrderQs(@Field("orderId")
                        orderId: String): Observable<BaseResponse<String>>



    //积分商品详情
    @FormUrlEncoded
    @POST("horseman/mall/goodsInfo")
    fun  jifenGoodInfoQs(@Field("goodsId") goodsId: Int
    ): Observable<BaseResponse<GoodInfoBean>>

    //积分商品列表
    @FormUrlEncoded
    @POST("horseman/mall/goodsPage")
    fun  jifenGoodListQs(@Field("page")page: Int,
                         @Field("limit")limit:Int=API.PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<GoodInfoBean>>>


    //获取消息相关用户信息
    @FormUrlEncoded
    @POST("notice/list_user")
    fun  getMessageUserInfo(@Field("ids") ids: String): Observable<BaseResponse<List<PersonInfoBean>>>

    //获取资讯列表
    @FormUrlEncoded
    @POST("information/list")
    fun  photoList(@Field("entryType")entryType: Int,
                   @Field("page")page: Int,
                   @Field("userId")userId:Int?=null,
                    @Field("musicId")musicId:Int?=null,
                     @Field("type")type: Int?=0,
                   @Field("limit")limit:Int=PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    //获取资讯详情
    @FormUrlEncoded
    @POST("information/info")
    fun  dataInfo(@Field("informationId")informationId: Int): Observable<BaseResponse<DataInfoBean>>

    //删除资讯
    @FormUrlEncoded
    @POST("information/del")
    fun  deleteContent(@Field("informationId")informationId: Int): Observable<BaseResponse<String>>


    //点赞
    @FormUrlEncoded
    @POST("information/praise")
    fun likeContent(
        @Field("objectId")
        objectId:Int,
        @Field("objectType")
        objectType:Int,
    ): Observable<BaseResponse<ResultBean>>

    //点赞(带entryType)
    @FormUrlEncoded
    @POST("information/praise")
    fun likeContentDouble
                (
        @Field("objectId")
        objectId:Int, @Field("objectType")
        objectType:Int,
        @Field("entryType")
        entryType:Int=1
    ): Observable<BaseResponse<ResultBean>>


    //关注用户
    @FormUrlEncoded
    @POST("user/care")
    fun careUser(
        @Field("hisId")
        hisId:Int
    ): Observable<BaseResponse<ResultBean>>

    //收藏
    @FormUrlEncoded
    @POST("information/collect")
    fun collectContent
                (
        @Field("objectId")
        objectId:Int, @Field("objectType")
        objectType:Int
    ): Observable<BaseResponse<ResultBean>>

    //批量删除消息
    @FormUrlEncoded
    @POST("notice/batch_delete")
    fun  deleteNotify(@Field("noticeIds")noticeIds:String):
            Observable<BaseResponse<String>>

    //获取消息列表
    @FormUrlEncoded
    @POST("consumer/notice/page")
    fun notifyList(@Field("page") page: Int,
                   @Field("type") type: Int,
                   @Field("limit")limit:Int=PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>

    //获取协议
    @FormUrlEncoded
    @POST("consumer/platform/getProtocol")
    fun  getXieyi(@Field("type")type: Int): Observable<BaseResponse<XieyiBean>>

    //获取用户信息
    @FormUrlEncoded
    @POST("consumer/user/info")
    fun userInfo(@Field("userId")userId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * Uses merchant/shop/update, the same endpoint as updateShopSj and the other updateShop*Sj
     * calls, but sends only id and registrationId. The id is therefore the shop's id as that
     * endpoint expects it. The horseman and consumer equivalents post to user update_info paths
     * instead.
     */
    @FormUrlEncoded
    @POST("merchant/shop/update")
    fun  updateUserRegisterIdShop(@Field("id") id: Int,
                                  @Field("registrationId")registrationId:String): Observable<BaseResponse<String>>


    //更新用户定位信息
    @FormUrlEncoded
    @POST("consumer/user/update_info")
    fun  updateUserInfoCustomLocation(@Field("id") id: Int,
                        @Field("lat")lat:String,
                        @Field("lon")lon:String,
                        @Field("localCity")localCity:String?):Observable<BaseResponse<String>>
    //更新用户信息
    @FormUrlEncoded
    @POST("consumer/user/update_info")
    fun updateUserInfo(@Field("id")id:Int,
                       @Field("headIcon")headIcon:String,
                       @Field("nickname")nickname:String):Observable<BaseResponse<String>>

    //更新用户推送id
    @FormUrlEncoded
    @POST("consumer/user/update_info")
    fun updateUserRegisterIdKehu(@Field("id")id:Int,@Field("registrationId")registrationId:String):Observable<BaseResponse<String>>

    //获取邀请信息
    @POST("consumer/user/invite")
    fun yaoqingInfo(): Observable<BaseResponse<PersonInfoBean>>

    //获取邀请人列表
    @FormUrlEncoded
    @POST("consumer/user/page")
    fun yaoqingPersonList(
        @Field("page")
        page:Int,@Field("parentId")
        parentId:Int?=null,@Field("grandpaId")
        grandpaId:Int?=null, @Field("limit")
        limit:Int=PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>


    /**
     * type defaults to 0 and limit to a literal 10, not PAGE_SIZE, so only page and userId are
     * needed. qianbaoListQs has the same fields but requires type; qianbaoListSj keys on shopId
     * and sends no type.
     */
    @FormUrlEncoded
    @POST("consumer/user/wallet_bill_list")
    fun qianbaoList(@Field("userId")userId: Int,
                    @Field("page")page: Int, @Field("type") type: Int = 0, @Field("limit") limit: Int = 10): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>

    /**
     * withdrawalId is a String here and in the Qs and Sj variants, so an id from a bill list must
     * be converted before calling if it was parsed as a number.
     */
    @FormUrlEncoded
    @POST("consumer/user/withdrawal_info")
    fun tixianDetail(@Field("withdrawalId")withdrawalId: String): Observable<BaseResponse<TixianDetailBean>>

    /**
     * Consumer withdrawal request. It has the same field set and String amount as tixianQs and
     * tixianSj, so one form-building path on the caller side can feed all three.
     */
    @FormUrlEncoded
    @POST("consumer/user/withdrawal")
    fun tixian(@Field("accountType")accountType: Int,
               @Field("account") account: String,
               @Field("name")  name: String,
               @Field("amount")  amount: String): Observable<BaseResponse<String>>

    /**
     * useType and shopId are nullable but have no default, so every caller must pass them
     * explicitly. Passing null omits that filter from the form. status and userId are always sent.
     * Items arrive as ShopYhqListInfo, the same bean that shopYhqList and lingquYhq return.
     */
    @FormUrlEncoded
    @POST("consumer/user/userCoupon_list")
    fun userYhqList(
        @Field("page")
        page: Int, @Field("useType")
        useType: Int?, @Field("userId")
        userId: Int,
        @Field("shopId")
        shopId: Int?,  @Field("status")
        status: Int,
         @Field("limit")
        limit: Int = PAGE_SIZE
    ):
            Observable<BaseResponse<BasePageInfoBean<ShopYhqListInfo>>>

    /**
     * Returns a plain List grouped per category with no paging fields, unlike goodsListTuijian,
     * which pages the same shop's goods. goodsListSj returns the same shape from the merchant
     * path.
     */
    @FormUrlEncoded
    @POST("consumer/shop/category_goods_list")
    fun goodsList(
        @Field("shopId")
        shopId: Int
    ):
            Observable<BaseResponse<List<ShopKindGoodInfoBean>>>


    /**
     * The whole result is a bare Double inside BaseResponse, with no wrapping bean. goodsIdsStr is
     * a single pre-joined string that the caller builds; getDeliverPrice takes the same parameter
     * name.
     */
    @FormUrlEncoded
    @POST("consumer/shop/computePackage")
    fun getPackagePrice(
        @Field("goodsIdsStr")
        goodsIdsStr: String
    ):
            Observable<BaseResponse<Double>>

    /**
     * All three fields are required and non-null. The receiverAddrId here is the same id that
     * createOrder sends and that the address list methods return.
     */
    @FormUrlEncoded
    @POST("consumer/shop/getDeliverPrice")
    fun getDeliverPrice(
        @Field("shopId")
        shopId: Int,  @Field("receiverAddrId")
        receiverAddrId: Int,  @Field("goodsIdsStr")
        goodsIdsStr: String
    ):
            Observable<BaseResponse<DeliverPirceBean>>

    /**
     * Returns a single ShopYhqListInfo rather than a status string, so the caller can use the
     * created entry directly without reloading the list.
     */
    @FormUrlEncoded
    @POST("consumer/user/userCoupon_add")
    fun lingquYhq(
        @Field("userId")
        userId: Int,
        @Field("couponId")
        couponId: Int
    ):
            Observable<BaseResponse<ShopYhqListInfo>>


    /**
     * Unlike userYhqList, status has a default here (1), so callers usually pass only page and the
     * three nullable filters. Those filters have no defaults and must be given explicitly, with
     * null meaning the field is left out.
     */
    @FormUrlEncoded
    @POST("consumer/shop/coupon_list")
    fun shopYhqList(
        @Field("page")
        page: Int, @Field("useType")
        useType: Int?, @Field("shopId")
        shopId: Int?, @Field("isRecommend")
        isRecommend: Int?, @Field("status")
        status: Int=1, @Field("limit")
        limit: Int = PAGE_SIZE
    ):
            Observable<BaseResponse<BasePageInfoBean<ShopYhqListInfo>>>

    /**
     * Every field is required; score is a String, and url is one string even where several files
     * may be attached, so the caller joins them. The matching list call is commentList, and
     * deleteComment removes by commentId.
     */
    @FormUrlEncoded
    @POST("consumer/shop/comment")
    fun addComment(
        @Field("orderId")
        orderId: String, @Field("shopId")
        shopId: Int, @Field("userId")
        userId: Int, @Field("score")
        score: String,
        @Field("content")
        content: String, @Field("url")
        url: String
    ):
            Observable<BaseResponse<String>>

    /**
     * shopItems, orderDetail and receiverAddrId are all nullable without defaults, so each caller
     * chooses which of them the request carries by passing null for the rest. For example,
     * createOrder(items, null, 7, 1, 0) sends shopItems, receiverAddrId=7, paymentType=1 and
     * type=0, and omits orderDetail and userCouponId.
     */
    @FormUrlEncoded
    @POST("consumer/order/createOrder")
    fun createOrder(
        @Field("shopItems")
        shopItems: String?, @Field("orderDetail")
        orderDetail: String?, @Field("receiverAddrId")
        receiverAddrId: Int?, @Field("paymentType")
        paymentType: Int,
        @Field("type")
        type: Int, @Field("userCouponId")
        userCouponId: Int? = null
    ):
            Observable<BaseResponse<String>>

    /**
     * shopId, userId and isReply act as optional filters: any passed as null is omitted. page
     * comes fourth, after three nullable Ints, so named arguments guard against shifting a value
     * into the wrong filter.
     */
    @FormUrlEncoded
    @POST("consumer/shop/comment_list")
    fun commentList(
        @Field("shopId")
        shopId: Int?, @Field("userId")
        userId: Int?, @Field("isReply")
        isReply: Int?, @Field("page")
        page: Int, @Field("limit")
        limit: Int = PAGE_SIZE
    ):
            Observable<BaseResponse<BasePageInfoBean<OrderCommentListInfoBean>>>

    /**
     * commentId is a String, while replyCommentSj identifies a comment by an Int id. Callers
     * holding one form must convert to the other.
     */
    @FormUrlEncoded
    @POST("consumer/shop/comment_del")
    fun deleteComment(
        @Field("commentId")
        commentId: String
    ):
            Observable<BaseResponse<String>>


    /**
     * Posts to consumer/order/payRunErrandGoods with the same orderId and paymentType fields that
     * payOrder sends to payGoodsOrder. Only the path differs, so choosing between the two decides
     * which server flow handles the payment.
     */
    @FormUrlEncoded
    @POST("consumer/order/payRunErrandGoods")
    fun payOrderSecond(
        @Field("orderId")
        orderId: String, @Field("paymentType")
        paymentType: Int
    ):
            Observable<BaseResponse<String>>

    //订单支付
    @FormUrlEncoded
    @POST("consumer/order/payGoodsOrder")
    fun  payOrder(@Field("orderId") orderId: String,
                    @Field("paymentType") paymentType: Int
    ): Observable<BaseResponse<String>>

    //充值接口
    @FormUrlEncoded
    @POST("payment/recharge_balance")
    fun chongzhi(
        @Field("money")
        money: String, @Field("pay")
        pay: Int
    ): Observable<BaseResponse<String>>

    /**
     * Only userId and page are required. The five filters default to null and are dropped from the
     * form unless set, so orderList(uid, 1, status = 2) sends userId, page=1, status=2 and
     * limit=10.
     */
    @FormUrlEncoded
    @POST("consumer/order/orderList")
    fun orderList(
        @Field("userId")
        userId: Int, @Field("page")
        page: Int, @Field("status")
        status: Int? = null, @Field("paymentStatus")
        paymentStatus: Int? = null, @Field("isInServer")
        isInServer: Int? = null, @Field("isComment")
        isComment: Int? = null,
        @Field("type")
        type: Int? = null,
        @Field("limit")
        limit: Int = PAGE_SIZE
    ):
            Observable<BaseResponse<BasePageInfoBean<OrderInfoBean>>>

    /**
     * Order ids are Strings throughout this interface, so a numeric id must be turned into text
     * before calling. The same holds for deleteOrder and orderInfo.
     */
    @FormUrlEncoded
    @POST("consumer/order/orderCancel")
    fun cancelOrder(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    /**
     * Consumer-side delete by orderId. deleteOrderQs and deleteOrderSj send the same single field
     * to their own role paths.
     */
    @FormUrlEncoded
    @POST("consumer/order/orderDelete")
    fun deleteOrder(@Field("orderId") orderId: String): Observable<BaseResponse<String>>


    /**
     * Returns the full OrderInfoBean, the same bean that orderList pages through. A list row and
     * its detail can therefore share one model.
     */
    @FormUrlEncoded
    @POST("consumer/order/orderInfo")
    fun orderInfo(@Field("orderId") orderId: String): Observable<BaseResponse<OrderInfoBean>>

    /**
     * Eleven required fields plus an optional isDefault that is left out when null. lat and lon
     * travel as Strings, so their precision is whatever the caller formats. createAddressQs posts
     * the identical field set under horseman/.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrSave")
    fun createAddress(
        @Field("linkman")
        linkman: String, @Field("mobile")
        mobile: String, @Field("sex")
        sex: Int, @Field("tag")
        tag: Int, @Field("province")
        province: String, @Field("city")
        city: String, @Field("county")
        county: String, @Field("lat")
        lat: String, @Field("lon")
        lon: String, @Field("area")
        area: String, @Field("address")
        address: String,
        @Field("isDefault")
        isDefault: Int? = null
    ):
            Observable<BaseResponse<String>>

    /**
     * Same fields as createAddress with the target id first. Every value is resent, since none of
     * them except isDefault is optional; a partial update is not possible through this method.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrUpdate")
    fun updateAddress(
        @Field("id")
        id: Int,
        @Field("linkman")
        linkman: String, @Field("mobile")
        mobile: String, @Field("sex")
        sex: Int, @Field("tag")
        tag: Int, @Field("province")
        province: String, @Field("city")
        city: String, @Field("county")
        county: String, @Field("lat")
        lat: String, @Field("lon")
        lon: String, @Field("area")
        area: String, @Field("address")
        address: String, @Field("isDefault")
        isDefault: Int? = null
    ):
            Observable<BaseResponse<String>>

    /**
     * The field is receiverAddrId, the name under which createOrder and getDeliverPrice refer to
     * an address, not the id field that updateAddress sends.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrDelete")
    fun deleteAddress(
        @Field("receiverAddrId")
        receiverAddrId: Int
    ):
            Observable<BaseResponse<String>>

    /**
     * Pages addresses by ownerId with the default limit of 10. Its rows are AddressListBean, whose
     * ids feed the receiverAddrId fields elsewhere in this interface.
     */
    @FormUrlEncoded
    @POST("consumer/user/receiverAddrPage")
    fun addressList(
        @Field("ownerId")
        ownerId: Int, @Field("page")
        page: Int,
        @Field("limit")
        limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<AddressListBean>>>

    /**
     * items is one caller-built string, so any number of goods for the given shopId are added in a
     * single request.
     */
    @FormUrlEncoded
    @POST("consumer/shop/shoppingCartJoin")
    fun addCarGood(@Field("shopId") shopId: Int, @Field("items") items: String): Observable<BaseResponse<String>>

    /**
     * shoppingCartIds is one string holding every id to remove, so a batch delete is a single
     * call.
     */
    @FormUrlEncoded
    @POST("consumer/shop/shoppingCartDelete")
    fun deleteCarList(
        @Field("shoppingCartIds")
        shoppingCartIds: String
    ):
            Observable<BaseResponse<String>>

    /**
     * With only shopId given, this sends page=1, isRecommend=1 and limit=3 from the companion
     * constants. For example, goodsListTuijian(5) posts shopId=5&page=1&isRecommend=1&limit=3.
     */
    @FormUrlEncoded
    @POST("consumer/shop/goodsPage")
    fun goodsListTuijian(
        @Field("shopId")
        shopId: Int, @Field("page")
        page: Int = PAGE_SIZE_ONE, @Field("isRecommend")
        isRecommend: Int = PAGE_SIZE_ONE, @Field("limit")
        limit: Int = PAGE_SIZE_THREE
    ):
            Observable<BaseResponse<BasePageInfoBean<GoodInfoBean>>>

    /**
     * limit defaults to a literal 10, so it stays 10 even if PAGE_SIZE is changed.
     */
    @FormUrlEncoded
    @POST("consumer/shop/shoppingCartPage")
    fun carList(@Field("page") page: Int, @Field("limit") limit: Int = 10): Observable<BaseResponse<BasePageInfoBean<CarInfoBean>>>

    /**
     * Returns ShopDetailInfoBean, the same bean as shopInfo, so cart contents for one shop arrive
     * in the shop's own model.
     */
    @FormUrlEncoded
    @POST("consumer/shop/cartByShopId")
    fun getShopCarInfo(@Field("shopId") shopId: Int): Observable<BaseResponse<ShopDetailInfoBean>>


    /**
     * Consumer goods detail by goodsId. goodInfoSj and jifenGoodInfoQs return the same
     * GoodInfoBean from the merchant and horseman paths.
     */
    @FormUrlEncoded
    @POST("consumer/shop/goodsInfo")
    fun goodInfo(@Field("goodsId") goodsId: Int): Observable<BaseResponse<GoodInfoBean>>

    @POST("consumer/platform/top_search")
    fun hotSearchList(): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * All six fields are nullable and default to null, so paotuiBasePrice() posts an empty form,
     * and paotuiBasePrice(weight = "2") sends only weight=2. Supplying both point pairs (alat/alon
     * and blat/blon) is left entirely to the caller.
     */
    @FormUrlEncoded
    @POST("consumer/platform/getTakeOutDataDict")
    fun paotuiBasePrice(@Field("alat") alat: String? = null,
                        @Field("alon") alon: String? = null,
                        @Field("blat") blat: String? = null,
                        @Field("blon") blon: String? = null,
                        @Field("weight") weight: String? = null,
                        @Field("stepFloor") stepFloor: String? = null)
            : Observable<BaseResponse<PaotuiBasPriceInfo>>


    /**
     * Consumer shop detail by shopId. shopInfoSj returns the same ShopDetailInfoBean from
     * merchant/shop/info.
     */
    @FormUrlEncoded
    @POST("consumer/shop/info")
    fun shopInfo(@Field("shopId") shopId: Int): Observable<BaseResponse<ShopDetailInfoBean>>

    /**
     * page, lat and lon are required; the seven filters default to null and are sent only when
     * set. Several filters are nullable Ints in a row, so a positional call can silently put a
     * value in the wrong field. Named arguments avoid that.
     */
    @FormUrlEncoded
    @POST("consumer/shop/list")
    fun shopList(@Field("page")
                 page: Int,
                 @Field("lat")
                 lat: String,
                 @Field("lon")
                 lon: String,
                 @Field("parentCategoryId")
                 parentCategoryId: Int? = null,
                 @Field("sort")
                 sort: Int? = null,
                 @Field("userId")
                 userId: Int? = null,
                 @Field("content")
                 content: String? = null,
                 @Field("categoryId")
                 categoryId: Int? = null,
                 @Field("isCoupon")
                 isCoupon: Int? = null,
                 @Field("limit")
                 limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<ShopDetailInfoBean>>>



    /**
     * Returns a flat List, not a page. type is required, while parentId and content narrow the
     * result only when non-null.
     */
    @FormUrlEncoded
    @POST("consumer/platform/category_list")
    fun kindList(
        @Field("type")
        type: Int,
        @Field("parentId")
        parentId: Int? = null,
        @Field("content")
        content: String? = null
    ): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * type defaults to 0, matching collectShop's default, so the list and the toggle refer to the
     * same kind of target unless both are overridden together.
     */
    @FormUrlEncoded
    @POST("consumer/user/collectPage")
    fun collectShopList (
        @Field("page") page: Int,  @Field("type") type: Int=0, @Field("limit") limit: Int = PAGE_SIZE ): Observable<BaseResponse<BasePageInfoBean<ShopDetailInfoBean>>>

    /**
     * Sends targetId and type, default 0. The result is only a String inside BaseResponse, so the
     * caller must track the new state itself or reload collectShopList.
     */
    @FormUrlEncoded
    @POST("consumer/user/collect")
    fun collectShop(@Field("targetId") targetId: Int, @Field("type")  type: Int=0): Observable<BaseResponse<String>>

    /**
     * Posts to user/shield_list with no role prefix. content is optional and omitted when null;
     * userId and page are required.
     */
    @FormUrlEncoded
    @POST("user/shield_list")
    fun  blackNameList(@Field("page") page: Int,
                       @Field("userId")userId:Int,
                       @Field("content")content:String?= null,
                       @Field("limit")limit:Int=PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * Posts targetId to user/shield with no role prefix; laheiPerson entries later appear in
     * blackNameList.
     */
    @FormUrlEncoded
    @POST("user/shield")
    fun  laheiPerson(@Field("targetId") targetId: Int): Observable<BaseResponse<String>>

    /**
     * All four fields are required. pics is one joined string even when there are none, so the
     * caller must still pass some value rather than null.
     */
    @FormUrlEncoded
    @POST("platform/reportAdd")
    fun  jubao(@Field("reportedId") reportedId: Int,
               @Field("reason") reason: String,
               @Field("pics") pics: String,
               @Field("type") type: Int ): Observable<BaseResponse<String>>

    /**
     * limit defaults to 100, so one call usually returns the whole list in one page.
     */
    @FormUrlEncoded
    @POST("consumer/platform/news_list")
    fun  getNewsList(@Field("page") page: Int,
                     @Field("limit") limit:Int=PAGE_SIZE_HUNDRED): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * One of several methods posting to user/update_info, alongside updateUserBaseInfo and
     * updateFriendData. Each sends id plus only its own fields.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateBackPhoto(@Field("id") id: Int, @Field("backPhoto") backPhoto: String): Observable<BaseResponse<String>>

    /**
     * Both friendship and friendshipData are required Strings, and they go to the same
     * user/update_info endpoint as updateBackPhoto.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateFriendData(@Field("id") id: Int,
                         @Field("friendship") friendship: String,
                         @Field("friendshipData") friendshipData: String): Observable<BaseResponse<String>>

    //骑手端地址
    @FormUrlEncoded
    @POST("horseman/user/receiverAddrPage")
    fun addressListQs(
        @Field("ownerId")
        ownerId: Int, @Field("page")
        page: Int,
        @Field("limit")
        limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<AddressListBean>>>

    /**
     * Horseman counterpart of createAddress, with the same eleven required fields and optional
     * isDefault posted under horseman/user/receiverAddrSave.
     */
    @FormUrlEncoded
    @POST("horseman/user/receiverAddrSave")
    fun createAddressQs(
        @Field("linkman")
        linkman: String, @Field("mobile")
        mobile: String, @Field("sex")
        sex: Int, @Field("tag")
        tag: Int, @Field("province")
        province: String, @Field("city")
        city: String, @Field("county")
        county: String, @Field("lat")
        lat: String, @Field("lon")
        lon: String, @Field("area")
        area: String, @Field("address")
        address: String,
        @Field("isDefault")
        isDefault: Int? = null
    ):
            Observable<BaseResponse<String>>

    /**
     * Horseman counterpart of updateAddress: id first, then the full field set, with only
     * isDefault optional.
     */
    @FormUrlEncoded
    @POST("horseman/user/receiverAddrUpdate")
    fun updateAddressQs(
        @Field("id")
        id: Int,
        @Field("linkman")
        linkman: String, @Field("mobile")
        mobile: String, @Field("sex")
        sex: Int, @Field("tag")
        tag: Int, @Field("province")
        province: String, @Field("city")
        city: String, @Field("county")
        county: String, @Field("lat")
        lat: String, @Field("lon")
        lon: String, @Field("area")
        area: String, @Field("address")
        address: String, @Field("isDefault")
        isDefault: Int? = null
    ):
            Observable<BaseResponse<String>>

    /**
     * Takes receiverAddrId, the same field name as the consumer deleteAddress.
     */
    @FormUrlEncoded
    @POST("horseman/user/receiverAddrDelete")
    fun deleteAddressQs(@Field("receiverAddrId") receiverAddrId: Int): Observable<BaseResponse<String>>

    /**
     * Horseman-side order delete with a String orderId, matching the consumer and merchant
     * variants.
     */
    @FormUrlEncoded
    @POST("horseman/order/orderDelete")
    fun deleteOrderQs(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    /**
     * Same fields as updatePwd, where password is sent only when non-null, posted under
     * horseman/user/update_password.
     */
    @FormUrlEncoded
    @POST("horseman/user/update_password")
    fun updatePwdQs(@Field("account") account: String,
                    @Field("code") code: String,
                    @Field("newPassword") newPassword: String, @Field("password")password:String?=null
    ): Observable<BaseResponse<LoginInfoBean>>

    //商家端用户
    @FormUrlEncoded
    @POST("merchant/user/send_code")
    fun sendCodeSj(@Field("phone") phone:String,@Field("action") action:Int):Observable<BaseResponse<String>>

    /**
     * Merchant registration; all four fields are non-null Strings, so a caller without an invite
     * code must still pass a value.
     */
    @FormUrlEncoded
    @POST("merchant/user/register")
    fun registerSj(@Field("phone")phone:String, @Field("code") code:String,
                   @Field("password") password:String, @Field("inviteCode") inviteCode:String):Observable<BaseResponse<LoginInfoBean>>

    /**
     * Shares merchant/user/login with loginByCodeSj; entryType defaults to 0 here and 1 there,
     * matching the consumer and horseman pairs.
     */
    @FormUrlEncoded
    @POST("merchant/user/login")
    fun loginByPwdPhoneSj(@Field("account") account: String,
                          @Field("password") password: String,
                          @Field("entryType") entryType: Int? = 0): Observable<BaseResponse<LoginInfoBean>>

    //短信登录
    @FormUrlEncoded
    @POST("merchant/user/login")
    fun loginByCodeSj(@Field("account") account: String,
                      @Field("code") code: String,
                      @Field("entryType") entryType: Int? = 1): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Merchant counterpart of bindPhone: password is omitted unless given, and type defaults to 0.
     */
    @FormUrlEncoded
    @POST("merchant/user/update_band_phone")
    fun bindPhoneSj(@Field("account") account: String,
                    @Field("code") code: String, @Field("password") password: String? = null, @Field("type") type: Int? = 0):
            Observable<BaseResponse<LoginInfoBean>>

    /**
     * Merchant counterpart of updatePwd; the optional password field is left out when null.
     */
    @FormUrlEncoded
    @POST("merchant/user/update_password")
    fun updatePwdSj(@Field("account") account: String,
                    @Field("code") code: String,
                    @Field("newPassword") newPassword: String, @Field("password")password:String?=null
    ): Observable<BaseResponse<LoginInfoBean>>

    //第三方登录
    @FormUrlEncoded
    @POST("merchant/user/login_by_third")
    fun weixinLoginSj(@Field("account") account: String,
                      @Field("nickname") nickname: String,
                      @Field("headIcon") headIcon: String,
                      @Field("type") type: Int = 2,
    ): Observable<BaseResponse<LoginInfoBean>>

    //第三方登录
    @FormUrlEncoded
    @POST("merchant/user/login_by_third")
    fun qqLoginSj(@Field("account") account: String,
                  @Field("nickname") nickname: String,
                  @Field("headIcon") headIcon: String, @Field("type") type: Int = 1
    ): Observable<BaseResponse<LoginInfoBean>>

    //商家店铺
    @FormUrlEncoded
    @POST("merchant/shop/save")
    fun createShopSj(@Field("name") name: String,
                     @Field("logo") logo: String,
                     @Field("description") description: String,
                     @Field("parentCategoryId") parentCategoryId: Int,
                     @Field("categoryId") categoryId: Int,
                     @Field("startTime") startTime: String,
                     @Field("endTime") endTime: String,
                     @Field("tel") tel: String,
                     @Field("landline") landline: String,
                     @Field("localCity") localCity: String,
                     @Field("lon") lon: String,
                     @Field("lat") lat: String,
                     @Field("address") address: String): Observable<BaseResponse<String>>

    /**
     * Same thirteen fields as createShopSj plus the shop id, all non-null. Every call resends the
     * whole profile, unlike the narrower updateShop*Sj methods that share this endpoint.
     */
    @FormUrlEncoded
    @POST("merchant/shop/update")
    fun updateShopSj(@Field("id") id: Int,
                     @Field("name") name: String,
                     @Field("logo") logo: String,
                     @Field("description") description: String,
                     @Field("parentCategoryId") parentCategoryId: Int,
                     @Field("categoryId") categoryId: Int,
                     @Field("startTime") startTime: String,
                     @Field("endTime") endTime: String,
                     @Field("tel") tel: String,
                     @Field("landline") landline: String,
                     @Field("localCity") localCity: String,
                     @Field("lon") lon: String,
                     @Field("lat") lat: String,
                     @Field("address") address: String): Observable<BaseResponse<String>>

    /**
     * Shares merchant/shop/update with the other shop updaters but sends only id and isDefault.
     */
    @FormUrlEncoded
    @POST("merchant/shop/update")
    fun updateShopDefaultSj(@Field("id") id: Int, @Field("isDefault") isDefault: Int): Observable<BaseResponse<String>>

    /**
     * Sends id and notice only, so the rest of the shop profile is not part of this request.
     */
    @FormUrlEncoded
    @POST("merchant/shop/update")
    fun updateShopGonggaoSj(@Field("id") id: Int, @Field("notice") notice: String): Observable<BaseResponse<String>>

    /**
     * deliveryPrice and deliveryDuration are both Strings, so the caller controls their format;
     * only these two and the id are sent.
     */
    @FormUrlEncoded
    @POST("merchant/shop/update")
    fun updateShopPeisongfeiSj(@Field("id") id: Int,
                               @Field("deliveryPrice") deliveryPrice: String,
                               @Field("deliveryDuration") deliveryDuration: String): Observable<BaseResponse<String>>

    /**
     * Sends id and status only. The status values are defined by the server, not here.
     */
    @FormUrlEncoded
    @POST("merchant/shop/update")
    fun updateShopStatusSj(@Field("id") id: Int, @Field("status") status: Int): Observable<BaseResponse<String>>

    /**
     * Sends id and the isAutoReceive flag only, through the same update endpoint.
     */
    @FormUrlEncoded
    @POST("merchant/shop/update")
    fun updateShopZidongjdSj(@Field("id") id: Int, @Field("isAutoReceive") isAutoReceive: Int): Observable<BaseResponse<String>>

    /**
     * Creates the merchant verification record from ownerId and three image strings;
     * updateShopYyzzSj resends the same fields with the record's id.
     */
    @FormUrlEncoded
    @POST("merchant/shop/authentication")
    fun addShopYyzzSj(@Field("ownerId") ownerId: Int,
                      @Field("businessPhoto") businessPhoto: String,
                      @Field("cardFront") cardFront: String,
                      @Field("cardBack") cardBack: String): Observable<BaseResponse<String>>

    /**
     * Needs the id of the existing verification record as well as ownerId; all image fields are
     * resent in full.
     */
    @FormUrlEncoded
    @POST("merchant/shop/authentication_update")
    fun updateShopYyzzSj(@Field("id") id: Int,
                         @Field("ownerId") ownerId: Int,
                         @Field("businessPhoto") businessPhoto: String,
                         @Field("cardFront") cardFront: String,
                         @Field("cardBack") cardBack: String): Observable<BaseResponse<String>>

    /**
     * Merchant shop detail by shopId, returning the same ShopDetailInfoBean as the consumer
     * shopInfo.
     */
    @FormUrlEncoded
    @POST("merchant/shop/info")
    fun shopInfoSj(@Field("shopId") shopId: Int): Observable<BaseResponse<ShopDetailInfoBean>>

    /**
     * Sends page and limit yet is typed as a plain List rather than BasePageInfoBean, so any
     * paging totals in the response are not read into this result.
     */
    @FormUrlEncoded
    @POST("merchant/shop/list")
    fun shopListSj(@Field("page") page: Int, @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<List<ShopDetailInfoBean>>>

    //商品分类
    @FormUrlEncoded
    @POST("merchant/shop/goodsCategorySave")
    fun addGoodKindSj(@Field("shopId") shopId: Int, @Field("name") name: String): Observable<BaseResponse<KindInfoBean>>

    /**
     * Renames a category by its id; the call that creates categories returns a KindInfoBean, from
     * which that id can be taken.
     */
    @FormUrlEncoded
    @POST("merchant/shop/goodsCategoryUpdate")
    fun updateGoodKindSj(@Field("id") id: Int, @Field("name") name: String): Observable<BaseResponse<String>>

    /**
     * Deletes by goodsCategoryId, a different field name from the id used by updateGoodKindSj for
     * the same category.
     */
    @FormUrlEncoded
    @POST("merchant/shop/goodsCategoryDelete")
    fun deleteGoodKindSj(@Field("goodsCategoryId") goodsCategoryId: Int): Observable<BaseResponse<String>>

    /**
     * limit defaults to 100, so a shop's categories usually arrive in a single page.
     */
    @FormUrlEncoded
    @POST("merchant/shop/goodsCategoryPage")
    fun goodCategoryListSj(@Field("shopId") shopId: Int,
                           @Field("page") page: Int,
                           @Field("limit") limit: Int = PAGE_SIZE_HUNDRED): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    //商品
    @FormUrlEncoded
    @POST("merchant/shop/goodsAdd")
    fun createGoodSj(@Field("shopId") shopId: Int,
                     @Field("photo") photo: String,
                     @Field("name") name: String,
                     @Field("price") price: String,
                     @Field("startBuy") startBuy: String,
                     @Field("goodsCategoryId") goodsCategoryId: Int,
                     @Field("status") status: Int,
                     @Field("discount") discount: String,
                     @Field("packagePrice") packagePrice: String,
                     @Field("description") description: String,
                     @Field("goodsSpec") goodsSpec: String,
                     @Field("goodsAttr") goodsAttr: String,
                     @Field("isPublic") isPublic: Int = 1): Observable<BaseResponse<String>>

    /**
     * Same fields as createGoodSj with the goods id first; isPublic defaults to 1 in both, so an
     * update resets it to 1 unless the caller passes it.
     */
    @FormUrlEncoded
    @POST("merchant/shop/goodsUpdate")
    fun updateGoodSj(@Field("id") id: Int,
                     @Field("shopId") shopId: Int,
                     @Field("photo") photo: String,
                     @Field("name") name: String,
                     @Field("price") price: String,
                     @Field("startBuy") startBuy: String,
                     @Field("goodsCategoryId") goodsCategoryId: Int,
                     @Field("status") status: Int,
                     @Field("discount") discount: String,
                     @Field("packagePrice") packagePrice: String,
                     @Field("description") description: String,
                     @Field("goodsSpec") goodsSpec: String,
                     @Field("goodsAttr") goodsAttr: String,
                     @Field("isPublic") isPublic: Int = 1): Observable<BaseResponse<String>>

    /**
     * Uses goodsUpdate with only id and status, leaving every other goods field out of the
     * request.
     */
    @FormUrlEncoded
    @POST("merchant/shop/goodsUpdate")
    fun updateGoodStatusSj(@Field("id") id: Int, @Field("status") status: Int): Observable<BaseResponse<String>>

    /**
     * goodsIds is one caller-joined string, so several goods are removed in one request.
     */
    @FormUrlEncoded
    @POST("merchant/shop/goodsDelete")
    fun deleteGoodSj(@Field("goodsIds") goodsIds: String): Observable<BaseResponse<String>>

    /**
     * Merchant goods detail by goodsId, returning the same GoodInfoBean as the consumer goodInfo.
     */
    @FormUrlEncoded
    @POST("merchant/shop/goodsInfo")
    fun goodInfoSj(@Field("goodsId") goodsId: Int): Observable<BaseResponse<GoodInfoBean>>

    /**
     * Merchant version of goodsList, with the same category-grouped List result and no paging.
     */
    @FormUrlEncoded
    @POST("merchant/shop/category_goods_list")
    fun goodsListSj(@Field("shopId") shopId: Int): Observable<BaseResponse<List<ShopKindGoodInfoBean>>>

    //商品图库
    @FormUrlEncoded
    @POST("merchant/shop/goodsGalleryPage")
    fun tukuListSj(@Field("page") page: Int,
                   @Field("content") content: String?,
                   @Field("limit") limit: Int = 30): Observable<BaseResponse<BasePageInfoBean<GoodPhotoInfoBean>>>

    //满减
    @FormUrlEncoded
    @POST("merchant/shop/discount_add")
    fun createManjianSj(@Field("shopId") shopId: Int,
                        @Field("useCondition") useCondition: String,
                        @Field("reducePrice") reducePrice: String,
                        @Field("type") type: Int = 0,
                        @Field("appliedRange") appliedRange: Int = 0): Observable<BaseResponse<ManjianInfoBean>>

    /**
     * Identifies the rule by id and resends shopId and both values. type and appliedRange default
     * to 0, as they do in createManjianSj.
     */
    @FormUrlEncoded
    @POST("merchant/shop/discount_update")
    fun updateManjianSj(@Field("id") id: Int,
                        @Field("shopId") shopId: Int,
                        @Field("useCondition") useCondition: String,
                        @Field("reducePrice") reducePrice: Int,
                        @Field("type") type: Int = 0,
                        @Field("appliedRange") appliedRange: Int = 0): Observable<BaseResponse<ManjianInfoBean>>

    /**
     * Deletes by discountId, whereas updateManjianSj names the same record id.
     */
    @FormUrlEncoded
    @POST("merchant/shop/discount_delete")
    fun deleteManjianSj(@Field("discountId") discountId: Int): Observable<BaseResponse<String>>

    /**
     * limit defaults to 100, so a shop's rules typically load in one page.
     */
    @FormUrlEncoded
    @POST("merchant/shop/discount_list")
    fun manjianListSj(@Field("shopId") shopId: Int,
                      @Field("page") page: Int,
                      @Field("limit") limit: Int = PAGE_SIZE_HUNDRED): Observable<BaseResponse<BasePageInfoBean<ManjianInfoBean>>>

    //商家评论
    @FormUrlEncoded
    @POST("merchant/shop/comment_list")
    fun commentListSj(@Field("shopId") shopId: Int,
                      @Field("isReply") isReply: Int?,
                      @Field("page") page: Int,
                      @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<OrderCommentListInfoBean>>>

    /**
     * Posts id and replyContent to comment_replay; the comment id is an Int here.
     */
    @FormUrlEncoded
    @POST("merchant/shop/comment_replay")
    fun replyCommentSj(@Field("id") id: Int, @Field("replyContent") replyContent: String): Observable<BaseResponse<String>>

    /**
     * Takes commentId as a String, matching the consumer deleteComment rather than
     * replyCommentSj's Int id.
     */
    @FormUrlEncoded
    @POST("merchant/shop/comment_del")
    fun deleteCommentSj(@Field("commentId") commentId: String): Observable<BaseResponse<String>>

    //商家订单
    @FormUrlEncoded
    @POST("merchant/order/orderList")
    fun orderListSj(@Field("shopId") shopId: Int,
                    @Field("page") page: Int,
                    @Field("status") status: Int? = null,
                    @Field("isInServer") isInServer: Int? = null,
                    @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<OrderInfoBean>>>

    /**
     * Merchant order detail; orderId is a String, as in the other order calls.
     */
    @FormUrlEncoded
    @POST("merchant/order/orderInfo")
    fun orderInfoSj(@Field("orderId") orderId: String): Observable<BaseResponse<OrderInfoBean>>

    /**
     * Merchant-side delete with the same single orderId field as the other roles.
     */
    @FormUrlEncoded
    @POST("merchant/order/orderDelete")
    fun deleteOrderSj(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    /**
     * Sends orderId and a numeric status whose meaning is defined by the server; beicanWanchengSj
     * covers one step through its own endpoint instead.
     */
    @FormUrlEncoded
    @POST("merchant/order/updateOrderStatus")
    fun updateOrderStatusSj(@Field("orderId") orderId: String, @Field("status") status: Int): Observable<BaseResponse<String>>

    //备餐完成
    @FormUrlEncoded
    @POST("merchant/order/prepareMealsSuccess")
    fun beicanWanchengSj(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    //订单统计
    @FormUrlEncoded
    @POST("merchant/shop/statisticsBytime")
    fun orderTongjiSj(@Field("status") status: Int,
                      @Field("time") time: String? = null): Observable<BaseResponse<TongjiInfoBean>>

    //商家钱包
    @FormUrlEncoded
    @POST("merchant/shop/wallet_info")
    fun qianbaoSj(@Field("id") id: Int = 0): Observable<BaseResponse<PersonInfoBean.WalletInfoBean>>

    /**
     * Keys on shopId and sends no type field, unlike the consumer and horseman bill lists; limit
     * defaults to PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("merchant/shop/wallet_bill_list")
    fun qianbaoListSj(@Field("shopId") shopId: Int,
                      @Field("page") page: Int,
                      @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>

    /**
     * Merchant withdrawal request with the same four fields as tixian and tixianQs, posted under
     * merchant/shop/.
     */
    @FormUrlEncoded
    @POST("merchant/shop/withdrawal")
    fun tixianSj(@Field("accountType")accountType: Int,
                 @Field("account") account: String,
                 @Field("name")  name: String,
                 @Field("amount")  amount: String): Observable<BaseResponse<String>>

    /**
     * withdrawalId is a String, as in the consumer and horseman detail calls.
     */
    @FormUrlEncoded
    @POST("merchant/shop/withdrawal_info")
    fun tixianDetailSj(@Field("withdrawalId")withdrawalId: String): Observable<BaseResponse<TixianDetailBean>>

    //商家消息
    @FormUrlEncoded
    @POST("merchant/notice/page")
    fun notifyListSj(@Field("page") page: Int,
                     @Field("type") type: Int = 0,
                     @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>

    /**
     * noticeIds is one joined string, so any number of notices are deleted in one request, the
     * same as deleteNotify on notice/batch_delete.
     */
    @FormUrlEncoded
    @POST("merchant/notice/batch_delete")
    fun deleteNotifySj(@Field("noticeIds") noticeIds: String): Observable<BaseResponse<String>>


}
