/*
 * Builds the app's server endpoint addresses as static strings, each made by joining a route onto
 * one of two base addresses that QLAPIInstance supplies once, when the class is initialized.
 * Routes on base_urlPHP use the index.php?c=...&m=... query form, and those on base_urljAVA use
 * plain paths, so a trailing "?", "&" or "/" tells callers to append parameters or path segments
 * directly. Java runs static initializers in textual order, so both base fields must stay above
 * every constant that uses them. Several constants hold identical strings, so editing one leaves
 * its twin unchanged, and notify_url and AppId are not final and can be reassigned at runtime.
 */
package com.zenrelin.edoor.network;

import com.zenrelin.opendoor.api.QLAPIInstance;

/**
 * api地址配置
 */
public class UrlConfig {
	
	/**
	 * PHP接口地址
	 */
	public static final String base_urlPHP = QLAPIInstance.getBaseUrl();
	
	/**
	 * JAVA接口地址
	 */
	public static final String base_urljAVA = QLAPIInstance.getShopUrl();

	/** 单点登录 **/
	public static final String single_login = base_urlPHP + "index.php?c=iuser&m=sso";
	
	/** 注册接口 **/
	public static final String url_prefix101 = base_urlPHP + "index.php?c=iuser&m=user&action=register";
	
	/** 注册，获取验证码 */
	public static final String url_prefix102 = base_urlPHP
			+ "index.php?c=iuser&m=user&action=getSmsCodeRegister";
	
	/** 用户登录 */
	public static final String url_prefix103 = base_urlPHP
			+ "index.php?c=iuser&m=login&action=userLogin";
	
	/** 访客注册 */
	public static final String url_prefix104 = base_urlPHP + "index.php?c=iuser&m=visitor_login";
	
	/** 用户获取权限 */
	public static final String url_prefix105 = base_urlPHP + "index.php?c=idoor&m=user_get_keys";
	
	/** 访客获取权限 */
	public static final String url_prefix106 = base_urlPHP
			+ "index.php?c=idoor&m=visitor_get_keys";
	
	/** 重置密码 */
	public static final String url_prefix107 = base_urlPHP
			+ "index.php?c=iuser&m=user&action=resetPassword";
	
	/** 忘记密码，获取验证码 */
	public static final String url_prefix108 = base_urlPHP
			+ "index.php?c=iuser&m=user&action=getSmsCode";

	/**
	 * 直播优惠券列表
	 */
	public static final String url_prefix201 = base_urlPHP + "index.php?c=ilive&m=live_list";
	/**
	 * 直播优惠券详情
	 */
	public static final String url_prefix202 = base_urlPHP + "index.php?c=ilive&m=live_detail";
	
	/** 直播优惠券详情内容H5 **/
	public static final String url_prefix203 = "http://www.app-site.example/html5/tx/detail/index.html?";
	
	/** 收藏优惠卷 **/
	public static final String url_prefix204 = base_urlPHP + "index.php?c=ilive&m=live_collect";
	
	/** 点赞优惠卷 **/
	public static final String url_prefix205 = base_urlPHP + "index.php?c=ilive&m=live_like";
	
	/**获得评论数据**/
	public static final String url_prefix206 = base_urlPHP + "index.php?c=ilive&m=iget_coupon_comment_by_coupon_id";
	
	/**发送评论**/
	public static final String url_prefix207 = base_urlPHP + "index.php?c=ilive&m=iinsert_coupon_comment_by_coupon_id";
	
	/** 分享数据 **/
	public static final String url_prefix208 = base_urlPHP + "index.php?c=ilive&m=live_share";
	
	/** 服务分享数据 **/
	public static final String url_prefix209 = base_urlPHP
			+ "index.php?c=iservice&m=service_share";
	
	/** 收藏优惠卷，取消收藏 **/
	public static final String url_prefix210 = base_urlPHP + "index.php?c=ilive&m=live_collect";
	
	/** 获取我的收藏 **/
	public static final String url_prefix211 = base_urlPHP + "index.php?c=ilive&m=live_list";
	
	/**获取标签信息**/
	public static final String url_prefix212 = base_urlPHP + "index.php?c=ilive&m=get_labels";
	
	/** 我的更改信息 **/
	public static final String url_prefix401 = base_urlPHP
			+ "index.php?c=imy&m=update_my_info";
	
	/** 我的--我的详情 **/
	public static final String url_prefix402 = base_urlPHP
			+ "index.php?c=imy&m=get_my_detail_info";
	
	/** 问题反馈 */
	public static final String url_prefix403 = base_urljAVA+ "app/feedBack/release";
	
	/** 反馈列表 **/
	public static final String url_prefix404 = base_urlPHP + "index.php?c=imy&m=get_feedback";
	
	/** 积分页面 */
	public static final String url_prefix405 = base_urljAVA+ "app/shop/integral/goodsList1/";
	
	/** 提交订单 **/
	public static final String url_prefix406 = base_urljAVA + "app/user/order/integral/subOrder?";
	
	/** 我的 订单列表 **/
	public static final String url_prefix407 = base_urljAVA + "app/user/order/list/";
	
	/** 订单 详情 **/
	public static final String url_prefix408 = base_urljAVA+ "app/user/order/integral/info/";
	
	/** 添加收货地址 **/
	public static final String url_prefix409 = base_urlPHP + "index.php?c=irecaddr&m=add";
	
	/** 查询所有地址 **/
	public static final String url_prefix410 = base_urlPHP + "index.php?c=irecaddr&m=listAll";
	
	/** 编辑 收货人地址 **/
	public static final String url_prefix411 = base_urlPHP + "index.php?c=irecaddr&m=edit";
	
	/** 删除 收货人地址 **/
	public static final String url_prefix412 = base_urlPHP + "index.php?c=irecaddr&m=del";
	
	/** 设为默认地址 **/
	public static final String url_prefix413 = base_urlPHP + "index.php?c=irecaddr&m=setDefualt";
	
	/** 删除 收货人地址 **/
	public static final String url_prefix414 = base_urlPHP + "index.php?c=irecaddr&m=del";
	
	/** 支付回调地址 */
	public static  String notify_url = base_urljAVA+ "api/user/payBack/aliPay/notify";
	
	/** 支付宝支付回调 */
	public static final String url_prefix415 = base_urljAVA
			+ "api/user/payBack/aliPay/notify";
	
	/** 微信 APPID */
	public static  String AppId = "YOUR_WECHAT_APP_ID";
	
	/** 微信支付 */
	public static final String url_prefix416 = base_urljAVA
			+ "app/user/pay/wxAppPay/addOrderToWx?";
	
	/** 推送 标签设置 */
	public static final String url_prefix417 = base_urljAVA+ "app/push/tag/setTag";
	
	/** 物流跟踪 */
	public static final String url_prefix418 = "http://m.kuaidi100.com/index_all.html?";
	
	/** 兑换商品后获得积分 */
	public static final String url_prefix419 = base_urljAVA
			+ "app/user/integral/taskCount/?";
	
	/** 获取支付参数 */
	public static final String url_prefix420 = base_urljAVA
			+ "app/user/pay/payOrder?";

	/** 公告列表数据 */
	public static final String url_prefix421 = base_urljAVA+ "app/notice/list?";

	/** 统计点击去付款 */
	public static final String url_prefix423 = base_urljAVA+ "app/log/shop/click/pay";
	
	/**轮播图信息**/
	public static final String url_prefixBinner01 = base_urljAVA+ "app/banner/show?";

	/** 获取对应轮播图的产品信息 */
	public static final String url_prefixBinner02 = base_urljAVA+ "app/shop/integral/goods/info?";

	/**
	 * 登录完成接口
	 */
	public final static String url_prefixOther01 = base_urlPHP+ "index.php?c=iuser&m=login_complete";
	
	/** 生成并返回图片分享地址 **/
	public final static String url_prefixOther02 = base_urlPHP+ "index.php?c=ilive&m=live_share";
	
	/** 打开APP获得需要显示的内容信息(轮播图) **/
	public final static String url_prefixOther03 = base_urlPHP
			+ "index.php?c=iapp&m=get_app_start_info";
	
	/** 获取APP升级信息 **/
	public final static String url_prefixOther04 = base_urlPHP
			+ "index.php?c=iapp&m=get_install_info";
	
	/** 轮播图 */
	public static final String url_prefixOther05 = base_urlPHP
			+ "app/banner/show?";

	/**
	 * 发现界面轮播图
	 */
	public static final String find_prefix000 = base_urljAVA+ "app/business/banner?";

	/** 发现界面标签获取列表数据 */
	public static final String find_prefix101 = base_urljAVA+ "app/business/list?";
	
	/** 交易卡详情后台获取数据 */
	public static final String find_prefix102 = base_urljAVA+ "app/business/cardDetails?";
	/** H5展示的连接 */
	public static final String find_prefix103 = base_urljAVA+ "app/business/show";

	/** 搜索后台获取标签 */
	public static final String find_prefix104 = base_urljAVA+ "app/business/scope?";

	/** 用户发布交易卡 */
	public static final String find_prefix105 = base_urljAVA+ "app/business/issue";

	/** 用户点击我要发布时获取的数据 */
	public static final String find_prefix106 = base_urljAVA+ "app/business/issueCard?";

	/** 点击点赞 */
	public static final String find_prefix107 = base_urljAVA+ "app/business/cardLike?";
	
	/** 点击收藏接口 */
	public static final String find_prefix108 = base_urljAVA+ "app/business/cardCollect?";
	
	/** 用户发布的卡列表 */
	public static final String find_prefix109 = base_urljAVA+ "app/business/likeList?";

	/** 判断该用户是否对该卡点赞 */
	public static final String find_prefix110 = base_urljAVA+ "app/business/ifLike?";
	
	/** 删除用户卡 */
	public static final String find_prefix111 = base_urljAVA+ "app/business/delete?";
	
	/** 用户删除交易卡的互动消息 */
	public static final String find_prefix112 = base_urljAVA+ "app/business/cardDelete?";
	
	/** 搜索详情接口 */
	public static final String find_prefix113 = base_urljAVA+ "app/business/search?";
	
	/** 交易卡分享 id */
	public static final String find_prefix114 = base_urljAVA+ "app/business/cardShare?";

	/** 发送狩猎者列表 */
	public static final String find_prefix115 = base_urljAVA+ "app/business/huntUser?";
	
	/** 令牌对比 */
	public static final String find_prefix116 = base_urljAVA+ "app/business/amendCard?";
	
	/** 用户修改信息后临时保存 */
	public static final String find_prefix117 = base_urljAVA+ "app/business/amend?";

	/**
	 * Combines the Java base with the cardDetails1 route, which differs from the cardDetails route
	 * in find_prefix102. Because the string ends in "?", callers append their query parameters
	 * straight after it.
	 */
	public static final String find_prefix118 = base_urljAVA+ "app/business/cardDetails1?";
	/**
	 * 以下是参与者调用接口
	 */
	/** 活动没有报名记录 */
	public static final String find_prefix201 = base_urljAVA+ "app/business/activityList?";

	/** 活动详情 */
	public static final String find_prefix202 = base_urljAVA+ "app/business/details?";

	/** 活动报名接口 */
	public static final String find_prefix206 = base_urljAVA+ "app/business/activitysMall";

	/** 用户发布的活动列表 */
	public static final String find_prefix207 = base_urljAVA+ "app/business/activityIssue?";
	
	/** 招募者首页报名人数统计接口 */
	public static final String find_prefix208 = base_urljAVA+ "app/business/enshrine?";
	
	/** 活动首页获取发布行程收藏数接口 */
	public static final String find_prefix209 = base_urljAVA+ "app/business/collect?";
	
	/** 活动首页获取发布行程报名数接口 */
	public static final String find_prefix210 = base_urljAVA+ "app/business/apply?";
	
	/** 我的收藏显示接口 */
	public static final String find_prefix211 = base_urljAVA+ "app/business/activityCollect?";
	
	/** 我参加显示接口 */
	public static final String find_prefix212 = base_urljAVA+ "app/business/activityLike?";
	
	/** 判断是否已经报名 */
	public static final String find_prefix213 = base_urljAVA+ "app/business/ifRecord?";
	
	/** 用户删除发布的行程 */
	public static final String find_prefix214 = base_urljAVA+ "app/business/activityDelete?";
	
	/** 用户删除收藏的活动 */
	public static final String find_prefix215 = base_urljAVA+ "app/business/collectDelete?";
	
	/** 用户删除报名的活动 */
	public static final String find_prefix216 = base_urljAVA+ "app/business/recordDelete?";
	
	/** 修改活动查询活动详情 */
	public static final String find_prefix217 = base_urljAVA+ "app/business/details1?";
	
	/** 用户取消已报名的活动 */
	public static final String find_prefix218 = base_urljAVA+ "app/business/cancelActivity?";
	
	/** 已存在用户信息修改 */
	public static final String find_prefix219 = base_urljAVA+ "app/business/amendActivity?";
	
	/** 招募者取消报名的人员 */
	public static final String find_prefix220 = base_urljAVA+ "app/business/revamp?";

	/**
	 * 消息界面
	 */
	/** 首页信用记录 */
	public static final String msg_prefix101 = base_urljAVA+ "app/business/message?";
	
	/** 我的积分 */
	public static final String scores_prefix101 = base_urljAVA+ "app/business/integral?";

	/** 获得网易云信聊天信息 */
	public static final String chat_prefix101 = base_urljAVA+ "app/business/cardChat?";

	/**
	 * 数据统计
	 */
	public static final String datastatistics_prefix101 = base_urljAVA+ "admin/Applog/logDate?";

	/** 统计APP安装次数 */
	public static final String datastatistics_prefix102 = base_urljAVA+ "admin/Applog/outDate?";

	/** 启动图点击跳转统计 */
	public static final String datastatistics_prefix103 = base_urljAVA+ "app/banner/time?";
	/** 统计点击入口 */
	public static final String datastatistics_prefix104 = base_urljAVA+ "app/log/shop/click/index";
	/** 统计点击积分商品 */
	public static final String datastatistics_prefix105 = base_urljAVA+ "app/log/shop/click/integralGoods";
	/** 统计点击去付款 */
	public static final String datastatistics_prefix106 = base_urljAVA+ "app/log/shop/click/pay";

	/**
	 * 卡界面
	 */
	/** 获取卡背面信息firstCard */
	public static final String card_prefix101 = base_urljAVA+ "app/business/integral?";
	/** 获取卡背面信息backCard */
	public static final String card_prefix102 = base_urljAVA+ "admin/shopIntegral/goodsShow?";

	/** 获取卡背面信息backCard */
	public static final String card_prefix103 = base_urljAVA+ "admin/comNotice/message?fist=0&";
	/** 获取信用记录详情的数据frontCard */
	public static final String card_prefix104 = base_urljAVA+ "admin/cardDoor/show";
	/** 点击交易卡公示的数据跳转统计 */
	public static final String card_prefix105 = base_urljAVA+ "admin/doorLog/doorPage?";

	/** 点交易卡公司 后查询记录 */
	public static final String card_prefix106 = base_urljAVA+ "admin/doorLog/logShow?";

	/** 登录后获取图片 */
	public static final String card_prefix107 = base_urljAVA+ "admin/appImg/loginImg";
	/** 素材表提示信息 */
	public static final String card_prefix108 = base_urljAVA+ "admin/appImg/cardImg";
	
	/** 点击轮播图统计接口 */
	public static final String url_statistics01 = base_urljAVA+ "app/banner/clicks/activityBan?";
    
	/** 点击轮播图统计 */
	public static final String url_statistics02 = base_urljAVA+ "app/banner/clicks/cardBan?";
	
	/** 点击轮播图展示统计 */
	public static final String url_statistics03 = base_urljAVA+ "app/banner/clicks/cardShow?";
	
	/** 点击轮播图统计 */
	public static final String url_statistics04 = base_urljAVA+ "app/banner/clicks/banShow?";
	
	/** 登录界面自定义展示 */
	public static final String card_prefix109 = base_urljAVA+ "admin/custom/appShow?";
	
	/** 登录界面自定义展示 */
	public static final String url_statistics05 = base_urljAVA+ "app/banner/clicks/loginShow?";
	
	/** 公告最新的一条提示消息 */
	public static final String card_prefix110 = base_urljAVA
			+ "admin/cardDoor/show?";
	
	/** 提示消息--查询所有的提示信息 */
	public static final String card_prefix111 = base_urljAVA
			+ "admin/comNotice/messageCity?";
	
	/** 登录界面自定义展示 */
	public static final String url_statistics06 = base_urljAVA+ "app/banner/clicks/loginDisplay";
	
	/** 产品分享连接 */
	public static final String url_share = base_urljAVA+ "/wap/shop/product/showDetail";
	
	/** 点击统计 */
	public static final String url_statistics07 = base_urljAVA+ "app/clicks/card/activity";
	
	/** 设置设备密码 */
	public static final String url_statistics08=base_urljAVA+"setPwdToDevice?";
	
	/** PV, UV统計接口 **/
	public static final String url_statistics09=base_urljAVA+"appDown/download?";
	
	/** 启动接口 **/
	public static final String url_statistics10=base_urljAVA+"appDown/openTime?";
	
	/** 信息发现界面的标签接口 **/
	public static final String url_statistics11=base_urljAVA+"app/find/banner/appList?";
	
	/** 标签栏目标识(0-发现有分类，1-直接进入某标签默认分类) **/
	public static final String url_statistics12=base_urljAVA+"app/column/appList?";
	
    /** 栏目分享栏目H5接口 **/
	public static final String url_statistics13=base_urljAVA+"app/column/shareShow";
	
	/** 栏目详情接口 **/
	public static final String url_statistics14=base_urljAVA+"app/column/colDetails?";
	
	/** 信息栏目文章点赞接口 **/
	public static final String url_statistics15=base_urljAVA+"app/column/columnClicks?";
	
	/** 轮播图地址接口（信息） **/
	public static final String url_statistics16=base_urljAVA+"app/column/bannerlist?";
	
	/** 信息界面点击标签（列表） **/
	public static final String url_statistics17=base_urljAVA+"app/column/collist?";
	
	/** 信息标签报名统计接口 **/
	public static final String url_statistics18=base_urljAVA+"app/column/columnLog";
	
	/** 判断是否已经操作栏目（点赞、报名、收藏） **/
	public static final String url_statistics19=base_urljAVA+"app/column/logList?";
	
	/** 收集标签点击量的接口 **/
	public static final String url_statistics20 = base_urljAVA+"app/find/click/column";

	/** 发现界面轮播图点击量接口 **/
	
	public static final String url_statistics21 = base_urljAVA+"app/find/click/findBanner";
	
	/** 发现界面轮播图展示接口 **/
	
	public static final String url_statistics22 = base_urljAVA+"app/find/click/findBannerShow";
	
	/** 轮播图点击量接口 **/
	public static final  String url_statistics23 = base_urljAVA+"app/find/click/contentBanner";
	
	/** 轮播图展示量接口 **/
	public static final String url_statistics24 = base_urljAVA+"app/find/click/contentBannerShow";
	
	/** 卡头像的点击量**/
	public static final String url_statistics25 = base_urljAVA+"app/find/click/columnType";
	
	/** 活动点击量接口 **/
	public static final String url_statistics26 = base_urljAVA+"app/find/click/home";
	
	/** 原生页面打开 **/
	public static final String url_statistics27 = base_urljAVA+"app/find/click/columnLog";
	
}
