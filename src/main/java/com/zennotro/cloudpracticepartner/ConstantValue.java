package com.zennotro.cloudpracticepartner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Endpoint addresses kept as mutable statics. The field initializers run first, then the static
 * block overwrites them, so after class loading the values are the ones built there. ENCODING,
 * USERAGENT and both content types are assigned the same literal in both places, so a change must
 * touch both. The _V_2_1_1 addresses differ from their plain twins only by the /ypl/api2.1.1
 * segment. URL_QUERY_COACH_INFO and URL_GET_COACH_INFO_BY_USER resolve to the same path. The
 * location report and APK download addresses do not follow URL: each reads its own key.
 */
public class ConstantValue {

	/**
	 * DEVELOPER_MODE is a compile-time constant. Other classes get its value inlined, so changing
	 * it means rebuilding them.
	 */
	static public class Config {

		// 标记 是否为开发模式
		public static final boolean DEVELOPER_MODE = false;
		
	}
	
	
	/**
	 * 服务类名常量
	 */
	public static final String MAIN_SERVICE = "com.zennotro.cloudpracticepartner.MyMainService";
	
	/**
	 * 唤醒类名常量
	 */
	public static final String REBOOT_SERVICE_BROADCAST = "com.zennotro.cloudpracticepartner.rebootservice";
	
	

	/**
	 * 站点根路径ip访问
	 */
	public static  String URL = "";
	

	/**
	 * 服务接口access 根路径访问
	 */
	public static String URL_ALIPAY_2_ZPMS = "";

	//微信
    public static String URL_WX_2_ZPMS="";

	// web端公用路径
	public static String URL_WEB_VIEW_FIND = "";


	/**
	 * 协议及帮助页面
	 */
	// 用户协议
	public static String URL_AGREEMENT_USER_REGIST = "";

	// 陪练员协议
	public static String URL_AGREEMENT_COACH_REGIST = "";

	// 陪伴服务守则
	public static String URL_AGREEMENT_ACCOMPANY_SERVICE = "";

	// 余额支付授权及免责协议
	public static String URL_AGREEMENT_PAY_AUTHORIZATION = "";

	// 联系我们
	public static String URL_AGREEMENT_CONSTRACT_US = "";

	// 帮助中心
	public static String URL_AGREEMENT_HELP = "";

	// 顺风练车协议
	public static String URL_AGREEMENT_FREE_RIDE = "";


	/**
	 * 共用参数
	 */
	// 共用的编码格式和USER-AGENT
	public static String ENCODING = "UTF-8";

	// User-Agent
	public static String USERAGENT = "android;3;2.4.1";

	// 标准契约
	public static String CONTENTTYPE = "application/x-json";

	// 新的标准契约
	public static String NEW_CONTENTTYPE = "application/json";


	/**
	 * 验证码相关
	 */
	// 发送验证码
	public static String URL_SEND_VERIFICATION_CODE = "";

	// 校验验证码
	public static String URL_CHECKOUT_VERIFICATION_CODE = "";

	/**
	 * 检测登录用户是否存在
	 */
	public static String URL_CHECK_USER_EXIST = "";


	/**
	 * 用户相关
	 */
	// 注册
	public static String URL_USER_REGIST = "";

	// 登录
	public static String URL_USER_LOGIN = "";

	// 重置密码
	public static String URL_USER_RESET_PASSWORD = "";

	// 申请成为陪练员
	public static String URL_USER_APPLY_COACH = "";

	// 申请自定义陪练技能
	public static String URL_USER_APPLY_CUSTOM_COACH = "";

	// 获取陪练掌上用户数据
	public static String URL_GET_USER_COMMOM_DATA = "";


	// 提交或者修改发票
	public static String URL_SUBMIT_INVOICE = "";

	// 获取发票列表
	public static String URL_GET_INVOICE_LIST = "";

	// 获取收货地址列表
	public static String URL_GET_ADDRESS_LIST = "";

	// 删除收货地址
	public static String URL_DELETE_ADDRESS = "";

	// 添加收货地址
	public static String URL_ADD_ADDRESS = "";

	// 修改收货地址
	public static String URL_UPDATE_ADDRESS = "";

	// 获取用户信息
	public static String URL_GET_USER_INFO = "";

	// 查询在线教练数

    public static String URL_GET_ONLINE_COACH_NUM = "";

	//  获取轮播图
    public static String URL_GET_SHOW_PICTURES = "";

	// 提交订单获取outTradeNo
    public static String URL_SUBMIT_BANLANCE = "";

	// 微信支付
    public static String URL_SUBMIT_BANLANCE_WX ="";

	// 绑定支付宝
    public static String URL_BOUND_ALI = "";

	// 查询教练在下线状态
	public static String URL_GET_COACH_ONLINE_STATUS = "";

	// 更改教练在线状态
	public static String URL_CHANGE_COACH_ONLINE_STATUS = "";

	// 查询教练工作时间
	public static String URL_QUERY_COACH_WORK_TIME = "";

	// 查询教练工作时间
	public static String URL_QUERY_COACH_WORK_TIME_V_2_1_1 = "";

	// 保存教练工作时间
	public static String URL_SAVE_COACH_WORK_TIME = "";

	// 保存教练工作时间
	public static String URL_SAVE_COACH_WORK_TIME_V_2_1_1 = "";

	// 获取教练需要设置的工作时间list
	public static String URL_QUERY_COACH_WORK_TIME_LIST = "";

	// 获取教练需要设置的工作时间list
	public static String URL_QUERY_COACH_WORK_TIME_LIST_V_2_1_1 = "";

	// 设置具体的教练工作时间
	public static String URL_SAVE_COACH_WORK_TIME_LIST = "";

	// 设置具体的教练工作时间
	public static String URL_SAVE_COACH_WORK_TIME_LIST_V_2_1_1 = "";

	// 上传图片
    public static String URL_SUBMIT_PICTRUE = "";

	// 更新个人信息
    public static String URL_UPDATE_USER_INFO = "";

	// 提现
    public static String URL_OUT_MONEY = "";

	// 提现 银行卡

    public static String URL_OUT_MONEY_IN_BANK = "";

	// 查询教练详细信息
    public static String URL_QUERY_COACH_INFO = "";

	// 更改教练端个人信息
    public static String URL_CHANGE_COACH_INFO = "";

	// 获取陪练员认证信息
    public static String URL_GET_AUTHER_INFO = "";

	// 提交陪练员认证信息
    public static String URL_SUBMIT_AUTHER_INFO = "";

	// 获取收支明细
    public static String URL_GET_BILL_OF_BALANCE = "";

	// 搜索陪练公司列表
    public static String URL_GET_COMPANY_LIST = "";

    // 根据陪练员ID获取详细信息
    public static String URL_GET_COACH_INFO_BY_USER = "";

	// 获取订单评价详情
	public static String URL_GET_USER_COMMENTS = "";

	// 陪练员列表清单
	public static String URL_GET_COACH_LIST = "";

	// 搜索陪练员
	public static String URL_SEARCH_COACH_FROM_HEAD = "";

	// 提交订单接口
	public static String URL_SUBMIT_ORDER = "";

	// 获取订单列表接口
	public static String URL_GET_ORDER_LIST = "";

	// 获取订单详情接口
	public static String URL_GET_ORDER_DETAIL = "";

	// 收藏陪练员接口
	public static String URL_COLLECT_COACH = "";

	// 评价订单接口
	public static String URL_COMMENT_ORDER = "";

	// 教练端 查询当前订单
	public static String URL_COACH_CURRMENT_ORDER = "";

	// 教练端 开始订单
	public static String URL_COACH_START_ORDER = "";

    // 陪练端  完成订单
    public static String URL_COACH_FINISH_ORDER = "";


	// 陪练端 拒绝订单
	public static String URL_COACH_REFUSE_ORDER = "";


	// 用户端 取消订单
	public static String URL_USER_CANCLE_ORDER = "";

	// 删除订单
	public static String URL_COACH_DELETE_ORDER = "";

	// 查询绑定的账号接口
	public static String URL_QUERY_BOUND_ACCOUNT_INFO = "";

	// 解绑账号
	public static String URL_OUT_BOUND = "";

	// 上传坐标接口
	public static String URL_UPLOAD_LOCATION = "";

	// 下载apk包接口
	public static String URL_APK_DOWN_LOAD = "";

	// 检查版本信息
	public static String URL_CHECK_VERSION = "";

	// 提交个推push信息
	public static String URL_SUBMIT_PUSH_INFO = "";

	// 提交极光push信息
	public static String URL_SUBMIT_JPUSH_INFO = "";

	// 删除陪练员
	public static String URL_DELETE_COACH = "";

	// 修改订单时间
	public static String URL_CHANGE_ORDER_TIME = "";

	// 获取陪练公司详情
	public static String URL_GET_COMPANY_DETAIL = "";

	// 顺风车路线列表
	public static String URL_GET_ROUTE_LIST = "";

	// 创建顺风车路线
	public static String URL_CREATE_ROUTE = "";

	// 修改顺风车路线
	public static String URL_MODIFY_ROUTE = "";

	// 删除顺风车路线
	public static String URL_DELETE_ROUTE = "";

	// 查询顺风车接单设置
	public static String URL_GET_RIDE_SETTING = "";

	// 修改顺风车接单设置
	public static String URL_MODIFY_RIDE_SETTING = "";

	// 获取邀请规则
	public static String URL_GET_INVITATION_RULE_INFO = "";

	// 场地房间列表
	public static String URL_GET_SITE_LIST = "";

	// 场地图片列表
	public static String URL_GET_SITE_IMAGE_LIST = "";

	// 场地时间表
	public static String URL_GET_SITE_WORK_SCHEDULE = "";

	// 场馆列表
	public static String URL_GET_VENUE_LIST = "";

	// 场馆详情
	public static String URL_GET_VENUE_INFO = "";

	// 场馆评价列表
	public static String URL_GET_VENUE_COMMENT_LIST = "";

	// 邀请新用户页面
	public static String URL_INVITE_NEW_USER = "";

	// 地点输入提示（百度地图地点检索）
	public static String URL_POI_SUGGESTION = "";






	static {

		// 从urlconfig.properties读取根路径配置
		Properties props = new Properties();
		// A relative resource name resolves against this class's package, so the file is looked up
		// as com/zennotro/cloudpracticepartner/urlconfig.properties on the classpath.
		InputStream in = ConstantValue.class
				.getResourceAsStream("urlconfig.properties");
		try {
			// Must finish before any getProperty call below. Every derived address depends on the
			// keys loaded here.
			props.load(in);
		} catch (IOException e) {
			// An IOException is only printed. Class loading goes on with whatever keys were read,
			// possibly none.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// getProperty returns null for an absent key. Every address below is built from URL once,
		// at class load. For example, URL "abc" gives URL_USER_LOGIN "abc/user/login", and an
		// absent URL gives "null/user/login". Assigning URL later does not rebuild them.
		URL = props.getProperty("URL");
		// Read straight from the file with no default. An absent key leaves the field null rather
		// than the empty initializer value.
		URL_ALIPAY_2_ZPMS = props.getProperty("URL_ALIPAY_2_ZPMS");
		URL_WEB_VIEW_FIND = props.getProperty("URL_WEB_VIEW_FIND");
		URL_AGREEMENT_USER_REGIST = props.getProperty("URL_AGREEMENT_USER_REGIST");
		URL_AGREEMENT_COACH_REGIST = props.getProperty("URL_AGREEMENT_COACH_REGIST");
		URL_AGREEMENT_ACCOMPANY_SERVICE = props.getProperty("URL_AGREEMENT_ACCOMPANY_SERVICE");
		URL_AGREEMENT_PAY_AUTHORIZATION = props.getProperty("URL_AGREEMENT_PAY_AUTHORIZATION");
		URL_AGREEMENT_CONSTRACT_US = props.getProperty("URL_AGREEMENT_CONSTRACT_US");
		URL_AGREEMENT_HELP = props.getProperty("URL_AGREEMENT_HELP");
		URL_AGREEMENT_FREE_RIDE = props.getProperty("URL_AGREEMENT_FREE_RIDE");

		/**
		 * 公共参数
		 */
		// 编码格式统一使用utf-8
		ENCODING = "UTF-8";
		// 统一USER-AGENT格式
		USERAGENT = "android;3;2.4.1";
		// 标准契约的统一,
		CONTENTTYPE = "application/x-json";
		// 标准契约的统一,
		NEW_CONTENTTYPE = "application/json";


		/**
		 * 验证码相关
		 */
		// 发送验证码
		URL_SEND_VERIFICATION_CODE = URL + "/util/vcode/mobile/send";

		// 校验验证码
		URL_CHECKOUT_VERIFICATION_CODE = URL + "/util/vcode/mobile/verify";




		/**
		 * 先检测是否有此用户
		 */
		URL_CHECK_USER_EXIST = URL + "/user/exist";




		/**
		 * 用户相关接口
		 */
		// 注册
		URL_USER_REGIST = URL + "/user/registerex";
		// 登录
		URL_USER_LOGIN = URL + "/user/login";
		// 重置密码
		URL_USER_RESET_PASSWORD = URL + "/user/password/reset";
		// 申请成为陪练员
		URL_USER_APPLY_COACH = URL + "/ypl/user/application";
		// 申请自定义陪练技能
		URL_USER_APPLY_CUSTOM_COACH = URL + "/ypl/user/application/custom";
		// 获取陪练掌上用户数据
		URL_GET_USER_COMMOM_DATA = URL + "/ypl/user/common/data";

		// 提交或者修改发票
		URL_SUBMIT_INVOICE = URL + "/user/invoice/save";
		// 获取发票列表
		URL_GET_INVOICE_LIST = URL + "/user/invoice/list";
		// 获取收货地址列表
		URL_GET_ADDRESS_LIST = URL + "/user/consignee/list";
		// 删除收货地址
		URL_DELETE_ADDRESS = URL + "/user/consignee/delete";
		// 添加收货地址
		URL_ADD_ADDRESS = URL + "/user/consignee/create";
		// 修改收货地址
		URL_UPDATE_ADDRESS = URL + "/user/consignee/modify";
		// 获取用户信息
		URL_GET_USER_INFO = URL + "/user/info";

		// 查询在线教练数
	    URL_GET_ONLINE_COACH_NUM = URL + "/ypl/coach/online";

        //  获取轮播图
        URL_GET_SHOW_PICTURES = URL + "/ypl/user/carousel";

        // 提交订单获取outTradeNo
		URL_SUBMIT_BANLANCE = URL + "/order/balance/submit";

        // 微信支付
		URL_SUBMIT_BANLANCE_WX = URL + "/order/wechatPay";

        // 绑定支付宝
		URL_BOUND_ALI = URL + "/ypl/user/account/bind";

		// 查询教练在线状态
		URL_GET_COACH_ONLINE_STATUS = URL + "/ypl/coach/status/query";

		// 更改教练在线状态
		URL_CHANGE_COACH_ONLINE_STATUS = URL + "/ypl/coach/status/change";

		// 查询教练工作时间
		URL_QUERY_COACH_WORK_TIME = URL + "/ypl/coach/work/schedule/setting/query";

		// 查询教练工作时间
		URL_QUERY_COACH_WORK_TIME_V_2_1_1 = URL + "/ypl/api2.1.1/coach/work/schedule/setting/query";

		// 保存教练工作时间
		URL_SAVE_COACH_WORK_TIME = URL + "/ypl/coach/work/schedule/setting/save";

		// 保存教练工作时间
		URL_SAVE_COACH_WORK_TIME_V_2_1_1 = URL + "/ypl/api2.1.1/coach/work/schedule/setting/save";

		// 获取教练需要设置的工作时间list
		URL_QUERY_COACH_WORK_TIME_LIST = URL + "/ypl/coach/work/schedule/list";

		// 获取教练需要设置的工作时间list
		URL_QUERY_COACH_WORK_TIME_LIST_V_2_1_1 = URL + "/ypl/api2.1.1/coach/work/schedule/list";

		// 设置具体的教练工作时间
		URL_SAVE_COACH_WORK_TIME_LIST = URL + "/ypl/coach/work/schedule/modify";

        // 设置具体的教练工作时间
		URL_SAVE_COACH_WORK_TIME_LIST_V_2_1_1 = URL + "/ypl/api2.1.1/coach/work/schedule/modify";

        // 图片上传
		URL_SUBMIT_PICTRUE = URL + "/data/resource/upload";

        // 更新个人信息
		URL_UPDATE_USER_INFO = URL + "/user/info/modify";

        // 提现到支付宝
		URL_OUT_MONEY = URL + "/ypl/user/withdraw";

		// 提现到银行卡
		URL_OUT_MONEY_IN_BANK = URL + "/ypl/api2.3/user/withdraw";

        // 查询教练详细信息
		URL_QUERY_COACH_INFO = URL + "/ypl/coach/info";

        // 更改教练端个人信息
		URL_CHANGE_COACH_INFO = URL + "/ypl/coach/change";

        // 获取陪练员认证信息
		URL_GET_AUTHER_INFO = URL + "/ypl/user/authentication/query";

        // 提交陪练员认证信息
		URL_SUBMIT_AUTHER_INFO = URL + "/ypl/user/authentication/save";

		// 获取收支明细
		URL_GET_BILL_OF_BALANCE = URL + "/user/business/list";


        // 搜索陪练公司列表
		URL_GET_COMPANY_LIST = URL + "/ypl/coach/company/list";

        // 根据陪练员ID获取详细信息
		URL_GET_COACH_INFO_BY_USER = URL + "/ypl/coach/info";

		// 获取订单评价详情
		URL_GET_USER_COMMENTS = URL + "/ypl/coach/comment";

		// 陪练员列表清单
		URL_GET_COACH_LIST = URL + "/ypl/coach/list";

		// 搜索陪练员
		URL_SEARCH_COACH_FROM_HEAD = URL + "/ypl/coach/search";

		// 提交订单接口
		URL_SUBMIT_ORDER = URL + "/ypl/order/submit";

		// 获取订单列表接口
		URL_GET_ORDER_LIST = URL + "/ypl/order/list";

		// 获取订单详情接口
		URL_GET_ORDER_DETAIL = URL + "/ypl/order/detail";

		// 收藏陪练员接口
		URL_COLLECT_COACH = URL + "/ypl/coach/collect";

		// 评价订单接口
		URL_COMMENT_ORDER = URL + "/ypl/order/comment";

		// 教练端 查询当前订单
		URL_COACH_CURRMENT_ORDER = URL + "/ypl/order/current";

		// 开始接单
		URL_COACH_START_ORDER = URL + "/ypl/order/start";

        // 结束订单
        URL_COACH_FINISH_ORDER = URL + "/ypl/order/complete";

		// 拒绝接单
		URL_COACH_REFUSE_ORDER = URL + "/ypl/order/refuse";

		// 取消订单
		URL_USER_CANCLE_ORDER = URL + "/ypl/order/cancel";

		// 删除订单
		URL_COACH_DELETE_ORDER = URL + "/ypl/order/delete";

		// 查询绑定的账号接口
		URL_QUERY_BOUND_ACCOUNT_INFO = URL + "/ypl/user/account/query";

		// 解绑账号
		URL_OUT_BOUND = URL + "/ypl/user/account/relieve";

		// 上传坐标接口
		URL_UPLOAD_LOCATION = props.getProperty("URL_UPLOAD_LOCATION");

		// 下载apk包接口
		URL_APK_DOWN_LOAD = props.getProperty("URL_APK_DOWN_LOAD");

		// 检查版本信息
		URL_CHECK_VERSION = URL + "/version/editionCheck";

		// 提交个推push信息
		URL_SUBMIT_PUSH_INFO = URL + "/data/push/channel";

		// 提交极光push信息
		URL_SUBMIT_JPUSH_INFO = URL + "/data/jpush/save";

		// 删除陪练员
		URL_DELETE_COACH = URL + "/ypl/coach/delete";

		// 修改订单时间
		URL_CHANGE_ORDER_TIME = URL + "/ypl/order/time/change";

		// 获取陪练公司详情
		URL_GET_COMPANY_DETAIL = URL + "/ypl/coach/company/detail";

		// 顺风车路线列表
		URL_GET_ROUTE_LIST = URL + "/ypl/ride/route/list";

		// 创建顺风车路线
		URL_CREATE_ROUTE = URL + "/ypl/ride/route/create";

		// 修改顺风车路线
		URL_MODIFY_ROUTE = URL + "/ypl/ride/route/modify";

		// 删除顺风车路线
		URL_DELETE_ROUTE = URL + "/ypl/ride/route/delete";

		// 查询顺风车接单设置
		URL_GET_RIDE_SETTING = URL + "/ypl/ride/setting/query";

		// 修改顺风车接单设置
		URL_MODIFY_RIDE_SETTING = URL + "/ypl/ride/setting/modify";

		// 获取邀请规则
		URL_GET_INVITATION_RULE_INFO = URL + "/ypl/user/invitation/rule";

		// 场地房间列表
		URL_GET_SITE_LIST = URL + "/ypl/site/list";

		// 场地图片列表
		URL_GET_SITE_IMAGE_LIST = URL + "/ypl/site/image/list";

		// 场地时间表
		URL_GET_SITE_WORK_SCHEDULE = URL + "/ypl/site/work/schedule/list";

		// 场馆列表
		URL_GET_VENUE_LIST = URL + "/ypl/venue/list";

		// 场馆详情
		URL_GET_VENUE_INFO = URL + "/ypl/venue/info";

		// 场馆评价列表
		URL_GET_VENUE_COMMENT_LIST = URL + "/ypl/venue/comment/list";

		// 邀请新用户页面
		URL_INVITE_NEW_USER = props.getProperty("URL_INVITE_NEW_USER");

		// 地点输入提示（百度地图地点检索）
		URL_POI_SUGGESTION = props.getProperty("URL_POI_SUGGESTION");
	}

}
