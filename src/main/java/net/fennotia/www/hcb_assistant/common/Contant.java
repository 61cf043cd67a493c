/*
 * Holds the network addresses and plain string keys the app uses. Nearly every endpoint is built
 * by string concatenation from a few base prefixes. web_prefix leads to SITE_URL, and SITE_URL
 * leads to module bases such as Deposit_url, WAIMAI_URL, USER_SHOP, SHOP, ShopComment, Apackage
 * and Order, to which each endpoint appends its own path. web_prefix and four other absolute
 * addresses pass through host, so a non-empty hcb.server system property present when the class
 * initializes moves them to another server, and every endpoint derived from web_prefix follows
 * through concatenation. The remaining constants are literals such as "token" or "print_mac" that
 * hold no address.
 */
package net.fennotia.www.hcb_assistant.common;

import android.os.Environment;

/**
 * Static fields initialize top to bottom the first time the class is used. Each prefix is declared
 * above the fields that build on it, because Java rejects a plain-named forward reference in a
 * static initializer.
 */
public class Contant {
    /**
     * Not final, so code can reassign it. But every field below that concatenates it has already
     * copied the value it held at class initialization, so a later assignment changes only readers
     * of web_prefix itself. It ends in a slash, so paths appended to it such as "index.php/API"
     * form a single separator.
     */
    public static String web_prefix = host("https://api.company.example/");
    public static String appStatus = web_prefix + "index.php/API/App/adStatus";
    /**
     * Unlike appStatus, this omits the index.php segment, so the two reach different paths on the
     * same server.
     */
    public static String app_Status = web_prefix + "API/App/appStatus";
    /**
     * Ends with "id=", so a caller must append the id value to form a usable address.
     */
    public static String weixin_address = web_prefix + "index.php/API/App/video?id=";
    /**
     * Ends in a slash, so a caller appends the action name directly.
     */
    public static String callCount_address = web_prefix + "index.php/API/App/";

    /**
     * Environment.getExternalStorageDirectory() returns a File, and concatenation uses its path
     * text. The value is fixed once at class initialization. Both paths end in a slash so a file
     * name can be appended directly.
     */
    public static String VIDEO_SAVE_PATH = Environment.getExternalStorageDirectory() + "/dzzs/";
    public static String VIDEO_SAVE_PHONE = Environment.getExternalStorageDirectory() + "/DCIM/";

    public static final String getEleOrderDetail = host("https://ele.api.company.example/index.php/API/App/getOrderDetail");
    public static final String getEleOrderList = host("https://ele.api.company.example/index.php/API/App/getOrderList");
    public static final String order_prepared_ele = host("https://ele.api.company.example/API/App/order_prepared");
    public static final String order_prepared_jd = host("https://douyin.company.example/jd/jdPrepared");

    /**
     * Has no trailing slash, so every endpoint built on it appends a path that starts with a
     * slash. Being non-final, it copies web_prefix at initialization like the fields below copy
     * it.
     */
    public static String SITE_URL = web_prefix + "index.php/API";

    public static String Deposit_url = SITE_URL + "/Deposit";

    /**
     * Base for uploaded files. It ends in a slash so a stored relative path can be appended.
     */
    public static final String IMG = web_prefix + "Uploads/";
    /**
     * Although these are final, they are not compile-time constants because SITE_URL is not final.
     * They are therefore evaluated at class initialization, after any hcb.server rewrite, instead
     * of being copied into calling classes by the compiler.
     */
    public static final String checkCode_url = SITE_URL + "/User/checkCode";
    public static final String getUserInfo = SITE_URL + "/User/getUserInfo";
    public static final String getInviterCommissionList = SITE_URL + "/User/getInviterCommissionList";
    public static final String userLogin_url = SITE_URL + "/User/userLogin";
    public static final String userLogin_code = SITE_URL + "/User/userLogin_code";
    public static final String sendCodeToReg_url = SITE_URL + "/User/sendCodeToReg";
    public static final String sendCode_url = SITE_URL + "/User/sendCode";
    /**
     * Resolves to the same address as checkCode_url, so both names reach one endpoint.
     */
    public static final String checkCode = SITE_URL + "/User/checkCode";
    public static final String addUserByPhone_url = SITE_URL + "/User/addUserByPhone";
    public static final String profile_url = SITE_URL + "/Member/profile";
    public static final String resetPWD = SITE_URL + "/User/resetPWD";
    public static final String pwd_auth = SITE_URL + "/User/pwd_auth";
    public static final String uploadHeadImg_url = SITE_URL + "/Member/uploadHeadImg";
    public static final String userLogout_url = SITE_URL + "/Member/userLogout";
    public static final String userLogoff = SITE_URL + "/User/logoff";
    public static final String addressBook_url = SITE_URL + "/Tools/contacts";
    public static final String groupConfirmation_url = SITE_URL + "/Tools/tgyz";
    public static final String poster_url = SITE_URL + "/Tools/poster";
    public static final String getAllDevice = SITE_URL + "/Device/getAllDevice";
    public static final String device_url = SITE_URL + "/Device/device";
    public static final String device_my_team = SITE_URL + "/Device/device_my_team";
    public static final String device_my_team_add = SITE_URL + "/Device/device_my_team_add";
    public static final String device_my_team_delete = SITE_URL + "/Device/device_my_team_delete";
    public static final String uploadTitleIMG_url = SITE_URL + "/Device/uploadTitleIMG";
    public static final String deviceVoice_url = SITE_URL + "/Device/device_voice";
    public static final String reboot_url = SITE_URL + "/Device/reboot";
    public static final String reStartAPP_url = SITE_URL + "/Device/reStartAPP";
    public static final String reset_url = SITE_URL + "/Device/reset";
    public static final String playlist_url = SITE_URL + "/Device/playlist";
    public static final String getUserProfile = SITE_URL + "/Member/findUserByID";
    public static final String getUserInfo_url = SITE_URL + "/Member/getUserInfo";
    public static final String getFlash_url = SITE_URL + "/Index/getFlash";
    public static final String getVideos_url = SITE_URL + "/Index/getVideos";
    public static final String getVideosBy_url = SITE_URL + "/Index/getVideosBy";
    public static final String uploadVideo_url = SITE_URL + "/Index/uploadVideo";
    public static final String getVideoDetail_url = SITE_URL + "/Index/getVideoDetail";
    public static final String follow_url = SITE_URL + "/Index/follow";
    public static final String like_url = SITE_URL + "/Index/like";
    public static final String sendToTVFromServer_url = SITE_URL + "/Index/sendToTVFromServer";
    public static final String sendToTVFromLocal_url = SITE_URL + "/Index/sendToTVFromLocal";
    public static final String deleteMyVideo_url = SITE_URL + "/Index/deleteMyVideo";
    public static final String bindCamera_url = SITE_URL + "/Camera/bindCamera";
    public static final String unBindCamera_url = SITE_URL + "/Camera/unBindCamera";
    public static final String getMyCameras_url = SITE_URL + "/Camera/getMyCameras";
    public static final String getCameraDetail_url = SITE_URL + "/Camera/getCameraDetail";
    public static final String addUser_url = SITE_URL + "/Camera/addUser";
    public static final String removeUser_url = SITE_URL + "/Camera/removeUser";
    /**
     * Points at the getMyDevices_v2 action under Device. This is a different endpoint from
     * getMyDevices under WAIMAI_URL further down.
     */
    public static final String getMyDevices_url = SITE_URL + "/Device/getMyDevices_v2";
    public static final String bindDevice_url = SITE_URL + "/Device/bindDevice";
    public static final String keyboardAddr_url = SITE_URL + "/Device/keyboardAddr";
    public static final String setDeviceDescription_url = SITE_URL + "/Device/setDeviceDescription";
    public static final String fnKey_url = SITE_URL + "/Device/fnKey";
    public static final String checkupdate_url = SITE_URL + "/App/checkUpdate";
    public static final String home_swiper_url = SITE_URL + "/Tools/home_swiper";
    public static final String device_promotion_url = SITE_URL + "/AppPromotion/device_promotion";
    public static final String getTopVideos_url = SITE_URL + "/Index/getTopVideos";
    public static final String getVideosByCategory_url = SITE_URL + "/Index/getVideosByCategory";
    public static final String getVideoCategory_url = SITE_URL + "/Index/getVideoCategory";
    public static final String bankCard_url = SITE_URL + "/Member/bankCard";
    public static final String withdraw_cash_url = SITE_URL + "/Member/withdraw_cash";
    /**
     * Three order-list names reach three different endpoints: this one under Member, getOrderList
     * under WAIMAI_URL, and getEleOrderList on its own host.
     */
    public static final String getOrderList_url = SITE_URL + "/Member/getOrderList";

    /**
     * These two are constant expressions, so the compiler copies their text into every class that
     * uses them. Changing a value here takes effect in those classes only after they are
     * recompiled.
     */
    public static final String IS_VOICE = "isVoice";
    public static final String SWITCH_PIC = "switch_pic";

    /**
     * Module bases for the groups below. SORT_PAYSERVICE nests two levels, giving SITE_URL +
     * "/PayService/groupSortService".
     */
    public static final String WAIMAI_URL = SITE_URL + "/Waimai";
    public static final String USER_SHOP = SITE_URL + "/UserShop";
    public static final String PAYSERVICE_URL = SITE_URL + "/PayService";
    public static final String SORT_PAYSERVICE = PAYSERVICE_URL + "/groupSortService";

    public static final String BOOK_ORDER_DELAY = USER_SHOP + "/bookOrderDelay";//预约订单溯源
    public static final String BOOK_ORDER_PRINT_LOG = USER_SHOP + "/bookOrderPrintLog";//预约订单打印接口记录
    public static final String BOOK_ORDER_REMIND = USER_SHOP + "/bookOrderRemind";//预约订单是否提醒


    public static final String LOW_INCOME_ORDER_CONFIRM = USER_SHOP + "/lowIncomeOrderConfirm";//低收益订单状态 用户是否确认操作


    public static final String SAFE_CARD = WAIMAI_URL + "/printSafeCard";//保价卡
    public static final String SAFECARD_ENABLE = WAIMAI_URL + "/safeCardEnable";//保价卡启动状态

    public static final String SHOP = SITE_URL + "/Shop";
    public static final String shop_name = WAIMAI_URL + "/shop_name";
    public static final String platformShopList = WAIMAI_URL + "/platformShopList";
    public static final String getOAuth_Shop_url = WAIMAI_URL + "/getOAuth_Shop";
    /**
     * Authorization addresses are split across two bases. These three and meituan_unOAuth sit
     * under SHOP, while ele_cancel_OAuth sits under WAIMAI_URL.
     */
    public static final String ele_OAuth = SHOP + "/ele_OAuth";
    public static final String meituan_OAuth = SHOP + "/meituan_OAuth";
    public static final String baidu_OAuth = SHOP + "/eb_OAuth";

    public static final String ele_cancel_OAuth = WAIMAI_URL + "/cancel_OAuth";
    public static final String meituan_unOAuth = SHOP + "/meituan_unOAuth";
    public static final String bind_printer_to_shop = WAIMAI_URL + "/bind_printer_to_shop";
    public static final String cancel_bind_printer_from_shop = WAIMAI_URL + "/cancel_bind_printer_from_shop";
    public static final String printers = WAIMAI_URL + "/printers";
    public static final String operatePrinter = SITE_URL + "/Printer/operatePrinter";
    public static final String update_shop_name = WAIMAI_URL + "/update_shop_name";
    public static final String print_test_first = WAIMAI_URL + "/print_test_first";
    public static final String upload_item_image = WAIMAI_URL + "/upload_item_image";
    public static final String reprint_order = WAIMAI_URL + "/reprint_order";
    public static final String order_prepared_meituan = WAIMAI_URL + "/order_prepared";
    public static final String setAutoPrepared_v2 = WAIMAI_URL + "/setAutoPrepared_v2";
    public static final String getOrderList = WAIMAI_URL + "/getOrderList"; //美团专用
    public static final String getOrderListV2 = WAIMAI_URL + "/getOrderListV2"; //全平台专用
    public static final String getJdOrderDetail = WAIMAI_URL + "/getJdOrderDetail";//京东外卖订单详情
    public static final String getOrderDetail = WAIMAI_URL + "/getOrderDetail";
    public static final String getDouyinOrderDetail = WAIMAI_URL + "/getDouyinOrderDetail"; //抖音订单详情
    /**
     * The Deposit group hangs off Deposit_url, which is non-final. Each of these fields copied its
     * value at initialization, so reassigning Deposit_url later does not move them.
     */
    public static final String getProductList = Deposit_url + "/getProductList";
    public static final String getProductDetail = Deposit_url + "/getProductDetail";
    public static final String deposit = Deposit_url + "/deposit";
    public static final String depositByQrcode = Deposit_url + "/depositByQrcode";
    public static final String activeCode = Deposit_url + "/activeCode";
    public static final String activateAccess = Deposit_url + "/activateAccess";
    public static final String getBillList = Deposit_url + "/getBillList";
    public static final String addFeedbackMarkAndPrint = WAIMAI_URL + "/addFeedbackMarkAndPrint";
    public static final String setPrintAds = WAIMAI_URL + "/setPrintAds";
    public static final String deleteFeedbackMark = WAIMAI_URL + "/deleteFeedbackMark";

    public static final String getUserPrinterList = SITE_URL + "/Printer/getUserPrinterList";
    public static final String increaseScore = SITE_URL + "/Saler/increaseScore";
    public static final String calcScoreAndFee = SITE_URL + "/Saler/calcScoreAndFee";
    /**
     * Resolves to the same "/Saler/increaseScoreV2" address as increaseScoreV2 below, so both
     * names reach one endpoint.
     */
    public static final String calcScoreAndFee2 = SITE_URL + "/Saler/increaseScoreV2";
    public static final String calcIncScoreFee = SITE_URL + "/Saler/calcIncScoreFee";
    public static final String increaseScoreV2 = SITE_URL + "/Saler/increaseScoreV2";
    public static final String getBrandList = SITE_URL + "/Printer/getBrandList";
    public static final String getThirdPartyPrinterList = SITE_URL + "/Printer/getThirdPartyPrinterList";
    public static final String operateThirdPartyPrinter = SITE_URL + "/Printer/operateThirdPartyPrinter";
    public static final String userShopAutoPrint = WAIMAI_URL + "/userShopAutoPrint";
    /**
     * Spelled from SITE_URL but yields the same text as SHOP + "/douyin_OAuth".
     */
    public static final String douyin_OAuth = SITE_URL + "/Shop/douyin_OAuth";
    public static final String refreshToken = WAIMAI_URL + "/refreshToken";
    public static final String setPrinterReprintEnable = WAIMAI_URL + "/setPrinterReprintEnable";
    /**
     * Built from web_prefix directly rather than from SITE_URL, as are customerServiceListV2 and
     * trialMachine.
     */
    public static final String customerServiceList = web_prefix + "/index.php/API/App/customerServiceList";
    public static final String getPrinterPlatformFilters = SITE_URL + "/Printer/getPrinterPlatformFilters";
    public static final String customerServiceListV2 = web_prefix + "/index.php/API/App/customerServiceListV2";
    public static final String trialMachine = web_prefix + "/index.php/API/App/trialMachine";//获取试用机
    public static final String printer_name = WAIMAI_URL + "/printer_name";
    public static final String setPrinterPlatformFilter = WAIMAI_URL + "/setPrinterPlatformFilter";

    public static final String get_order_user_shop = WAIMAI_URL + "/get_order_user_shop";//获取用户移动的店铺
    public static final String move_to_user_shop = WAIMAI_URL + "/move_to_user_shop";//用户移动店铺接口
    public static final String delete_user_shop = WAIMAI_URL + "/delete_user_shop";//删除用户的店铺
    public static final String get_turnover_v2 = WAIMAI_URL + "/get_turnover_v2";//钱柜接口
    public static final String get_turnover_user_shop = WAIMAI_URL + "/get_turnover_user_shop";
    public static final String user_shop_team_v2 = WAIMAI_URL + "/user_shop_team_v2";
    public static final String setAdmin = WAIMAI_URL + "/setAdmin";//设为管理员功能
    public static final String sms_takeaway = WAIMAI_URL + "/sms_takeaway";//查询外卖和手机号
    /**
     * Yields the same address as shopOrderFeedbackMark.
     */
    public static final String shop_order_feedback_mark = WAIMAI_URL + "/shopOrderFeedbackMark";//接单标记
    public static final String feedbackMarkTemplate = WAIMAI_URL + "/feedbackMarkTemplate";//标记模板
    public static final String userShopFeedbackMarkList = WAIMAI_URL + "/userShopFeedbackMarkList";//查看标记列表
    public static final String shopOrderFeedbackMark = WAIMAI_URL + "/shopOrderFeedbackMark";//新增接单标记
    public static final String updateFeedbackMark = WAIMAI_URL + "/updateFeedbackMark";//编辑模板名称
    public static final String userShopFeedbackMarkLogList = WAIMAI_URL + "/userShopFeedbackMarkLogList";//标记日志接口
    public static final String getWaimaiPlatformCount = WAIMAI_URL + "/getWaimaiPlatformCount";//接单数
    public static final String getWaimaiPlatformFromUserShop = WAIMAI_URL + "/getWaimaiPlatformFromUserShop";//外卖平台数据

    /**
     * Each index version is a separate server path sharing only the WAIMAI_URL base. Moving a
     * caller from one version to another changes the action it calls.
     */
    public static final String index = WAIMAI_URL + "/index";  //查询列表
    public static final String index_v2 = WAIMAI_URL + "/index_v2";  //查询列表
    public static final String index_v3 = WAIMAI_URL + "/index_v3";  //查询列表
    public static final String index_v4 = WAIMAI_URL + "/index_v4";  //查询列表 //搜索页面
    public static final String index_v4_user_shop_list = WAIMAI_URL + "/index_v4_user_shop_list";  //查询列表 //搜索页面
    public static final String index_v5_user_shop_list = WAIMAI_URL + "/index_v5_user_shop_list";  //查询列表 //搜索页面
    public static final String index_v6_user_shop_list = WAIMAI_URL + "/index_v6_user_shop_list";  //首页数据查询接口

    public static final String refreshUserShopInfoV6 = WAIMAI_URL + "/refreshUserShopInfoV6";//首页刷新获取数据接口
    public static final String deleteUserShop = WAIMAI_URL + "/deleteUserShop";//主页删除接口操作
    public static final String index_user_shop = WAIMAI_URL + "/index_user_shop"; //UserShopList重复打印数据显示

    public static final String userSerialNumber = WAIMAI_URL + "/userSerialNumber";//添加流水号List
    public static final String getUserNoSerialNumList = WAIMAI_URL + "/getUserNoSerialNumList";//获取添加流水号List
    public static final String indexNeedRechargeList = WAIMAI_URL + "/indexNeedRechargeList"; //获取剩余到期时间状态接口
    public static final String userPrintShopNotice = WAIMAI_URL + "/userPrintShopNotice";//分时管控打印开关
    public static final String getMyDevices = WAIMAI_URL + "/getMyDevices"; //获取用户下面的所有硬件钱柜、回单机、收款机列表

    public static final String getMyUserShop = WAIMAI_URL + "/getMyUserShop";//获取打印机下面的店铺信息
    public static final String userShop_device_bind = WAIMAI_URL + "/userShop_device_bind";//金额钱柜绑定
    public static final String per_money = WAIMAI_URL + "/per_money"; //用户金额钱柜设置
    public static final String shopItem = WAIMAI_URL + "/shopItem"; //桌号人位默认值设置
    public static final String shopItemSort = WAIMAI_URL + "/shopItemSort"; //桌号类型的排序
    public static final String reloadDishes = WAIMAI_URL + "/reloadDishes"; //刷新菜品设置接口
    public static final String costDetail = WAIMAI_URL + "/costDetail";  //获取用户当天的获取款项
    public static final String costDetail_v2 = WAIMAI_URL + "/costDetail_v2";
    public static final String customers_detail_v2 = WAIMAI_URL + "/customers_detail_v2";
    public static final String turnoverDetail_v2 = WAIMAI_URL + "/turnoverDetail_v2";
    public static final String customersDetail_v2 = WAIMAI_URL + "/customersDetail_v2";
    public static final String shopCostConfig = WAIMAI_URL + "/shopCostConfig"; //设置每个店的款项
    public static final String studyList = WAIMAI_URL + "/studyList";//宣传和学习喊话接口
    public static final String app_OrderCallback = WAIMAI_URL + "/app_OrderCallback";//订单回传接口
    public static final String printerRepeatCount = WAIMAI_URL + "/printerRepeatCount";  //打印机重复打印接口
    public static final String getPlatform = WAIMAI_URL + "/getPlatform";//根据订单来源编号（platform的值）获取配送描述
    public static final String getPlatforms = WAIMAI_URL + "/getPlatforms"; //根据订单来源编号（platform的值）获取配送详情描述
    public static final String getAutoPreparedDetail = WAIMAI_URL + "/getAutoPreparedDetail";//自动接单用户设置情况获取
    public static final String getPrinterOnline = WAIMAI_URL + "/getPrinterOnline"; //获取打印机的在线状态
    public static final String app_DeliverCallback = WAIMAI_URL + "/app_DeliverCallback";//不是核心回传接口
    public static final String new_printer = WAIMAI_URL + "/new_printer";

    /**
     * These two use a "/p" segment directly under SITE_URL rather than one of the module bases.
     */
    public static final String getOrders_bt = SITE_URL + "/p/getOrders_bt";
    public static final String getOrders_bt_v2 = SITE_URL + "/p/getOrders_bt_v2";

    public static final String bt_printer = WAIMAI_URL + "/bt_printer";//获取打印小票内容
    public static final String bt_printer_many = WAIMAI_URL + "/bt_printer_many";//获取打印小票内容
    public static final String indexPrinterStatus = WAIMAI_URL + "/indexPrinterStatus";  //设置中心
    public static final String getPrinterStatus = WAIMAI_URL + "/getPrinterStatus";//获取多张小票的打印状态
    public static final String autoReceiveOrder = WAIMAI_URL + "/autoReceiveOrder";
    public static final String printerItem = WAIMAI_URL + "/printerItem"; //打印内容设置
    public static final String printTemplate = WAIMAI_URL + "/printTemplate";  //小票样式
    public static final String feedback_v2 = WAIMAI_URL + "/feedback_v2";  //问题反馈


    public static final String feedback_user_count = WAIMAI_URL + "/feedback_user_count";  //问题反馈


    public static final String getOrderPhone = WAIMAI_URL + "/getOrderPhone";
    public static final String activityList = WAIMAI_URL + "/activityList";//活动列表接口
    public static final String participateActivityStore = WAIMAI_URL + "/participateActivityStore";//获取参加活动店铺列表接口
    public static final String participateActivityDown = WAIMAI_URL + "/participateActivityDown";//活动下架接口提交
    public static final String participateActivityList = WAIMAI_URL + "/participateActivityList";//活动店铺内详情
    public static final String activityUserList = WAIMAI_URL + "/activityUserList"; //活动店铺订单列表
    public static final String announcement_list = WAIMAI_URL + "/announcement_list";  //公告列表
    public static final String announcement_detail = WAIMAI_URL + "/announcement_detail";
    public static final String customers_v2 = WAIMAI_URL + "/customers_v2";
    public static final String register_agreement = WAIMAI_URL + "/register_agreement";
    public static final String get_register_agreement = WAIMAI_URL + "/get_register_agreement";
    public static final String feedback_list = WAIMAI_URL + "/feedback_list";
    public static final String feedback_detail = WAIMAI_URL + "/feedback_detail";
    public static final String get_meituan_real_phone_number = WAIMAI_URL + "/get_meituan_real_phone_number";
    public static final String getchaxun_zhongyi = WAIMAI_URL + "/getchaxun_zhongyi";
    public static final String sayings_enable_status = WAIMAI_URL + "/sayings_enable_status";
    public static final String update_slogan_update = WAIMAI_URL + "/update_slogan_update";
    public static final String sharing_index = WAIMAI_URL + "/sharing_index";
    public static final String Wx_share_record = WAIMAI_URL + "/Wx_share_record";
    /**
     * 别名
     */
    public static final String shop_box_alias = WAIMAI_URL + "/shop_box_alias";


    //评论模块

    public static final String ShopComment = SITE_URL + "/ShopComment";
    /**
     * 评论列表
     **/
    public static final String getCommentList = ShopComment + "/getCommentList";
    /**
     * 商家评价
     */
    public static final String commentShop = ShopComment + "/commentShop";
    /**
     * 商家回复
     */
    public static final String replyMessage = ShopComment + "/replyMessage";//商家文字留言
    public static final String autoReply = ShopComment + "/autoReply";
    /**
     * 是否开启回复
     */
    public static final String replyEntrance = ShopComment + "/replyEntrance";
    /**
     * With ShopComment being SITE_URL + "/ShopComment", this becomes SITE_URL +
     * "/ShopComment/commentShop_heartbeat".
     */
    public static final String commentShop_heartbeat = ShopComment + "/commentShop_heartbeat";
    public static final String customList = ShopComment + "/customList";


    //福利码

    public static final String Apackage = SITE_URL + "/Apackage";
    /**
     * 福利码列表
     **/
    public static final String getPackageData = Apackage + "/getPackageData";
    /**
     * 商家预约
     **/
    public static final String reservation_order = Apackage + "/reservation_order";
    /**
     * 统计数量
     **/
    public static final String getStatisticalData = Apackage + "/getStatisticalData";
    /**
     *红包活动
     **/
    public static final String getreduced_activity = Apackage + "/getreduced_activity";
    /**
     * Like the other welfare-code fields, this appends to Apackage, which is SITE_URL +
     * "/Apackage".
     */
    public static final String getReduction_list= Apackage + "/getReduction_list";

    public static final String sayings_list_segment= Apackage + "/sayings_list_segment";

    public static final String package_usershopidtodetail= Apackage + "/package_usershopidtodetail";

    public static final String welfareQcode_index= Apackage + "/welfareQcode_index";

    public static final String welfareQcode_getPrintIdScanNum= Apackage + "/welfareQcode_getPrintIdScanNum";
    //循环点单系统
    public static final String Order = SITE_URL + "/Order";

    /**
     * Order is one more SITE_URL-derived base, so this yields SITE_URL + "/Order/packagePay".
     */
    public static final String packagePay = Order + "/packagePay";

    //福利码结束


    public static final String homeGroupBuying = "https://delivery.api.company.example/dist/?#/groupon";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";//微信分享
    public static final String TOKEN = "token";
    public static final String NEW_MESSAGE = "new_message";

    /**
     * Mutable and shared by every reader of the class. It holds whatever was last assigned, and
     * nothing here resets it.
     */
    public static String USER_SHOP_ID = "";
    public static final String TAG = "banner_status";


    public static final String PRINT_MOULD = "print_mould";
    public static final String PRINT_MAC = "print_mac";
    public static final String PRINT_NAME = "print_name";
    public static final String PRINT_SHOP_ID = "print_shop_id";

    public static final String PRINT_SHOPS = "print_shops";//接单打印的店铺

    public static final String PRINT_COUNT = "print_count";//打印张数
    public static final String LUNCH_BOX = "lunch_box";//可设置的打印的张数
    /**
     * Not final, unlike its neighbours, so the compiler does not copy its text into callers and
     * code may reassign it. BLE_CONNECT_LIST below is the same.
     */
    public static String FEEDBACK_CLICK = "feedback_click";//点击标签


    public static final String BLUETOOTH_TYPE = "bluetooth_type";

    public static String BLE_CONNECT_LIST = "ble_connect_list";


    /**
     * Like homeGroupBuying, this absolute address does not pass through host, so hcb.server leaves
     * it unchanged.
     */
    public static final String sales_service = "http://www.company.example/contact.aspx?id=2";


    /** The setting hcb.server (e.g. http://127.0.0.1:PORT/), if set, takes the place of the url's scheme and host. */
    static String host(String url) {
        // Read on every call, but host is called only from the field initializers above. The
        // setting must therefore be in place before the class is first used, since setting it
        // later leaves every field unchanged.
        String server = System.getProperty("hcb.server");
        return server == null || server.isEmpty() ? url : server.replaceAll("/+$", "") + url.replaceFirst("^https?://[^/]+", "");
    }

    /** The same for the printer's set-up address (http://192.168.4.1...) with the setting hcb.printer. */
    public static String printer(String url) {
        // Unlike host, it is public and is called by no initializer here. The setting is read on
        // each call, so a change affects later calls.
        String printer = System.getProperty("hcb.printer");
        return printer == null || printer.isEmpty() ? url : printer.replaceAll("/+$", "") + url.replaceFirst("^https?://[^/]+", "");
    }
}
