/*
 * Holds server request URLs as public string constants for callers to read. Each endpoint field is
 * base_url plus a relative path, so all of them point at the one host and prefix that base_url
 * names. Paths group by their leading segment, such as v2/, goods/, address/, msg/ and user/. Some
 * paths end in a slash, so a value appended by the caller becomes the last segment.
 */
package com.solvavo.res.net;

/**
 * Only static final fields, so every value is fixed once the class loads.
 */
public class API {
    /**
     * Ends with a slash, so each path below omits a leading one. Because every field here is a
     * constant expression, Java copies its value into calling classes at compile time. Code built
     * against an older base_url keeps that value until it is rebuilt.
     */
    public static final String base_url = "https://api.example/restful/";
    public static final String base_url_debug = "http://192.168.199.121:8080/rec/restful/";
    public static final String captcha = base_url + "captcha";
    public static final String captcha2 = base_url + "captcha2";
    public static final String createMessage = base_url + "createMessage";
    public static final String updateHeader = base_url + "updateHeader";
    /**
     * Differs from FORGET_PWD, which adds the user/ segment, so the two name separate server
     * paths.
     */
    public static final String modifyPwd = base_url + "modifyPwd";
    public static final String setUserDevice = base_url + "setUserDevice";
    public static final String getUserInfo = base_url + "getUserInfo";
    /**
     * Shares the v2/mall prefix: getHotShops is base_url + "v2/mall", this adds "/detail", and
     * bindVIP adds "/bind".
     */
    public static final String getMallDetail = base_url + "v2/mall/detail";
    public static final String getMallQuery = base_url + "getMallQuery";
    public static final String getMallSearch = base_url + "getMallSearch";
    public static final String login = base_url + "login";
    public static final String sendCoupons = base_url + "sendCoupons";
    public static final String getMetroLine = base_url + "getMetroLine";
    public static final String getCitys = base_url + "getCitys";
    public static final String setAccountInfo = base_url + "setAccountInfo";
    public static final String register = base_url + "register";
    public static final String getProvince = base_url + "getProvince";
    public static final String getCatalog = base_url + "getCatalog";
    public static final String getIMUserInfo = base_url + "getIMUserInfo";
    public static final String getCashBank = base_url + "getCashBank";
    public static final String updateUserInfo = base_url + "updateUserInfo";
    public static final String requestCash = base_url + "requestCash";
    public static final String createDemand = base_url + "createDemand";
    public static final String getDistrict = base_url + "getDistrict";
    public static final String order = base_url + "order";
    public static final String cancelOrder = base_url + "cancelOrder";
    public static final String createFeedBack = base_url + "createFeedBack";
    public static final String getCanCashBalance = base_url + "getCanCashBalance";
    public static final String getDemands = base_url + "getDemands";
    public static final String robOrder = base_url + "robOrder";
    public static final String findDemands = base_url + "findDemands";
    public static final String getBank = base_url + "getBank";
    public static final String getHotShops = base_url + "v2/mall";
    public static final String getCoupons = base_url + "getCoupons";
    public static final String forRefund = base_url + "forRefund";
    public static final String getRefund = base_url + "getRefund";
    public static final String createService = base_url + "createService";
    public static final String findServices = base_url + "findServices";
    public static final String orderPay = base_url + "orderPay";
    public static final String settlement = base_url + "settlement";
    public static final String getServices = base_url + "getServices";
    public static final String getAccountBalance = base_url + "getAccountBalance";
    public static final String getRegion = base_url + "getRegion";
    public static final String getUpdateVersion = base_url + "getUpdateVersion";
    /**
     * Sits under user/ like FORGET_PWD, while login, register and getUserInfo sit directly under
     * base_url.
     */
    public static final String change = base_url + "user/change";
    public static final String getGetOrderList = base_url + "getGetOrderList";
    public static final String giveupGetOrder = base_url + "giveupGetOrder";
    public static final String completeOrder = base_url + "completeOrder";
    public static final String getChargeInfo = base_url + "getChargeInfo";
    public static final String chkCoupSendCaptcha = base_url + "chkCoupSendCaptcha";
    public static final String sendCaptcha = base_url + "sendCaptcha";
    public static final String accomplishTopUp = base_url + "accomplishTopUp";
    /**
     * Shares the v2/ prefix with the mall, clerk and dynamic endpoints.
     */
    public static final String GO_IM_SHOPPING = base_url + "v2/go";
    /**
     * Ends in a slash, so appending a value yields goods/list/ followed by that value;
     * GET_PRODUCT_LIST_TOPAY equals this string plus "toPay".
     */
    public static final String GET_PRODUCT_LIST = base_url + "goods/list/";
    public static final String bindVIP = base_url + "v2/mall/bind";
    public static final String unBindVIP = base_url + "v2/mall/unBind";
    public static final String getOnlineSeller = base_url + "v2/clerk";
    public static final String beginSend = base_url + "beginSend";
    /**
     * cryoutCreate, cryoutGo and getCryOut all share the msg/ prefix.
     */
    public static final String cryoutCreate = base_url + "msg/create";
    public static final String cryoutGo = base_url + "msg/order";
    public static final String createComment = base_url + "createComment";
    public static final String taskAccomplish = base_url + "taskAccomplish";
    public static final String removeOrder = base_url + "removeOrder";
    public static final String getCryOut = base_url + "msg/list";
    public static final String getDynamicV2 = base_url + "v2/dynamic";
    public static final String getCou = base_url + "getCou";
    public static final String DealRefund = base_url + "DealRefund";

    public static final String REQ_URI_GETSHOPINFO4IM = base_url + "v2/mallInfo";
    public static final String REQ_URI_FREE_CLERK = base_url + "v2/cleck/free";
    /**
     * Same depth as GET_PRODUCT_INFOS plus a value: appending "receive" to that prefix gives this
     * exact URL.
     */
    public static final String REQ_URI_SEND_RECEIVE = base_url + "goods/receive";
    public static final String REQ_URI_SEND_GOODS = base_url + "goods/send";

    // 合同文件的上传
    public static final String REQ_COMPACTUPLOAD = base_url + "contract/upload";
    /**
     * Both contract URLs share contract/ and differ only in the last segment.
     */
    public static final String REQ_COMPACT_SAVE = base_url + "contract/save";


    // 产品库管理
    public static final String GET_PRODUCT_LIST_TOPAY = base_url + "goods/list/toPay";
    /**
     * Bare goods/ prefix, so appending 42 gives base_url followed by "goods/42".
     */
    public static final String GET_PRODUCT_INFOS = base_url + "goods/";
    public static final String EDT_PORDER_MALL = base_url + "goods/mall/bind";

    public static final String ADD_PRODUCT = base_url + "goods/save";
    /**
     * Trailing slash, so DEL_PRODUCT + 7 ends in goods/delete/7.
     */
    public static final String DEL_PRODUCT = base_url + "goods/delete/";
    public static final String FORGET_PWD = base_url + "user/modifyPwd";

    // 订单地址管理
    public static final String GET_ADRESS_LIST = base_url + "address/list";

    /**
     * Fixed path with no trailing slash, unlike SET_DEF_ADRESS and DEL_ADRESS, which end in one
     * for an appended value.
     */
    public static final String GET_DEF_ADRESS = base_url + "address/mydefault";
    public static final String SET_DEF_ADRESS = base_url + "address/default/";
    public static final String ADD_ADRESS = base_url + "address/save";
    public static final String DEL_ADRESS = base_url + "address/delete/";



}
