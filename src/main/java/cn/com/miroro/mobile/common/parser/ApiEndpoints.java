/*
 * Builds the request URLs the app sends to its backend, with one static method per endpoint that
 * returns a new String and keeps no state, so the methods can be called in any order. Most methods
 * add a path to one of two server roots. The roots share the same versioned path segment but
 * differ in scheme and host. A few methods use the bare host root for image, HTML and script
 * files, and the two search methods use a separate search host. Arguments are joined by plain
 * string concatenation, so ints appear in decimal and a null String argument appears as the text
 * "null".
 */
package cn.com.miroro.mobile.common.parser;

import android.text.TextUtils;

/**
 * Has no fields and only static methods. Each method declares its root as a local literal rather
 * than calling baseUrl(), so changing a root means editing every method that repeats it.
 */
public class ApiEndpoints {

    // ===== Auth =====
    public static String loginUrl() {
        // Every root ends with a slash, which is why each appended path starts without one; the
        // auth, user, vcode and session groups all use this HTTPS root.
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "user/login";
    }

    public static String loginWithCodeUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "user/loginWithCode";
    }

    // ===== User =====
    public static String userInfoUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "user/info/wmauth";
    }

    public static String addressListUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "wmauth/addresses/list/v5";
    }

    public static String addressAddUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "wmauth/addresses/add/v5";
    }

    public static String addressUpdateUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "wmauth/addresses/update/v5";
    }

    public static String addressDeleteUrl(String addressId) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // The id goes into the query string exactly as given. An id of "17" gives a URL ending in
        // addresses/delete?addressId=17.
        return serverRoot + "wmauth/addresses/delete?addressId=" + addressId;
    }

    public static String addressDefaultUrl(String addressId) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // Same shape as the delete URL, with only the path word changed from delete to default.
        return serverRoot + "wmauth/addresses/default?addressId=" + addressId;
    }

    public static String settingsInfoUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "user/settings/info/wmauth";
    }

    public static String settingsPasswordUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "user/settings/password/wmauth";
    }

    public static String signupUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "user/signup/v4";
    }

    // ===== Vcode =====
    public static String sendVcodeUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "confirmation/vcode/send";
    }

    public static String verifyVcodeUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "confirmation/vcode/verify";
    }

    // ===== Session =====
    public static String cancelSessionUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "user/session/cancel";
    }

    // ===== Delivery =====
    public static String deliveryPeriodsUrl() {
        // The delivery period endpoints are built on the HTTP root, not the HTTPS root used by the
        // auth and user groups.
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "delivery/periods";
    }

    public static String deliveryPeriodsPickupUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "delivery/periods/pickup";
    }

    // ===== Orders =====
    public static String checkoutUrl() {
        // Unlike the other order endpoints around it, checkout is built on the HTTP root.
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "orders/checkout/v6";
    }

    public static String orderReviewUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "reviews/order";
    }

    public static String addOrderReviewUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "reviews/order/add";
    }

    public static String reviewsUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "reviews";
    }

    public static String ordersUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "wmauth/orders/v7";
    }

    public static String ordersListUrl(int start, int row) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // start and row are copied into the query with no range check. With start 20 and row 10
        // the URL ends in list/v5?start=20&row=10, and a negative value would appear with its
        // minus sign.
        return serverRoot + "wmauth/orders/list/v5?start=" + start + "&row=" + row;
    }

    public static String orderDetailUrl(String orderId) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // The order id becomes the last path segment, so "A9" gives orders/v5/A9.
        return serverRoot + "wmauth/orders/v5/" + orderId;
    }

    public static String rejectConfirmUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "orderReturn/rejectConfirm/wmauth";
    }

    public static String cancelOrderUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "wmauth/orders/cancel";
    }

    public static String deleteOrderUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "wmauth/orders/delete";
    }

    public static String returnOrderUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "orderReturn/order/v5/wmauth";
    }

    public static String createReturnUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // This path ends with a slash, unlike the other order return paths in this class.
        return serverRoot + "orderReturn/create/v5/wmauth/";
    }

    public static String latestOrderUrl(String orderId) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // The order id is appended as a path segment after latest/v5/, in the same way as
        // orderDetailUrl.
        return serverRoot + "wmauth/orders/latest/v5/" + orderId;
    }

    public static String oauthUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "user/oauth";
    }

    // ===== Home =====
    public static String homeUrl(int storeId, int cityId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // A city id of 0 drops the city segment. Store 5 with city 0 gives home/v6/5, and store 5
        // with city 3 gives home/v6/5/3. Any other value, negative ones included, is appended.
        if (cityId == 0) {
            return serverRoot + "home/v6/" + storeId;
        }
        return serverRoot + "home/v6/" + storeId + "/" + cityId;
    }

    // ===== Items =====
    public static String itemDetailUrl(String itemId, String itemDetailName) {
        // Starts as an empty string, so the method never returns null.
        String itemDetailHref = "";
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // TextUtils.isEmpty treats both null and "" as empty. A non-empty item id always wins, and
        // the name is checked only when the id is missing.
        if (!TextUtils.isEmpty(itemId)) {
            itemDetailHref = serverRoot + "items/detail/v5/" + itemId;
        } else if (!TextUtils.isEmpty(itemDetailName)) {
            // The name is returned unchanged, without the server root, so whatever the caller
            // passes here is used as the whole link.
            itemDetailHref = itemDetailName;
        }
        // If both arguments are null or empty, the result is "".
        return itemDetailHref;
    }

    // ===== Reviews =====
    public static String reviewListUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "reviews/list";
    }

    public static String storeItemsUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "items/storeItems/v5";
    }

    // ===== Payment =====
    public static String unionpayTnUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "payment/unionpay/gettn/wmauth";
    }

    public static String alipayParamsUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "payment/alipay/paymentparams/wmauth";
    }

    public static String tenpayParamsUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "payment/tenpay/paymentparams/wmauth";
    }

    public static String paidSyncNotifyUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "notifications/paidSyncNofify/wmauth";
    }

    // ===== Other =====
    public static String deliveryFeeUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "delivery/fee";
    }

    public static String ftzDeliveryFeeUrl() {
        // Unlike deliveryFeeUrl, which uses the HTTP root, this variant uses the HTTPS root under
        // the wmauth path.
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "wmauth/ftz/orders/deliveryfee";
    }

    public static String appReviewAddUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "appReview/add";
    }

    // ===== Update =====
    public static String checkVersionUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "client/checkVersion";
    }

    // ===== Egiftcard =====
    public static String egiftcardPayUrl(String orderId, String amount) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // Both values go into the query unchanged, so an order "A9" and an amount "50.00" give
        // pay/wmauth?orderId=A9&amount=50.00.
        return serverRoot + "egiftcard/url/pay/wmauth?orderId=" + orderId + "&amount=" + amount;
    }

    public static String egiftcardShowPageUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "egiftcard/url/showpage/wmauth";
    }

    // ===== Global promotion =====
    public static String salesPromotionUrl(int storeId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // The store id is appended as a path segment after salesV8/.
        return serverRoot + "globalpromotion/salesV8/" + storeId;
    }

    // ===== Resource =====
    public static String mobileResourceUrl(String ip) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // The argument is appended directly after the root with no separator added, so it is used
        // as a relative path under the versioned root.
        return serverRoot + ip;
    }

    public static String imageUrl(String templateItem) {
        // This uses the host root without the versioned segment, so "banner1" gives image/banner1
        // directly under the host.
        String serverRoot = "http://mobile.shop.example/";
        return serverRoot + "image/" + templateItem;
    }

    // ===== GP Version =====
    public static String promotionVersionUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "globalpromotion/calculation/versionV8";
    }

    // ===== Image JS =====
    public static String jsImageUrl(String jsVersion) {
        String serverRoot = "http://mobile.shop.example/";
        // The version string becomes the file name with ".js" added, so "12" gives image/js/12.js.
        return serverRoot + "image/js/" + jsVersion + ".js";
    }

    // ===== Egiftcard base =====
    public static String egiftcardBaseUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // Returns only the egiftcard path prefix on the HTTPS root, with a trailing slash so a
        // further path can be joined directly.
        return serverRoot + "egiftcard/";
    }

    public static String egiftcardCardOrderUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // The trailing question mark means that text appended to this URL is read as its query
        // string.
        return serverRoot + "egiftcard/url/cardorder/wmauth?";
    }

    // ===== OrderReturn =====
    public static String orderReturnListUrl(String orderId) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // The order id is the only query parameter here, so "A9" gives list/v5/wmauth?orderId=A9.
        return serverRoot + "orderReturn/list/v5/wmauth?orderId=" + orderId;
    }

    public static String returnedInfoUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "orderReturn/returnedInfo/v5/wmauth";
    }

    // ===== Base =====
    public static String baseUrl() {
        // Returns the same HTTP root literal that the other methods repeat locally. Changing it
        // here does not change their output.
        return "http://mobile.shop.example/MobileHD-0.0.1/";
    }

    // ===== Search =====
    public static String searchUrl(int cityId, String categoryId, String keyword, String page, String templateId) {
        // A null templateId throws NullPointerException here. Only the exact text "0" leaves out
        // the orderStoreId parameter, and any other value, including "", adds it before the
        // version parameter.
        if (templateId.equals("0")) {
            return "http://search.shop.example/mobile/search?pageSize=" + cityId
                    + "&categoryId=" + categoryId
                    + "&keyword=" + keyword
                    + "&storeId=" + page
                    + "&v=1.4";
        }
        // Both branches produce the same query apart from orderStoreId and end with v=1.4.
        return "http://search.shop.example/mobile/search?pageSize=" + cityId
                + "&categoryId=" + categoryId
                + "&keyword=" + keyword
                + "&storeId=" + page
                + "&orderStoreId=" + templateId
                + "&v=1.4";
    }

    /**
     * Keyword suggestions while typing in the search box, within a category and search type.
     */
    public static String suggestionUrl(String keyword, String categoryId, String searchType) {
        // No server root is used here. The URL always goes to the search host, and all three
        // values are joined into the query as given.
        return "http://search.shop.example/mobile/suggest?keyword=" + keyword
                + "&categoryId=" + categoryId
                + "&searchType=" + searchType;
    }

    // ===== Home version =====
    public static String homeVersionUrl(int storeId, int storeCityId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // Follows the same rule as homeUrl. A store city id of 0 gives home/version/5 for store 5,
        // and any other value adds it as a further segment.
        if (storeCityId == 0) {
            return serverRoot + "home/version/" + storeId;
        }
        return serverRoot + "home/version/" + storeId + "/" + storeCityId;
    }

    // ===== City =====
    public static String citiesVersionUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "cities/version";
    }

    public static String allCitiesUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "cities/all/v6";
    }

    public static String normalCitiesUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "cities/normal";
    }

    // ===== Store =====
    public static String storesVersionUrl(String cityId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // The city id is taken as a String and appended as the last path segment.
        return serverRoot + "stores/version/v5/" + cityId;
    }

    public static String storesCitiesUrl(String cityId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "stores/cities/v6/" + cityId;
    }

    // ===== Category =====
    public static String categoryVersionUrl(String storeId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "category/version/" + storeId;
    }

    public static String categoryTemplateUrl(String storeId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // The store id is passed as a String here, unlike the int store ids used by the home and
        // promotion methods.
        return serverRoot + "category/template/v5/" + storeId;
    }

    // ===== FTZ City/Store =====
    public static String ftzCitiesVersionUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "cities/ftz/version";
    }

    public static String ftzCitiesUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "cities/ftz";
    }

    public static String ftzStoresVersionUrl(String cityId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // The FTZ store methods use the same pattern as the regular ones, with ftz inserted into
        // the path before the city id.
        return serverRoot + "stores/ftz/version/" + cityId;
    }

    public static String ftzStoresCitiesUrl(String cityId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "stores/cities/ftz/" + cityId;
    }

    // ===== Voucher =====
    public static String voucherListUrl(int count) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // The count is written as a path segment, so 10 gives vouchers/getlist/10.
        return serverRoot + "wmauth/vouchers/getlist/" + count;
    }

    // ===== Event =====
    public static String eventListUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "wmauth/user/getEventList";
    }

    // ===== Sharing =====
    public static String sharingInfoUrl(String orderId) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // The order id becomes the last path segment after getSharingInfo/.
        return serverRoot + "wmauth/user/getSharingInfo/" + orderId;
    }

    // ===== Order default event =====
    public static String orderDefaultEventUrl() {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        return serverRoot + "wmauth/user/getOrderDefaultEvent";
    }

    // ===== System Resource =====
    public static String systemResourceUrl(String ver) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // The version string is sent as the v query parameter, so "3" gives system/resource?v=3.
        return serverRoot + "system/resource?v=" + ver;
    }

    // ===== Item Scan =====
    public static String scanItemUrl(String itemId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // The item id is appended as a path segment after items/scan/.
        return serverRoot + "items/scan/" + itemId;
    }

    public static String refreshItemsUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "items/refresh/v5";
    }

    // ===== Order Tracking =====
    public static String orderTrackUrl(String orderId) {
        String serverRoot = "https://secure.shop.example/MobileHD-0.0.1/";
        // This path uses order in the singular, unlike the orders paths above it.
        return serverRoot + "wmauth/order/track/" + orderId;
    }

    // ===== Template/Image =====
    public static String imageHtmlUrl(String imgTemplate, String htmlFileName) {
        // This root already includes the image/ segment. A template "t1" with file "a.html" gives
        // image/t1/html/a.html.
        String serverRoot = "http://mobile.shop.example/image/";
        return serverRoot + imgTemplate + "/html/" + htmlFileName;
    }

    // ===== System Resource Version =====
    public static String systemResourceVersionUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "system/resource/version";
    }

    // ===== Global Promotion Data =====
    public static String promotionDataUrl(int storeId, String promotionVersionId) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // String.valueOf gives the same decimal text that concatenation would. Store 8 with
        // version "v2" gives versionv4?gpDataStoreId=8&versionId=v2.
        return serverRoot + "globalpromotion/data/versionv4?gpDataStoreId=" + String.valueOf(storeId) + "&versionId=" + promotionVersionId;
    }

    public static String offerCategoriesUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // The endpoint name sits directly under the root, with no nested path segments.
        return serverRoot + "gp_offer_categoriesV8";
    }

    public static String offersUrl(long categoryId, int start, int listLength) {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // listLength is sent under the name row. Category 3, start 0 and length 20 give
        // gp_offersV8?categoryId=3&start=0&row=20.
        return serverRoot + "gp_offersV8?categoryId=" + categoryId + "&start=" + start + "&row=" + listLength;
    }

    public static String itemsUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        return serverRoot + "items/v6";
    }

    public static String reportExceptionUrl() {
        String serverRoot = "http://mobile.shop.example/MobileHD-0.0.1/";
        // Shares the appReview path prefix with appReviewAddUrl and is built on the same HTTP
        // root.
        return serverRoot + "appReview/reportMulGpException";
    }
}
