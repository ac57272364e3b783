/*
 * Shows a scores-shop product page in a WebView, built from the ScoresShopEntity passed in the
 * launching intent, and lets the user exchange the product, open the help screen, preview page
 * images or share the product. onCreate reads the extras first, then init builds the views and the
 * share popup, then setListener loads detailUrl, and only after that are the share helpers
 * created. When each page finishes, injected JavaScript reports every img source through
 * onGetOneImgUrl into listWVImg and hooks clicks to onImgClickListner, which opens the previewer
 * at the clicked image's index. Share results come back through onActivityResult, onNewIntent,
 * onResp, onResponse and the IUiListener callbacks as toasts, and onDestroy sends a statistics
 * request.
 */
package com.zenrelin.edoor.ui.activity.scoresshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.datastatistics.DataStatisticsHelper;
import com.zenrelin.edoor.framework.widget.ProgressWebView;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.share.QQShareHelper;
import com.zenrelin.edoor.share.WBShareHelper;
import com.zenrelin.edoor.share.WXShareHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.util.ProgressWebViewUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.webviewimg.WebViewImgPreviewActivity;
import com.zenrelin.edoor.webviewimg.WebViewImgSaveHelper;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class CommodityDetailActivity extends BaseWithHeaderActivity implements IWXAPIEventHandler,IWeiboHandler.Response,IUiListener {
    private ProgressWebView wvComodityDetail;
    private TextView btComodityDetailExchange;
    private ImageView btn_right_button_ScoresShop;
    private ImageView btDail;
    private ScoresShopEntity scoresShopEntity;
    private String detailUrl;
    private int productid;
    private String name;
    /**
     * Built once by setTitleAndWVUrlAndShareType as detailUrl plus "?type=2", and used as the link
     * by every share path.
     */
    private String shareWvUrl="";//地址
    private String shareTitle="";//标题
    private View parentView;
    private PopupWindow popupWindow;
    private String head_pic;
    /**
     * Set by onActivityResult from the request code and read in onComplete to choose between the
     * Qzone and the QQ success toast.
     */
    private boolean qqshare_duje=false;

    /**
     * Filled from the background JavaScript thread by onGetOneImgUrl in page order. The preview
     * index from ContainsImgPosition is an index into this list, so both must use the same order.
     */
    private ArrayList<String> listWVImg=new ArrayList<>();//用来插入WebView中的照片

    private WBShareHelper wbShareHelper;
    private WXShareHelper wxShareHelper;

    private int shareImgType=-1;
    /**
     * id and position are int extras that default to 0, and getShopswork sends both in the
     * statistics query.
     */
    private int id;
    private int position;
    private int binnerType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            parentView = getLayoutInflater().inflate(R.layout.activity_commodity_detail,null);
            setContentView(parentView);
            // Writes a static field of MainActivity before any extra is read, so it is set even
            // when reading the extras throws.
            MainActivity.viewpager=2;
            // Must run before init and setListener, because setListener loads detailUrl and the
            // share paths use shareWvUrl, both filled in here.
            getParamasFromScoresShopActivity();
            setActivityTitle("商品详情");

            init();
            setListener();
            wxShareHelper=new WXShareHelper(this);
            // Lets the share helper inspect the launching intent for a returned response.
            // onNewIntent repeats this for intents that arrive later.
            wxShareHelper.HandleIntentMethod(getIntent(),this);
            wbShareHelper=new WBShareHelper(this);
            // The Weibo helper looks at the launching intent only when the activity is being
            // recreated. On a fresh launch it sees responses only through onNewIntent.
            if(savedInstanceState != null){
                wbShareHelper.HandleIntentMethod(getIntent(),this);
            }
            QQShareHelper.getTencent(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the entity and three int extras, each defaulting to 0, copies the entity name into
     * shareTitle, and then builds shareWvUrl from detailUrl.
     */
    private void getParamasFromScoresShopActivity(){
        scoresShopEntity=(ScoresShopEntity) getIntent().getSerializableExtra("scoresShopEntity");
        name = scoresShopEntity.getName();
        detailUrl = scoresShopEntity.getDetailUrl();
        productid = scoresShopEntity.getId();
        head_pic=scoresShopEntity.getImg();
        id=getIntent().getIntExtra("id",0);
        position=getIntent().getIntExtra("position",0);
        binnerType=getIntent().getIntExtra("binnerType",0);
        Log.e("shop_message_","id:"+id+"position:"+position+"binnerType:"+binnerType);
        shareTitle=scoresShopEntity.getName();

        setTitleAndWVUrlAndShareType();
    }

    private void init() {
        this.wvComodityDetail=(ProgressWebView)findViewById(R.id.wvComodityDetail);
        this.btComodityDetailExchange=(TextView)findViewById(R.id.btComodityDetailExchange);

        this.btn_right_button_ScoresShop=(ImageView)findViewById(R.id.btn_right_button_ScoresShop);
        btn_right_button_ScoresShop.setVisibility(View.VISIBLE);


        this.btDail=(ImageView)findViewById(R.id.btDail);
        btDail.setBackground(getResources().getDrawable(R.drawable.findlable2_top3wv2x));
        btDail.setVisibility(View.VISIBLE);
        // Each bound of the share icon is 40 times half the screen density. For example, density
        // 3.0 gives (int)(40*1.5) = 60 pixels, and density 2.0 gives 40.
        float i= ScreenUtil.getScreenDensity(AppContext.getAppContext());
        btDail.setMinimumWidth((int)(40*(i/2)));
        btDail.setMinimumHeight((int)(40*(i/2)));
        btDail.setMaxWidth((int)(40*(i/2)));
        btDail.setMaxHeight((int)(40*(i/2)));

        // The popup is built once and reused for every share tap. A background drawable together
        // with focusable and outside-touchable lets a tap outside the popup close it.
        popupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.layout_share, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        btDail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share popup opens only when JudgePermissionType1 returns false, and the same
                // check guards the exchange button below.
                if(!PermissioHelper.getInstance().JudgePermissionType1()){
                    onShare();
                }
            }
        });
    }

    private void setListener() {
        wvComodityDetail.loadUrl(detailUrl);
        ProgressWebViewUtil.setProgressWebView(wvComodityDetail);

        // These names are the window properties the injected script calls. Renaming either side
        // silently stops image collection or click previews.
        wvComodityDetail.addJavascriptInterface(new onGetOneImgUrl(), "onGetOneImgUrl");//添加js监听 这样html就能调用客户端
        wvComodityDetail.addJavascriptInterface(new onImgClickListner(), "onImgClickListner");
        wvComodityDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load inside the WebView. Links ending in .apk and every
                // other scheme, such as tel: or a link to a .apk file, go to an external view
                // intent instead. Returning true in both cases stops the WebView from also loading
                // the URL itself.
                if ((url.startsWith("http") || url.startsWith("https")) && !url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    Intent in = buildViewIntent(url);
                    // startActivity throws when no installed app can handle the intent, and the
                    // exception is dropped here, so the tap then does nothing.
                    try {
                        startActivity(in);
                    } catch (Exception e) {
                    }
                }
                return true;
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = null;

                // Non-http requests return null, which leaves the request to the WebView's default
                // handling; navigations to them are handled in shouldOverrideUrlLoading.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
                return webResourceResponse;
            }
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onPageFinished(WebView view, String url) {
                // The injected script in onWebViewImgListner runs only with JavaScript on, so it
                // is enabled before that call.
                wvComodityDetail.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // This runs on every finished page, so listWVImg is cleared before the images are
                // collected again.
                listWVImg.clear();
                onWebViewImgListner();//设置监听
            }


        });


        btComodityDetailExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!PermissioHelper.getInstance().JudgePermissionType1()){
                    Intent intent=new Intent(CommodityDetailActivity.this,ScoresExchangeActivity.class);
                    intent.putExtra("scoresShopEntity",scoresShopEntity);
                    startActivity(intent);
                }
            }
        });

        btn_right_button_ScoresShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CommodityDetailActivity.this,AfterServiceActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 往WebView中Html嵌入js代码
     */
    private void onWebViewImgListner() {
        // Passes each img src to onGetOneImgUrl in document order and gives each image an onclick
        // that sends its own src to onImgClickListner. Because the script runs after each finished
        // page, every navigation rebuilds the list and rebinds the handlers.
        wvComodityDetail.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                " window.onGetOneImgUrl.GetOneImgUrl(objs[i].src);    " +
                " objs[i].onclick=function()     " +
                " {    "+

                "     window.onImgClickListner.ImgClickListner(this.src);  " +

                "    }  " +

                "}" +
                "})()");
    }

    /**
     * 获取点击Image后的Position
     * @param img
     * @return
     */
    private int ContainsImgPosition(String img){
        // Linear search that returns the first equal URL, so duplicates map to their first
        // occurrence and an absent URL gives -6. For example, the list [a, b, a] gives 1 for b and
        // 0 for a.
        for (int i = 0; i <listWVImg.size();i++){
            String url=listWVImg.get(i);
            if(img.equals(url)){
                return i;
            }
        }
        return -6;
    }

    private Intent buildViewIntent(String url) {
        // Clears any explicit component and selector, so the target app is chosen only by the VIEW
        // action, the parsed URI and the BROWSABLE category.
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        in.addCategory(Intent.CATEGORY_BROWSABLE);
        in.setComponent(null);
        in.setSelector(null);
        return in;
    }

    /**
     * js监听内部类，添加给WebView的，这样js脚本中就可以直接调用它里面的方法
     */
    @SuppressWarnings("unused")
    private class onGetOneImgUrl {
        @JavascriptInterface
        public void GetOneImgUrl(String img) {
            // Runs on a WebView background thread, not the UI thread. Empty sources and those
            // matched by isContainsDontSaveUrl are left out of the list.
            if(!StringHelper.isEmpty(img)){
                if(!WebViewImgSaveHelper.isContainsDontSaveUrl(img)){
                    listWVImg.add(img);//所以内容都放这列表里
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private class onImgClickListner{
        @JavascriptInterface
        public void ImgClickListner(String img) {
            // Uses the same filter as collection, so an image that passes here was also added to
            // listWVImg. The whole list and the clicked index go to WebViewImgPreviewActivity.
            if(!StringHelper.isEmpty(img)){
                if(!WebViewImgSaveHelper.isContainsDontSaveUrl(img)){
                    Intent intent=new Intent(CommodityDetailActivity.this, WebViewImgPreviewActivity.class);
                    intent.putExtra("WVIMGLIST",listWVImg);
                    intent.putExtra("position",ContainsImgPosition(img));
                    startActivity(intent);
                }
            }
        }
    }

    private void getShopswork(int position) {
        // Builds a query such as user_id=U&com_id=C&city_id=T&banner_id=P&imei=D&type=2&id=I.
        // banner_id carries the position argument, type is always 2, and the request is sent to
        // the datastatistics_prefix103 address.
        Log.e("activity_ac","进来了"+position+"type2id"+id);
        StringBuffer sb =new StringBuffer();
        sb.append("user_id="+AppContext.getUserId_2());
        sb.append("&com_id="+AppContext.getCurrentCommunityID());
        sb.append("&city_id="+AppContext.getCurrentCityID());
        sb.append("&banner_id="+position);
        sb.append("&imei="+SystemInfoUtil.getDeviceId(this));
        sb.append("&type="+"2");
        sb.append("&id="+id);
        Log.e("activity_ac", UrlConfig.datastatistics_prefix103+sb.toString());
        DataStatisticsHelper.get(UrlConfig.datastatistics_prefix103, sb.toString());
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Runs after the super call each time the activity is destroyed, reporting the position
        // extra read at creation.
        getShopswork(position);
    }

    /**
     * 分享按钮
     *
     */
    public void onShare(){
        start4ShareLayout();
    }

    private void start4ShareLayout(){
        // Anchors the popup at the bottom of parentView's window with no offset. This works once
        // parentView has been set as content in onCreate.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private void setTitleAndWVUrlAndShareType(){
        shareWvUrl = detailUrl + "?" + "type=" + 2;
        Log.e("share_url", shareWvUrl);
    }



    /**
     * Each of the four handlers records shareImgType and calls its share method with type 2, the
     * link-sharing path. None of them passes type 1, so the null file is never used.
     */
    public void onDetailShareWB(View v){
        shareImgType = 1;
        WBShare(null,2);
    }
    public void onDetailShareQQ(View v){
        shareImgType = 2;
        QQShare(null,2);
    }

    public void onDetailShareWXFriend(View v){
        shareImgType = 3;
        WXFriendShare(null,2);
    }

    public void onDetailShareWXSpace(View v){
        shareImgType = 4;
        WXSpaceShare(null,2);
    }
    /**
     * Shares to Qzone with this activity as the listener, so the result reaches this class's
     * onComplete, onError or onCancel.
     */
    public void onDetailShareQQShare(View v){
        shareToQQzoe();
    }

    /**
     * 分享的内容
     */
    private void shareToQQzoe() {
        // The image is sent as a list that holds only head_pic, next to the shared title, summary
        // and link.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", "亲爱的邻居，安居给你推荐了一个物美价廉的好货");
        params.putString("targetUrl", shareWvUrl);
        final ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(head_pic);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putInt("cflag", 1);
        QQShareHelper.shareToQzone(params, this, this);//qq空间分享标题 地址 内容 图片

    }
    private void WBShare(File imgFile,int type){
        // 微博分享标题 地址 内容 图片
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Type 1 passes imgFile and type 2 passes null. Any other type only closes the popup.
        if (type == 1) {
            wbShareHelper.share(shareWvUrl, R.drawable.zenrelin_icon_wx, imgFile, 1, head_pic, shareTitle + " 亲爱的邻居，安居给你推荐了一个物美价廉的好货");
        } else if (type == 2) {

            wbShareHelper.share(shareWvUrl, R.drawable.zenrelin_icon_wx, null, 2, head_pic, shareTitle + " 亲爱的邻居，安居给你推荐了一个物美价廉的好货");

        }
    }

    private void QQShare(File imgFile,int type){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        final Bundle bundle = new Bundle();
        // Type 1 sends a local image and calls imgFile.toString(), so it needs a non-null file.
        // Type 2 sends the link with title, summary and head_pic.
        if (type == 1) {
            bundle.putString("imageLocalUrl", imgFile.toString());
            bundle.putString("appName", "安居开门");
            bundle.putInt("cflag", 0);
            bundle.putInt("req_type", 5);
            bundle.putString("imageUrl", head_pic);
        } else if (type == 2) {
            bundle.putString("title", shareTitle);
            bundle.putString("targetUrl", shareWvUrl);
            bundle.putString("summary",
                    "亲爱的邻居，安居给你推荐了一个物美价廉的好货");
            bundle.putString("imageUrl", head_pic);
            bundle.putString("appName", "安居开门");
            bundle.putInt("cflag", 0);
            bundle.putInt("req_type", 1);
        }
        QQShareHelper.share(bundle, this, new BaseUiListener());
    }

    /**
     * Shows a toast only on completion. Errors and cancels produce nothing.
     */
    private class BaseUiListener  implements IUiListener {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(CommodityDetailActivity.this,"QQ分享成功！",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    private void QzoneShare(File imgFile,int type){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        final Bundle bundle = new Bundle();
        // shareType is fixed at 1, so the check against 6 always passes and type 2 always sets
        // targetUrl. Any other type sends an empty bundle.
        int shareType = 1;
        if (type == 2) {
            bundle.putInt("req_type", shareType);
            bundle.putString("title", shareTitle);
            bundle.putString("summary", "亲爱的邻居，安居给你推荐了一个物美价廉的好货");
            if(shareType != 6){
                bundle.putString("targetUrl", shareWvUrl);
            }
        }
        QQShareHelper.shareToQzone(bundle, this, this);
    }

    private void WXFriendShare(File imgFile,int type){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (type == 1) {
            // WXFriendShare and WXSpaceShare differ only in passing 0 here instead of 1 as the
            // helper's first argument.
            wxShareHelper.shareImg(0, imgFile);
        } else if (type == 2) {
            Log.e("WBFENX", head_pic + "来了");
            wxShareHelper.share(0, shareWvUrl, shareTitle, "亲爱的邻居，安居给你推荐了一个物美价廉的好货", R.drawable.zenrelin_icon_wx, head_pic);
        }
    }

    private void WXSpaceShare(File imgFile,int type){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (type == 1) {
            wxShareHelper.shareImg(1, imgFile);
        } else if (type == 2) {
            wxShareHelper.share(1, shareWvUrl, shareTitle, "亲爱的邻居，安居给你推荐了一个物美价廉的好货", R.drawable.zenrelin_icon_wx, head_pic);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so both helpers inspect the same one.
        setIntent(intent);
        wxShareHelper.HandleIntentMethod(getIntent(), this);
        wbShareHelper.HandleIntentMethod(intent, this);
    }
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: QQ share, 10104: Qzone share
        if (requestCode == 10103) {
            // The flag is set before forwarding, so onComplete, which is called back on this
            // activity, picks the matching toast.
            qqshare_duje=false;
            Tencent.onActivityResultData(
                    requestCode, resultCode, data, this);
        }else if (requestCode == 10104) {
            qqshare_duje=true;
            Tencent.onActivityResultData(
                    requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onCancel() {
        ToastHelper.Toast(this,"QQ分享取消");
    }

    @Override
    public void onComplete(Object result) {
        // qqshare_duje starts false and changes only in onActivityResult, so a completion before
        // any Qzone result shows the QQ toast.
        if(qqshare_duje){
            ToastHelper.Toast(this,"QQ空间分享成功");
        }else {
            ToastHelper.Toast(this,"QQ分享成功");
        }

    }

    @Override
    public void onError(UiError e) {
        ToastHelper.Toast(this,"QQ分享失败: " + e.errorMessage);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Each of the three handled codes gets its own toast, and any other code shows nothing.
        switch (resp.errCode) {
            case 0:
                ToastHelper.Toast(this,"微信分享成功");
                break;
            case -2:
                ToastHelper.Toast(this,"微信分享取消");
                break;
            case -4:
                ToastHelper.Toast(this,"微信分享TZT失败: " + resp.errStr);
                break;
            default:
                break;
        }
    }
    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response is ignored, codes 0, 1 and 2 each get a toast, and any other code shows
        // nothing.
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case 0:
                    ToastHelper.Toast(this, "微博分享成功");
                    break;
                case 1:
                    ToastHelper.Toast(this, "微博分享取消");
                    break;
                case 2:
                    ToastHelper.Toast(this, "微博分享失败: " + baseResp.errMsg);
                    break;
                default:
                    break;
            }
        }
    }
}
