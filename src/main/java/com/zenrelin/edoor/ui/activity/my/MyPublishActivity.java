/*
 * Shows the user's published items as two swipeable fragment pages under two tab labels, with an
 * indicator image moved under the selected tab. Tab taps and page swipes both pass through
 * setAnimationAndTextColorForLable to recolour the labels and move the indicator. A full-screen
 * popup lets the user type one message and send it to every card owner in cardList. The popup is
 * opened by a broadcast whose action is this class's TAG and whose "cardList" extra supplies the
 * recipients.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.MyPublishActivityGroupEntity;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.hxchat.messagehelper.MessageHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.fragment.my.MyPublishFragment1;
import com.zenrelin.edoor.ui.fragment.my.MyPublishFragment2;
import com.zenrelin.edoor.uploadpicture.util.BucketHelper;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import com.zenrelin.opendoor.util.Receivers;

public class MyPublishActivity extends BaseWithHeaderActivity implements View.OnClickListener{

	/**
	 * Also the broadcast action the receiver filters on; the sender must put the recipient list
	 * under the "cardList" extra.
	 */
	public static final String TAG = "MyPublishActivity";
	
	private android.view.View parentView;
	private RelativeLayout rlMyPublishLable1;
	private RelativeLayout rlMyPublishLable2;
	private RelativeLayout rlMyPublishLable3;
	private TextView tvMyPublishLable1;
	private TextView tvMyPublishLable2;

	private ImageView ivMyPublishIndicator;
	
	private ViewPager vpMyPublish;
	private MyScoresViewPagerAdapter vpAdapter;
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	
	/**
	 * Written only by tab taps, so after a swipe it still holds the last tapped tab.
	 */
	private int currentPager;//当前ViewPager页
	/**
	 * Screen x offsets of the indicator for tab 0 and tab 1, computed once in init.
	 */
	private int lable1Fromx;
	private int lable2Fromx;
	
	private BroadcastReceiverOfMyPublishActivity receiver;
	
	
	/**
	 * Closes the popup and clears its input, then replaces cardList and reopens the popup only
	 * when the extra holds at least one entry; an empty or missing list leaves the popup closed
	 * and the old recipients in place.
	 */
	private class BroadcastReceiverOfMyPublishActivity extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	groupChatWindow.dismiss();
        	if(etGroupChat!=null){
    			etGroupChat.setText("");
    		}
        	@SuppressWarnings("unchecked")
			ArrayList<MyPublishActivityGroupEntity> listT = (ArrayList<MyPublishActivityGroupEntity>) intent.getSerializableExtra("cardList");
    		if(null != listT && listT.size() > 0){
    			cardList.clear();
    			cardList.addAll(listT);
    			startGroupChatLayout();
    		}
        }
    }
		
	
	
	@Override
	public void onDestroy() {
		if(receiver != null ){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The root is kept in a field so startGroupChatLayout has an anchor view for
			// showAtLocation.
			parentView = getLayoutInflater().inflate(R.layout.activity_mypublish, null);
			this.setContentView(parentView);
			this.setActivityTitle("我的发布");
			this.init();
			setListener();
			
			// Registered after init, so groupChatWindow already exists when onReceive dismisses
			// it; if init throws, the receiver is never created and onDestroy skips unregistering.
			receiver = new BroadcastReceiverOfMyPublishActivity();
	        IntentFilter filter = new IntentFilter(MyPublishActivity.TAG);
	        Receivers.registerNotExported(this, receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TextView lanmu_te;
	private void init() {
		
		BucketHelper.initBucket(this);
		
		this.lanmu_te = (TextView)this.findViewById(R.id.lanmu_te);
		this.rlMyPublishLable1 = (RelativeLayout) this.findViewById(R.id.rlMyPublishLable1);
		this.rlMyPublishLable2 = (RelativeLayout) this.findViewById(R.id.rlMyPublishLable2);
		this.rlMyPublishLable3 = (RelativeLayout) this.findViewById(R.id.rlMyPublishLable3);
		// The third tab and lanmu_te are hidden; only two tabs are wired to pages.
		this.rlMyPublishLable3.setVisibility(View.GONE);
		this.lanmu_te.setVisibility(View.GONE);
		this.tvMyPublishLable1 = (TextView) this.findViewById(R.id.tvMyPublishLable1);
		this.tvMyPublishLable2 = (TextView) this.findViewById(R.id.tvMyPublishLable2);
		
		this.ivMyPublishIndicator = (ImageView) this.findViewById(R.id.ivMyPublishIndicator);
		
		// Centres a 175dp tab strip: on a 1080px-wide screen where 175dp is 525px, (1080 - 525) /
		// 2 = 277, and if 113dp is 339px, tab 1's offset is 616.
		this.lable1Fromx = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 175.0F)) / 2;
		this.lable2Fromx = this.lable1Fromx + ScreenUtil.dip2px(this, 113.0F);
		
		// Runs before the pager exists; the method touches only the labels and the indicator.
		this.setAnimationAndTextColorForLable(0);
		this.vpMyPublish = (ViewPager) this.findViewById(R.id.vpMyPublish);
		
		
		// The popup fills the screen and is focusable, so its EditText can take keyboard input;
		// the background drawable and outside-touch flag let it react to touches outside its
		// content.
		groupChatWindow = new PopupWindow(this);
    	View view = getLayoutInflater().inflate(R.layout.groupchat, null);
    	groupChatWindow.setWidth(LayoutParams.MATCH_PARENT);
    	groupChatWindow.setHeight(LayoutParams.MATCH_PARENT);
    	groupChatWindow.setBackgroundDrawable(new BitmapDrawable());
    	groupChatWindow.setFocusable(true);
    	groupChatWindow.setOutsideTouchable(true);
    	groupChatWindow.setContentView(view);
    	llGroupChat = (LinearLayout)view.findViewById(R.id.llGroupChat);
    	etGroupChat = (EditText)view.findViewById(R.id.etGroupChat);
    	tvGroupChat = (TextView)view.findViewById(R.id.tvGroupChat);
    
    	// Both views share one listener that dispatches on the view id.
    	llGroupChat.setOnClickListener(MyTakePhotoClickListener);
    	tvGroupChat.setOnClickListener(MyTakePhotoClickListener);
	}
	private PopupWindow groupChatWindow;
	private  LinearLayout llGroupChat; 
	private EditText etGroupChat;
	private TextView tvGroupChat;
	/**
	 * A tap on the llGroupChat area closes the popup and clears the text; a tap on tvGroupChat
	 * sends.
	 */
	private View.OnClickListener MyTakePhotoClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			
				switch (v.getId()) {
	
					case R.id.llGroupChat:
						groupChatWindow.dismiss();
						if(etGroupChat!=null){
							etGroupChat.setText("");
						}
						break;
						
					case R.id.tvGroupChat:
						setGroupChatMethod();
						break;
	
					default:
						break;
				}
		}
	};
	/**
	 * The group-message recipients; each qualifying broadcast replaces the whole list.
	 */
	private ArrayList<MyPublishActivityGroupEntity> cardList = new ArrayList<MyPublishActivityGroupEntity>();
	/**
	 * Sends the same text once per entry and skips entries equal to the current user; duplicates
	 * are not removed, so with owner ids [12, 7, 12] and current user "7", user 12 gets the
	 * message twice.
	 */
	private void setGroupChatMethod() {
		if(TextUtils.isEmpty(etGroupChat.getText().toString())){
			ToastHelper.Toast(this,"发送的内容不能为空!");
		}else{
			for(int i=0;i<cardList.size();i++){
				int toChatUserid = cardList.get(i).getCard_user_id();
				
				if(!AppContext.getUserId_2().equals(""+toChatUserid)){
					MessageHelper.sendMessage(etGroupChat.getText().toString(),""+toChatUserid);
				}
				
				// The success toast and closing happen inside the loop at the last index, so an
				// empty cardList sends nothing and leaves the popup open.
				if(i==cardList.size()-1){
					ToastHelper.Toast(this,"发送成功!");
					groupChatWindow.dismiss();
					if(etGroupChat!=null){
						etGroupChat.setText("");
					}
				}
			}
		}
	}
	private void startGroupChatLayout() {
		// Centred over the activity's root view, with no offset.
		groupChatWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	
	private void setListener() {
		this.rlMyPublishLable1.setOnClickListener(this);
		this.rlMyPublishLable2.setOnClickListener(this);		

		
		// Fragment order must match the tab order: index 0 is tab 1 and index 1 is tab 2.
		this.listFragment.add(new MyPublishFragment1());
		this.listFragment.add(new MyPublishFragment2());
		
		vpAdapter = new MyScoresViewPagerAdapter(getSupportFragmentManager(), listFragment);
		this.vpMyPublish.setAdapter(vpAdapter);
		
		this.vpMyPublish.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
				// Swipes update the labels and the indicator but not currentPager.
				setAnimationAndTextColorForLable(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.rlMyPublishLable1://第一个标签页的点击事件
			
			this.setAnimationAndTextColorForLable(0);
			this.currentPager = 0;
			
			break;
		case R.id.rlMyPublishLable2://第二个标签页的点击事件
			
			this.setAnimationAndTextColorForLable(1);
			this.currentPager = 1;
			
			break;
	
		default:
			break;
		}
		
		// When the page actually changes, the pager's onPageSelected repeats the same label
		// update; an unmatched id keeps the previous page.
		this.vpMyPublish.setCurrentItem(this.currentPager);
	}

	/**
	 * 设置lable变色及动画移动
	 */
	private void setAnimationAndTextColorForLable(int lablePostion) {
		
		TranslateAnimation animation = null;
		if (lablePostion == 0) {
			
			this.tvMyPublishLable1.setTextColor(this.getResources().getColor(R.color.A02));
			this.tvMyPublishLable2.setTextColor(this.getResources().getColor(R.color.A04));
			
			// fromX equals toX, so nothing slides; with a 5 ms duration and fillAfter, the
			// indicator jumps to the tab offset and stays there.
			animation = new TranslateAnimation(lable1Fromx, lable1Fromx, 0, 0);
			
		} else if (lablePostion == 1) {
			
			this.tvMyPublishLable2.setTextColor(this.getResources().getColor(R.color.A02));
			this.tvMyPublishLable1.setTextColor(this.getResources().getColor(R.color.A04));
			
			animation = new TranslateAnimation(lable2Fromx, lable2Fromx, 0, 0);
	
		}
		
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(5);
		animation.setFillAfter(true);
		ivMyPublishIndicator.startAnimation(animation);
	}

}
