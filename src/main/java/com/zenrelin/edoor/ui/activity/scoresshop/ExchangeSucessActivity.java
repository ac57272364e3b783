/*
 * Shows the result of a completed points exchange. It reads the item, quantity and order number
 * from the launching intent, binds the views, fills them in and wires up the exit actions. Every
 * exit path (the button, the header's left click and the back key) starts MainActivity and stores
 * "2" under the "ShouYePosition" property. Any exception during setup is caught and printed, which
 * can leave the screen partly filled.
 */
package com.zenrelin.edoor.ui.activity.scoresshop;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.StringHelper;

/**
 * 兑换成功界面
 */

public class ExchangeSucessActivity extends BaseWithHeaderActivity {

    private ImageView ivExchangeSucessIcon;//物品图标
    private TextView tvExchangeSucessName, tvExchangeSucessNumber, tvExchangeSucessId;//物品名称、物品数量、订单号
    private Button btExchangeSucessSightseeing;//去逛逛的

    /**
     * This is the item passed in by the previous screen. It is null when the extra is missing, and
     * then the icon and name keep their layout defaults.
     */
    private ScoresShopEntity scoresShopEntity;

    private String commodityNumber, orderNo, commodityName;//物品数量、订单号、物品名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_exchange_sucess);
            setActivityTitle("兑换成功");

            getParamasFromScoresExchangeActivity();
            // Both the intent read above and this view lookup must run before setCommodityInfo,
            // which uses the fields and dereferences the views.
            init();
            setCommodityInfo();
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 赋值
     */
    private void setCommodityInfo() {
        if (scoresShopEntity != null) {

            // Limits the icon to 232 pixels in each direction, whatever the size of the loaded
            // image.
            ivExchangeSucessIcon.setMinimumWidth(232);
            ivExchangeSucessIcon.setMaxWidth(232);
            ivExchangeSucessIcon.setMinimumHeight(232);
            ivExchangeSucessIcon.setMaxHeight(232);

            if (StringHelper.notEmpty(scoresShopEntity.getImg())) {
                // Loads the remote image into the icon, passing display options built around the
                // scores_shop_icon2 drawable.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(scoresShopEntity.getImg(), ivExchangeSucessIcon, ImageLoader.getDisplayImageOptionsPublic(R.drawable.scores_shop_icon2));
            }
            if (StringHelper.notEmpty(scoresShopEntity.getName())) {
                tvExchangeSucessName.setText(scoresShopEntity.getName());
            }
        }
        // Quantity and order number are set even when the item is null, and each is skipped when
        // StringHelper.notEmpty rejects it. For a quantity of "3", the label reads "数量 : 3".
        if (StringHelper.notEmpty(commodityNumber)) {
            tvExchangeSucessNumber.setText("数量 : " + commodityNumber);
        }
        if (StringHelper.notEmpty(orderNo)) {
            tvExchangeSucessId.setText(orderNo);
        }
    }

    /**
     * 获取上界面数据
     */
    private void getParamasFromScoresExchangeActivity() {
        // The cast throws if a different type is stored under this key, and the try in onCreate
        // catches it.
        scoresShopEntity = (ScoresShopEntity) getIntent().getSerializableExtra("scoresShopEntity");
        commodityNumber = getIntent().getStringExtra("commodityNumber");
        orderNo = getIntent().getStringExtra("orderNo");
    }

    /**
     * init
     */
    private void init() {
        ivExchangeSucessIcon = (ImageView) findViewById(R.id.ivExchangeSucessIcon);
        tvExchangeSucessName = (TextView) findViewById(R.id.tvExchangeSucessName);
        tvExchangeSucessNumber = (TextView) findViewById(R.id.tvExchangeSucessNumber);
        tvExchangeSucessId = (TextView) findViewById(R.id.tvExchangeSucessId);
        btExchangeSucessSightseeing = (Button) findViewById(R.id.btExchangeSucessSightseeing);
    }

    /**
     * 设置点击事件
     */
    private void setListener() {
        btExchangeSucessSightseeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击了逛逛的
                ToastDebug.showToast(ExchangeSucessActivity.this, "点击了逛逛的");
                // This does the same as onLeftClick and the back-key branch of onKeyDown.
                UIHelper.startActivity(ExchangeSucessActivity.this, MainActivity.class, true);
                AppContext.getAppContext().setProperty("ShouYePosition", "2");
            }
        });
    }

    @Override
    public void onLeftClick(View v) {
        UIHelper.startActivity(this, MainActivity.class, true);
        AppContext.getAppContext().setProperty("ShouYePosition","2");
    }

    /**
     * 重写手机的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            UIHelper.startActivity(ExchangeSucessActivity.this, MainActivity.class, true);
            AppContext.getAppContext().setProperty("ShouYePosition", "2");
        }
        // After MainActivity is started, the back event is still passed to the superclass.
        return super.onKeyDown(keyCode, event);
    }
}
