/*
 * Shows the order-confirmation screen for a points-shop exchange and starts payment or shows
 * logistics from it. onCreate reads the caller's intent extras, binds the views, wires the
 * buttons, then fills in the product, order and address sections, in that order. Three static ints
 * hold shared state: where the screen was opened from, how the product is priced, and which
 * bottom-bar mode applies. Pressing the confirm button posts the order number to the server. The
 * reply's includeCash value then decides whether to open the success screen or the payment screen;
 * in delivery mode the button opens logistics details instead.
 */
package com.zenrelin.edoor.ui.activity.scoresshop;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.InfoEntity;
import com.zenrelin.edoor.bean.scoresshop.LogisticsEntity;
import com.zenrelin.edoor.bean.scoresshop.ReceiveAddressEntity;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.layout.LayoutTestHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.DateTimeHelper;
import com.zenrelin.edoor.util.FontUtil;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.wxapi.WXPayEntryActivity;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换详情页
 * <p/>
 * 商品名称等继承自上个页面
 */
public class PaymentActivity extends BaseWithHeaderActivity {

    private List<ScoresShopEntity> list = new ArrayList<ScoresShopEntity>();
    // 字体模块
    private ImageView ivScoresExchangeCommodityIcon;

    private TextView tvScoresExchangeCommodityName;

    private TextView tvScoresExchangeCommodityNowstock;

    private TextView tvScoresExchangeCommodityIntegralNoUse;

    private TextView tvScoresExchangeCommodityIntegral;

    private TextView tvScoresExchangeCommodityPriceNouse;

    private TextView tvScoresExchangeCommodityPrice;

    private TextView tvScoresExchangeCommodityid;

    private TextView tvScoresExchangeCommodityMarketpriceNoUse;

    private TextView tvScoresExchangeCommodityMarketprice;

    private ReceiveAddressEntity receiveAddressEntity;
    private ScoresShopEntity scoresShopEntity;

    private View rlDail;
    private ImageView btDail;

    private TextView tvDail;


    /**
     * Order number returned by the payment request. Only the payment screen receives it, while the
     * success screen receives orderNo.
     */
    protected String orderNoT;

    private TextView tvPaymentOrderMoney;
    private TextView tvPaymentOrderDetail;
    private TextView tvPaymentOrderId;
    private TextView tvPaymentOrderDate;

    private LinearLayout llPaymentLogisticsInfo;
    private TextView tvScoresExchangeName;

    private TextView tvScoresExchangePhone;

    private TextView tvScoresExchangeAddr;

    private TextView tvScoresExchangeZipcode;

    private RelativeLayout rlPaymentBotton;
    private TextView tvPaymentPaymentMoneyNoUse;
    private TextView tvPaymentPaymentMoney;
    private TextView tvPaymentConfirm;

    /**
     * Quantity as text. Integer.valueOf parses it in every total, so a null or non-numeric value
     * throws.
     */
    private String commodityNumber;

    /**
     * Static, so the value is shared by every instance and keeps the last assignment until
     * setExchangeType matches a case again.
     */
    private static int baseExchangeType = -1;

    /**
     * Holds a jumpComeType constant, or -1 when the intent has no "jumpComeType" extra. -1 matches
     * no switch case, so no order fields are filled and the confirm button does nothing.
     */
    private static int baseJumpComeType = -1;

    /**
     * Order number sent to the payment request. It comes from the intent, but a pending order from
     * the records screen replaces it with infoEntity's number.
     */
    protected String orderNo;

    /**
     * Set only when opened from the records screen. Because it is static, a state that matches no
     * case leaves the value from an earlier instance in place.
     */
    private static int baseInterfaceShowType = -1;

    private InfoEntity infoEntity;
    private String type = "";
    private String postid = "";
    private LogisticsEntity logisticsEntity;

    /**
     * Root of the inflated layout. The dial popup uses it as its anchor.
     */
    private View parentView;
    private PopupWindow popupWindow;


    /**
     * 付款与物流界面状态类型
     */
    public static final class interfaceShowType {
        /**
         * Bottom-bar modes derived from the order state. WaitPayment keeps the pay bar, Delivery
         * turns the button into a logistics link, and Other hides the bar.
         */
        public static final int WaitPayment = 955;
        public static final int Delivery = 956;
        public static final int Other = 957;
    }

    /**
     * 从哪个界面来的类型
     */
    public static final class jumpComeType {
        /**
         * Values expected in the "jumpComeType" intent extra. They decide which source supplies
         * the order number and date, and what the confirm button does.
         */
        public static final int ScoresExchangeActivity = 958;
        public static final int ExchangeRecordsActivity = 959;
    }

    /**
     * 兑换商品类型
     */
    private static final class exchangeType {
        /**
         * Pricing categories that setExchangeType picks from the product's price and points.
         */
        private static final int OnlyIntegral = 951;
        private static final int IntegralAndMoney = 952;
        private static final int OnlyMoney = 953;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A true result loads the scrolling variant of the layout. Both branches keep the root
            // in parentView for the popup anchor.
            if (LayoutTestHelper.ScreenSize()) {
                parentView = getLayoutInflater().inflate(
                        R.layout.activity_payment_scroll, null);
                setContentView(parentView);
                ToastDebug.showToast(this,"scroll");
                LogDebug.i("scroll", "scroll");
            } else {
                parentView = getLayoutInflater().inflate(
                        R.layout.activity_payment, null);
                setContentView(parentView);
                ToastDebug.showToast(this,"非scroll");
                LogDebug.i("scroll", "非scroll");
            }
            // Must run before init, because init reads baseJumpComeType and infoEntity.
            // setListener and the fill methods then need the views bound by init. Any exception
            // stops the remaining steps and is only printed, which leaves later sections empty.
            getParamasFromScoresExchangeActivity();
            setActivityTitle("兑换详情");
            init();
            setListener();
            setCommodityInfo();
            setOrderInfo();
            setReceiveAddressInfo();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    //获取上个界面传递的参数
    private void getParamasFromScoresExchangeActivity() {
        // The extras are read without checks. A missing serializable extra yields null, and the
        // first method that dereferences it throws inside onCreate's try block.
        baseJumpComeType = getIntent().getIntExtra(
                "jumpComeType", -1);

        scoresShopEntity = (ScoresShopEntity) getIntent()
                .getSerializableExtra("scoresShopEntity");

        receiveAddressEntity = (ReceiveAddressEntity) getIntent()
                .getSerializableExtra("receiveAddressEntity");

        commodityNumber = getIntent().getStringExtra("commodityNumber");
        orderNo = getIntent().getStringExtra("orderNo");
        infoEntity = (InfoEntity) getIntent().getSerializableExtra("info");
        logisticsEntity = (LogisticsEntity) getIntent().getSerializableExtra("logisticsEntity");
    }

    private void setOrderInfo() {
        setOrderInfoPublic();
        switch (baseJumpComeType) {
            case jumpComeType.ScoresExchangeActivity:
                // The points and the price are each multiplied by the quantity. For example, 100
                // points and a quantity of "3" produce "300积分+", followed by the price times 3 and
                // "元".
                tvPaymentOrderMoney.setText(scoresShopEntity.getIntegral()
                        * Integer.valueOf(commodityNumber) + "积分+"
                        + scoresShopEntity.getPrice() * Integer.valueOf(commodityNumber) + "元");
                tvPaymentOrderId.setText(orderNo);
                // JumpToSelectPaymentActivity reads this text back later to get the cash amount,
                // so it must keep ending in "元".
                tvPaymentPaymentMoney.setText(scoresShopEntity.getPrice()
                        * Integer.valueOf(commodityNumber) + "元");
                // Spaces become "/", and everything from the last colon onward is dropped, so "a
                // b:c:d" becomes "a/b:c". If the text has no colon, lastIndexOf returns -1 and
                // substring throws.
                String date = DateTimeHelper.getCurrentDateAndTime().replaceAll(" ", "/");
                date = date.substring(0, date.lastIndexOf(":"));
                tvPaymentOrderDate.setText(date);
                break;

            case jumpComeType.ExchangeRecordsActivity:
                tvPaymentOrderMoney.setText(scoresShopEntity.getIntegral()
                        * Integer.valueOf(commodityNumber) + "积分+"
                        + scoresShopEntity.getPrice() * Integer.valueOf(commodityNumber) + "元");
                // For an existing order, the number and creation time come from infoEntity instead
                // of the intent and the clock.
                tvPaymentOrderId.setText(infoEntity.getOrderNo());
                tvPaymentPaymentMoney.setText(scoresShopEntity.getPrice()
                        * Integer.valueOf(commodityNumber) + "元");
                // Uses the same trimming as the new-order branch: the last colon and anything
                // after it are removed.
                String cTime = infoEntity.getCtime().replaceAll(" ", "/");
                cTime = cTime.substring(0, cTime.lastIndexOf(":"));
                tvPaymentOrderDate.setText(cTime);
                break;

            default:
                break;
        }

    }


    private void setOrderInfoPublic() {
        setExchangeType();
        tvPaymentOrderDetail.setText("数量:  " + commodityNumber);

    }

    private void setExchangeType() {
        // The three checks are independent and exclusive. When both price and points are 0, or
        // either is negative, none matches and baseExchangeType keeps its earlier value.
        if (scoresShopEntity.getPrice() == 0
                && scoresShopEntity.getIntegral() > 0) {
            baseExchangeType = exchangeType.OnlyIntegral;
        }
        if (scoresShopEntity.getPrice() > 0
                && scoresShopEntity.getIntegral() > 0) {
            baseExchangeType = exchangeType.IntegralAndMoney;
        }
        if (scoresShopEntity.getPrice() > 0
                && scoresShopEntity.getIntegral() == 0) {
            baseExchangeType = exchangeType.OnlyMoney;
        }
    }

    private void setCommodityInfo() {
        // The scale factor is half the screen density. At density 3.0 it is 1.5, so the 232 base
        // size becomes 348 pixels. Equal min and max values fix the icon at that size.
        float a = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2 ;
        ivScoresExchangeCommodityIcon.setMinimumWidth((int) (232 * a));
        ivScoresExchangeCommodityIcon.setMaxWidth((int) (232 * a));
        ivScoresExchangeCommodityIcon.setMinimumHeight((int) (232 * a));
        ivScoresExchangeCommodityIcon.setMaxHeight((int) (232 * a));
        // The drawable passed to the display options is the fallback for this view while the image
        // loads or fails.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(scoresShopEntity.getImg(), ivScoresExchangeCommodityIcon,
                ImageLoader.getDisplayImageOptionsPublic(R.drawable.scores_shop_icon2));
        FontUtil.String(tvScoresExchangeCommodityName);
        tvScoresExchangeCommodityName.setText(scoresShopEntity.getName());
        FontUtil.String(tvScoresExchangeCommodityNowstock);
        tvScoresExchangeCommodityNowstock.setText("(剩余" + scoresShopEntity.getNowStock() + ")");
        FontUtil.String(tvScoresExchangeCommodityIntegralNoUse);
        FontUtil.Digit(tvScoresExchangeCommodityIntegral);
        tvScoresExchangeCommodityIntegral.setText(scoresShopEntity.getIntegral() + "");
        FontUtil.String(tvScoresExchangeCommodityPriceNouse);
        FontUtil.Digit(tvScoresExchangeCommodityPrice);
        // A zero price hides both price views, so only the points remain. Otherwise the price gets
        // a "+" prefix to read after the points.
        if (scoresShopEntity.getPrice() != 0) {
            tvScoresExchangeCommodityPrice.setText("+" + scoresShopEntity.getPrice());
            tvScoresExchangeCommodityPrice.setVisibility(View.VISIBLE);
            tvScoresExchangeCommodityPriceNouse.setVisibility(View.VISIBLE);
        } else {
            tvScoresExchangeCommodityPrice.setVisibility(View.GONE);
            tvScoresExchangeCommodityPriceNouse.setVisibility(View.GONE);
        }
        tvScoresExchangeCommodityid.setText("" + scoresShopEntity.getId());
        FontUtil.String(tvScoresExchangeCommodityMarketpriceNoUse);
        FontUtil.String(tvScoresExchangeCommodityMarketprice);
        tvScoresExchangeCommodityMarketprice.setText(scoresShopEntity.getMarketPrice() + "元");
        // Strike-through is added to the existing paint flags, which marks the market price as
        // crossed out.
        tvScoresExchangeCommodityMarketprice.getPaint().setFlags(
                tvScoresExchangeCommodityMarketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void getParamasFromWhoActivity() {
        scoresShopEntity = (ScoresShopEntity) this.getIntent()
                .getSerializableExtra("scoresShopEntity");
        LogDebug.i("pay", scoresShopEntity.getName());
        LogDebug.i("pay", scoresShopEntity.getNowStock() + "");
        LogDebug.i("pay", scoresShopEntity.getIntegral() + "");
        LogDebug.i("pay", scoresShopEntity.getPrice() + "");
        LogDebug.i("pay", scoresShopEntity.getId() + "");
        LogDebug.i("pay", scoresShopEntity.getMarketPrice() + "");

    }

    /**
     * Activity公用 UI组件初始化方法
     */
    private void init() {

        ivScoresExchangeCommodityIcon = (ImageView) this
                .findViewById(R.id.ivScoresExchangeCommodityIcon);
        tvScoresExchangeCommodityName = (TextView) this
                .findViewById(R.id.tvScoresExchangeCommodityName);
        tvScoresExchangeCommodityNowstock = (TextView) this
                .findViewById(R.id.tvScoresExchangeCommodityNowstock);
        tvScoresExchangeCommodityIntegral = (TextView) this
                .findViewById(R.id.tvScoresExchangeCommodityIntegral);
        tvScoresExchangeCommodityIntegralNoUse = (TextView) this
                .findViewById(R.id.tvScoresExchangeCommodityIntegralNoUse);
        tvScoresExchangeCommodityPrice = (TextView) this
                .findViewById(R.id.tvScoresExchangeCommodityPrice);
        tvScoresExchangeCommodityPriceNouse = (TextView) this
                .findViewById(R.id.tvScoresExchangeCommodityPriceNoUse);
        tvScoresExchangeCommodityid = (TextView) this
                .findViewById(R.id.tvScoresExchangeCommodityId);
        tvScoresExchangeCommodityMarketprice = (TextView) this
                .findViewById(R.id.tvScoresExchangeCommodityMarketprice);
        tvScoresExchangeCommodityMarketpriceNoUse = (TextView) this
                .findViewById(R.id.tvScoresExchangeCommodityMarketpriceNoUse);

        tvPaymentOrderMoney = (TextView) this
                .findViewById(R.id.tvPaymentOrderMoney);
        tvPaymentOrderDetail = (TextView) this
                .findViewById(R.id.tvPaymentOrderDetail);
        tvPaymentOrderId = (TextView) this
                .findViewById(R.id.tvPaymentOrderId);
        tvPaymentOrderDate = (TextView) this
                .findViewById(R.id.tvPaymentOrderDate);

        //物流信息
        llPaymentLogisticsInfo = (LinearLayout) this
                .findViewById(R.id.llPaymentLogisticsInfo);
        tvScoresExchangeName = (TextView) this
                .findViewById(R.id.tvScoresExchangeName);
        tvScoresExchangeZipcode = (TextView) this
                .findViewById(R.id.tvScoresExchangeZipcode);
        tvScoresExchangePhone = (TextView) this
                .findViewById(R.id.tvScoresExchangePhone);
        tvScoresExchangeAddr = (TextView) this
                .findViewById(R.id.tvScoresExchangeAddr);

        //底部按钮
        rlPaymentBotton = (RelativeLayout) this
                .findViewById(R.id.rlPaymentBotton);
        tvPaymentPaymentMoneyNoUse = (TextView) this
                .findViewById(R.id.tvPaymentPaymentMoneyNoUse);
        tvPaymentPaymentMoney = (TextView) this
                .findViewById(R.id.tvPaymentPaymentMoney);
        tvPaymentConfirm = (TextView) this
                .findViewById(R.id.tvPaymentConfirm);


        // Only orders opened from the records screen change the bottom bar. A new exchange keeps
        // the layout's default pay bar.
        if (baseJumpComeType == jumpComeType.ExchangeRecordsActivity) {
            ToastDebug.showToast(this, "内显状态值:" + infoEntity.getState());
            // 订单状态映射为界面显示类型
            switch (infoEntity.getState()) {
                // Order states map as follows: 0 to WaitPayment, 1 and 99 to Other, and 2 to
                // Delivery. Any other state leaves baseInterfaceShowType unchanged.
                case 0:
                    baseInterfaceShowType = interfaceShowType.WaitPayment;
                    break;

                case 1:
                    baseInterfaceShowType = interfaceShowType.Other;
                    break;

                case 2:
                    baseInterfaceShowType = interfaceShowType.Delivery;
                    break;

                case 99:
                    baseInterfaceShowType = interfaceShowType.Other;

                default:
                    break;
            }

            switch (baseInterfaceShowType) {
                case interfaceShowType.WaitPayment:
                    break;


                case interfaceShowType.Delivery:
                    //结算栏信息隐藏
                    tvPaymentPaymentMoneyNoUse.setVisibility(View.GONE);
                    tvPaymentPaymentMoney.setVisibility(View.GONE);

                    //结算按钮字体显示
                    tvPaymentConfirm.setText("物流详情");
                    break;

                case interfaceShowType.Other:
                    // INVISIBLE hides the bar but still reserves its space in the layout.
                    rlPaymentBotton.setVisibility(View.INVISIBLE);
                default:
                    break;
            }
        }


        //客服电话
        btDail = (ImageView) this.findViewById(R.id.btn_right_button_ScoresShop);
        btDail.setBackgroundResource(R.drawable.contacts);
        btDail.setVisibility(View.VISIBLE);

        // Applies the same half-density scale as the product icon, so the base size of 40 becomes
        // 60 pixels at density 3.0.
        float a = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2 ;
        btDail.setMinimumWidth((int) (40 * a));
        btDail.setMinimumHeight((int) (40 * a));
        btDail.setMaxWidth((int) (40 * a));
        btDail.setMaxHeight((int) (40 * a));

        // One full-screen popup is built per activity and reused for every press of the dial
        // button.
        popupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_dail, null);
        tvDail = (TextView) view.findViewById(R.id.tvDail);
        rlDail = view.findViewById(R.id.rlDail);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        // A non-null background lets the focusable popup close on outside touches and on the back
        // key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        //空白区域
        rlDail.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btDail.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The popup opens at the bottom of parentView only when this check returns false.
                // Otherwise the press does nothing.
                if (PermissioHelper.getInstance().JudgePermissionType1() == false) {
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }

            }
        });

        tvDail.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                popupWindow.dismiss();
                // ACTION_CALL dials directly without showing the dialer, which requires the
                // CALL_PHONE permission. The popup is dismissed before the call starts.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:00000000000"));
                startActivity(intent);
            }
        });
    }

    private void setListener() {
        // Decides what the confirm button does. A new exchange pays with the intent's order
        // number. A pending record first takes its order number from infoEntity and then pays. A
        // shipped record opens logistics details with the carrier code and tracking number from
        // logisticsEntity.
        tvPaymentConfirm.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                switch (baseJumpComeType) {
                    case jumpComeType.ScoresExchangeActivity:
                        setPaymentOrderRequestMethod();
                        break;

                    case jumpComeType.ExchangeRecordsActivity:
                        switch (baseInterfaceShowType) {
                            case interfaceShowType.WaitPayment:
                                orderNo = infoEntity.getOrderNo();
                                setPaymentOrderRequestMethod();
                                break;

                            case interfaceShowType.Delivery:
                                Intent intent = new Intent(PaymentActivity.this,
                                        LogisticsDetailsActivity.class);
                                intent.putExtra("type", logisticsEntity.getCom());
                                intent.putExtra("postid", logisticsEntity.getNo());
                                startActivity(intent);
                                break;

                            default:
                                break;
                        }
                    default:
                        break;
                }

            }
        });

    }

    /**
     * 付款方式(调用支付接口)
     */
    protected void setPaymentOrderRequestMethod() {
        // The request body is the user id and orderNo, so orderNo must be set before this runs.
        Map<String, String> paymentOrder = new HashMap<String, String>();
        paymentOrder.put("uid", AppContext.getUserId_2());
        paymentOrder.put("orderNo", orderNo);

        VolleyFramework
                .post(UrlConfig.url_prefix420, paymentOrder,
                        new NetWorkCallBackListener() {

                            public void onSuccess(String returnData) {
                                LogDebug.i("payorder", returnData);
                                final JSONObject jsonObj = JsonUtil
                                        .getJSONObject(returnData);
                                // A successful reply has a "result" object with "orderNo" and
                                // "includeCash". If either key is missing, getString or getInt
                                // throws, the error is printed, and no screen opens.
                                if (JsonUtil.isOKResJson(jsonObj)) {
                                    final JSONObject resultObj = JsonUtil
                                            .getJSONObject(JsonUtil
                                                    .getJSONValueByKey(jsonObj,
                                                            "result"));
                                    LogDebug.i("payorder", resultObj.toString());

                                    try {
                                        orderNoT = resultObj.getString("orderNo");
                                        int includeCash = resultObj.getInt("includeCash");
                                        LogDebug.i("payorder", "orderNoT" + orderNoT);
                                        LogDebug.i("payorder", "includeCash" + includeCash);
                                        setJumpToWhoActivityMethod(includeCash);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    // Shows the error message the server put in the reply.
                                    ToastHelper
                                            .Toast(PaymentActivity.this,
                                                    JsonUtil.getErrorMsgFromJSON(jsonObj));
                                }
                            }

                            // Shows the generic error string, regardless of what returnData holds.
                            public void onFailure(Object returnData) {
                                ToastHelper.Toast(PaymentActivity.this,
                                        R.string.request_error);
                            }
                        });
    }


    private void setJumpToWhoActivityMethod(int includeCash) {
        // includeCash 0 means points already cover the order, so the success screen opens. 1 means
        // cash is still due, so the payment screen opens. Any other value opens nothing.
        switch (includeCash) {
            case 0:
                JumpToExchangeSucessActivity();
                LogDebug.i("pay", "不需调用支付接口");
                break;

            case 1:
                JumpToSelectPaymentActivity();
                LogDebug.i("pay", "需调用支付接口");
                break;

            default:
                break;
        }
    }

    private void setOrderNumber(TextView tvPaymentOrderDetailT) {
        switch (baseExchangeType) {
            case exchangeType.OnlyIntegral:
                tvPaymentOrderDetailT
                        .setText(infoEntity.getIntegral()
                                / scoresShopEntity.getIntegral());
                break;
            case exchangeType.IntegralAndMoney:
                tvPaymentOrderDetailT
                        .setText(infoEntity.getIntegral()
                                / scoresShopEntity.getIntegral());
                break;
            default:
                break;
        }


    }

    private void setReceiveAddressInfo() {
        // Runs last in onCreate. A null receiveAddressEntity therefore throws only after the
        // product and order sections are filled.
        tvScoresExchangeName.setText(receiveAddressEntity.getName());
        tvScoresExchangeZipcode
                .setText(receiveAddressEntity.getZipcode());
        tvScoresExchangePhone.setText(receiveAddressEntity.getPhone());
        tvScoresExchangeAddr.setText(receiveAddressEntity.getAddr());

    }

    /**
     * 跳转兑换成功页
     */
    protected void JumpToExchangeSucessActivity() {
        Intent intent = new Intent(PaymentActivity.this,
                ExchangeSucessActivity.class);
        // Sends orderNo, the number used in the request, together with the product and quantity.
        intent.putExtra("scoresShopEntity", scoresShopEntity);
        intent.putExtra("commodityNumber", commodityNumber);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
    }

    /**
     * 跳转选择支付方式页
     */
    public void JumpToSelectPaymentActivity() {

        Intent intent = new Intent(PaymentActivity.this,
                WXPayEntryActivity.class);
        intent.putExtra("scoresShopEntity", scoresShopEntity);
        intent.putExtra("orderNo", orderNoT);
        // The cash amount is recovered from the displayed text by cutting at the last "元", so
        // "15元" becomes "15". This depends on setOrderInfo having set that text.
        String paymentMoney = tvPaymentPaymentMoney.getText().toString();
        paymentMoney = paymentMoney.substring(0, paymentMoney.lastIndexOf("元"));
        LogDebug.i("pay", "paymentMoney=" + paymentMoney);
        intent.putExtra("paymentMoney", paymentMoney);
        intent.putExtra("commodityNumber", commodityNumber);
        startActivity(intent);

    }

}
