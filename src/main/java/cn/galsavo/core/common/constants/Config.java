/*
 * Builds absolute endpoint URLs by joining a host prefix with a fixed route path. Every private
 * prefix helper picks HTTP_PREFIX when isDebug() is true and HTTP_RELEASE_PREFIX otherwise.
 * Because debug is a compile-time false, every public getter here resolves to the release host.
 * The release host is fixed once, when the class loads. A few getters splice caller values
 * straight into the path or query string.
 */
package cn.galsavo.core.common.constants;

public class Config {
	public static final int SUCCESS = 100;

	/**
	 * Because this is final and false, isDebug() always returns false and every prefix helper
	 * takes its release branch; setting it to true would route every endpoint to HTTP_PREFIX
	 * instead.
	 */
	private final static boolean debug = false;

	public static boolean isDebug() {
		return debug;
	}

	// 通信域名

	private final static String HTTP_PREFIX = "https://debug.gamepay.example";

	/**
	 * Resolved once during class initialization, from the gamepay.server system property or else
	 * the built-in default, so setting that property after this class has loaded does not change
	 * any URL built here.
	 */
	private final static String HTTP_RELEASE_PREFIX = System.getProperty("gamepay.server", "https://release.gamepay.example");

	private final static String LOGIN_API = "/userRoute/login";

	private final static String FORGET_API = "/userRoute/forget_password";

	private final static String FORGET2_API = "/userRoute/forget_password2";

	private final static String REGIST_API = "/userRoute/regist";

	private final static String REGIST_ACCOUNT_API = "/userRoute/regist2";

	// 找回密码第二步
	private final static String RESET_API = "/userRoute/reset_password";

	// 找回密码第二步
	private final static String RESET_API2 = "/userRoute/reset_password2";

	private final static String VER_API = "/userRoute/get_ver_code";

	private final static String SEND_USERID = "/fusionRoute/record_fusion_user_id";

	private final static String APP_STATE = "/fusionRoute/app_status";

	// 登录界面
	private final static String LOGIN = "/htmlRoute/login/PandaSDKLogin.html";

	private final static String SUBSCRIBE = "/orderRoute/create_order";

	private final static String ORDER_STATUS = "/orderRoute/order_status";

	private final static String INIT_DATA = "/userRoute/init_data";

	// 网络充值创建订单
	private final static String RECHARGE_ORDER = "/tradeRoute/create_recharge_order";

	// 游戏内充购
	private final static String EXCHARGE = "/tradeRoute/excharge_in_game";

	// 网络充值查询
	private final static String RECHARGE_STATUS = "/tradeRoute/recharge_order_status";

	// 交易流水
	private final static String ORDER_STATEMENTS = "/tradeRoute/order_statements";

	// 用户中心
	private final static String USER_CENTER_INFO = "/userCenterRoute/user_center_info";

	private final static String USER_RECORD_ID_CARD = "/userCenterRoute/record_id_card";

	// 修改昵称
	private final static String USER_CHANGE_NICKNAME = "/userCenterRoute/change_nickname";

	// 商家券列表
	private final static String LIST_COUPONS = "/appCouponRoute/list_coupons";

	// 商家券抵扣确认
	private final static String APPLY_COUPON = "/appCouponRoute/apply_coupon";

	// 绑定接口
	private final static String UNBIND_MOBILE = "/userCenterRoute/unbind_mobile2";

	private final static String UNBIND_VER_CODE = "/userCenterRoute/unbind_sms";

	private final static String REBIND_MOBILE = "/userCenterRoute/rebind_mobile";

	private final static String REBIND_VER_CODE = "/userCenterRoute/rebind_ver_code";

	private final static String BIND_SWITCH = "/userCenterRoute/sdk_controller";

	// 发送角色信息
	private final static String UPDATE_ROLE_INFO = "/userRoute/update_role_info";

	// 下发token和请求校验
	private final static String SEND_TOKEN_VERIFY = "/fusionRoute/login_and_verify/";

	// 检测集合板是否存在
	private final static String CHECK_PACKAGE = "/fusionRoute/check_fusion_app_status";

	// 预订单接口
	private final static String PRE_ORDER = "/fusionRoute/create_pre_order";

	// 获取app列表
	private final static String APP_LIST = "/gameBoxRoute/recommend_page/";

	// 获取下载地址
	private final static String DOWN_URL = "/gameBoxRoute/download_url";

	// 获取年龄验证
	private final static String IS_ADULT = "/userRoute/is_adult";

	// 注销接口
	private final static String ACCOUNT_CANCEL = "/userRoute/account_cancel";
	
	/**
	 * Starts from the debug host and then overwrites the value on both branches, so the initial
	 * assignment never reaches the caller; with debug false the result is HTTP_RELEASE_PREFIX.
	 */
	private static String getAppStatePrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getAppState() {

		// Host plus route, joined with no separator, since each route constant already begins with
		// a slash.
		return getAppStatePrefix() + APP_STATE;
	}

	private static String getApiSendUseridPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getApiSendUserid() {

		return getApiSendUseridPrefix() + SEND_USERID;
	}

	/**
	 * Same host choice as getAppStatePrefix, shared by both forgot-password steps.
	 */
	private static String getApiResetVerPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getApiResetVer() {

		return getApiResetVerPrefix() + FORGET_API;
	}

	/**
	 * Differs from getApiResetVer only in the route suffix; both use the same prefix.
	 */
	public static String getApiReset2Ver() {

		return getApiResetVerPrefix() + FORGET2_API;
	}

	/**
	 * Shared by both reset routes; the host choice is identical to the other helpers.
	 */
	private static String getApiResetPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getApiReset() {

		return getApiResetPrefix() + RESET_API;
	}

	public static String getApiReset2() {
		return getApiResetPrefix() + RESET_API2;
	}

	/**
	 * Serves both registration routes.
	 */
	private static String getApiRegistPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getApiRegist() {

		return getApiRegistPrefix() + REGIST_API;
	}

	public static String getApiRegistAccount() {

		return getApiRegistPrefix() + REGIST_ACCOUNT_API;
	}

	private static String getApiLoginPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getApiLogin() {
		return getApiLoginPrefix() + LOGIN_API;
	}

	private static String getApiVerPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getApiVer() {

		return getApiVerPrefix() + VER_API;
	}

	/**
	 * Prefix for the page route, which points at an HTML file rather than an API path.
	 */
	private static String getLoginPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getLogin() {
		return getLoginPrefix() + LOGIN;
	}

	/**
	 * Same host logic as every other prefix helper.
	 */
	private static String getSubscribePrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getSubscribe() {
		return getSubscribePrefix() + SUBSCRIBE;
	}

	private static String getStatusPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getStatus() {
		return getStatusPrefix() + ORDER_STATUS;
	}

	private static String getInitPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getInit() {
		return getInitPrefix() + INIT_DATA;
	}

	private static String getRechargeOrderPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getRechargeOrder() {
		return getRechargeOrderPrefix() + RECHARGE_ORDER;
	}

	private static String getExchargePrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getExcharge() {
		return getExchargePrefix() + EXCHARGE;
	}

	private static String getRechargeStatusPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getRechargeStatus() {
		return getRechargeStatusPrefix() + RECHARGE_STATUS;
	}

	private static String getOrderStatementsPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * Uses the recharge-status helper for its host; every prefix helper returns the same value, so
	 * the result equals getOrderStatementsPrefix() + ORDER_STATEMENTS.
	 */
	public static String getOrderStatements() {
		return getRechargeStatusPrefix() + ORDER_STATEMENTS;
	}

	/**
	 * 用户中心
	 */
	private static String getUserCenterPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * 用户中心
	 */
	public static String getUserCenter() {
		// The host again comes from getRechargeStatusPrefix, which gives the same string as
		// getUserCenterPrefix.
		return getRechargeStatusPrefix() + USER_CENTER_INFO;
	}

	/**
	 * 上传身份证号
	 */
	private static String getRecordIdCardPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * 上传身份证号
	 */
	public static String getRecordIdCard() {
		// Same borrowed host; only the route suffix tells this apart from the other user-center
		// getters.
		return getRechargeStatusPrefix() + USER_RECORD_ID_CARD;
	}

	private static String getChangeNicknamePrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getChangeNickname() {
		// Also uses getRechargeStatusPrefix; the result is unchanged, because the host choice is
		// shared.
		return getRechargeStatusPrefix() + USER_CHANGE_NICKNAME;
	}

	private static String getListCouponsPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String getListCoupons() {
		return getListCouponsPrefix() + LIST_COUPONS;
	}

	private static String applyCouponPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String applyCoupon() {
		// Takes its host from getListCouponsPrefix rather than applyCouponPrefix; the two return
		// the same string.
		return getListCouponsPrefix() + APPLY_COUPON;
	}

	/**
	 * 绑定手机号
	 */
	private static String bindPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * 解除绑定
	 */
	public static String unbind() {
		return bindPrefix() + UNBIND_MOBILE;
	}

	/**
	 * 获取新手机号的验证码
	 */
	public static String rebindVer() {
		return bindPrefix() + REBIND_VER_CODE;
	}

	/**
	 * 重新绑定手机号
	 */
	public static String rebind() {
		return bindPrefix() + REBIND_MOBILE;
	}

	/**
	 * 获取老手机号的验证码
	 */
	public static String unbindVer() {
		return bindPrefix() + UNBIND_VER_CODE;
	}

	/**
	 * 发送绑定开关，从用户中心获取
	 */
	public static String bindSwitch() {
		// Built with a StringBuffer, but the result is the same as plain concatenation of the
		// prefix and BIND_SWITCH.
		StringBuffer sb = new StringBuffer();
		sb.append(bindPrefix());
		sb.append(BIND_SWITCH);
		return sb.toString();
	}

	private static String sendRoleInfoPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * 发送角色信息
	 */
	public static String updateRoleInfo() {
		return sendRoleInfoPrefix() + UPDATE_ROLE_INFO;
	}

	/**
	 * 校验接口前缀
	 */
	private static String verifyPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * 发送token请求校验
	 */
	public static String sendTokenVerify(String app_no) {
		// The route already ends with a slash, so app_no follows it directly: app_no "12" gives
		// host + /fusionRoute/login_and_verify/12. The value is not URL-encoded, and a null app_no
		// becomes the text null.
		return verifyPrefix() + SEND_TOKEN_VERIFY + app_no;
	}

	/**
	 * 集合版检验接口
	 */
	private static String checkPackagePrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	public static String checkPackage() {
		return checkPackagePrefix() + CHECK_PACKAGE;
	}

	/**
	 * 预订单前缀
	 */
	private static String createPreOrderPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * 预订单接口
	 */
	public static String createPreOrder() {
		return createPreOrderPrefix() + PRE_ORDER;
	}

	private static String appListPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * app列表接口
	 */
	public static String appList(String appno, String userId, int size, int page) {
		// Each argument becomes one path segment after the route's trailing slash; for example,
		// appno "A1", userId "u9", size 10 and page 2 give host +
		// /gameBoxRoute/recommend_page/A1/u9/10/2. The text arguments are not encoded.
		StringBuffer sb = new StringBuffer();
		sb.append(appListPrefix());
		sb.append(APP_LIST);
		sb.append(appno);
		sb.append("/");
		sb.append(userId);
		sb.append("/");
		sb.append(size);
		sb.append("/");
		sb.append(page);
		return sb.toString();
	}

	private static String downurlPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * 下载地址接口
	 */
	public static String downUrl(String app_no, String user_id, String channel_no, String game_id) {
		// Takes its host from appListPrefix, which returns the same value as downurlPrefix. The
		// four values are appended without URL encoding, so each must already be query-safe, or an
		// & or = inside one would split or rename parameters.
		StringBuffer sb = new StringBuffer();
		sb.append(appListPrefix());
		sb.append(DOWN_URL);
		sb.append("?app_no=");
		sb.append(app_no);
		sb.append("&user_id=");
		sb.append(user_id);
		sb.append("&channel_no=");
		sb.append(channel_no);
		sb.append("&game_id=");
		sb.append(game_id);
		return sb.toString();
	}
	
	private static String isAdultPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}
	
	/**
	 * 年龄验证
	 */
	public static String isAdult() {
		// Appends the prefix and route in two steps, giving the same result as concatenation.
		StringBuffer sb = new StringBuffer();
		sb.append(isAdultPrefix());
		sb.append(IS_ADULT);
		return sb.toString();
	}
	
	private static String cancellationPrefix() {
		String url = HTTP_PREFIX;
		if (isDebug()) {
			url = HTTP_PREFIX;
		} else {
			url = HTTP_RELEASE_PREFIX;
		}
		return url;
	}

	/**
	 * 注销接口
	 */
	public static String cancellation() {
		// Host plus account-cancel route, resolved the same way as every other getter.
		return cancellationPrefix() + ACCOUNT_CANCEL;
	}

}
