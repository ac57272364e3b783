/*
 * Binds a list of MoneyEntity rows, each holding three image views of which one is shown and
 * animated in two scale stages when the row's entity asks for it. getView picks the image by the
 * entity's whatPoints (1, 2 or 5), clears the entity's start flag and calls setAnimaionMethod,
 * which plays the first stage and arms a 200 ms Timer. The timer thread posts the row's tag and
 * the second-stage animation id to the handler. The handler finds the image inside the root view
 * by that tag, plays the second stage on its own thread and hides the image when it ends.
 */
package com.zenrelin.edoor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.MoneyEntity;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.util.LoadImg;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ResourceAsColor")
public class MoneyAdapter extends BaseAdapter {

	private Context context;
	private List<MoneyEntity> list ;
	/**
	 * Root view the handler searches with findViewWithTag, so the tagged row images must sit
	 * inside it for the second stage to play.
	 */
	private View view;
	private ViewHolder holder;
	private MoneyEntity moneyEntity;
	private LoadImg loadImg;
	private Handler handler;
	/**
	 * These two hold the first and second stage for the image being started; getView sets them
	 * just before calling setAnimaionMethod, which reads only the first.
	 */
	private Animation scaleAnimtion00 ;
	private Animation scaleAnimtion01 ;
	private Animation scaleAnimtion10 ;
	private Animation scaleAnimtion11;
	private Animation scaleAnimtion20 ;
	private Animation scaleAnimtion21 ;
	private Animation scaleAnimtion50 ;
	private Animation scaleAnimtion51 ;
	private ImageView publicIv;
	private int publicPosition = -1;
	
	public MoneyAdapter(Context context, List<MoneyEntity> list, View view){
		this.list = list;
		this.context = context;
		this.view = view;
		scaleAnimtion10 = AnimationUtils.loadAnimation(context, R.anim.scaleanim10);
		scaleAnimtion11 = AnimationUtils.loadAnimation(context, R.anim.scaleanim11);
		scaleAnimtion20 = AnimationUtils.loadAnimation(context, R.anim.scaleanim20);
		scaleAnimtion21 = AnimationUtils.loadAnimation(context, R.anim.scaleanim21);
		scaleAnimtion50 = AnimationUtils.loadAnimation(context, R.anim.scaleanim50);
		scaleAnimtion51 = AnimationUtils.loadAnimation(context, R.anim.scaleanim51);
		// The handler is created on the constructing thread, so messages sent from the Timer
		// thread are handled on that thread's looper, where the views may be touched.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Null means no view under the root carries the tag, for instance after the row
				// was recycled for another position; the message is then dropped.
				final ImageView imageView = (ImageView) view.findViewWithTag((String)msg.obj);
				if (imageView == null) {
					return;
				}
				// Loads its own copy of the second-stage animation chosen when the first stage
				// started, so each row keeps its own animation and listener.
				Animation secondAnimation = AnimationUtils.loadAnimation(context, msg.arg1);
				imageView.startAnimation(secondAnimation);
				secondAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Hiding the image after the second stage leaves the row blank until the
						// entity's flag is set again.
						imageView.setVisibility(View.GONE);
					}
				});
			};
		};
	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_money, null);
			holder.rlItemMoney = (View) convertView.findViewById(R.id.rlItemMoney);
			holder.ivItemMoney1 = (ImageView) convertView.findViewById(R.id.ivItemMoney1);
			
			holder.ivItemMoney2 = (ImageView) convertView.findViewById(R.id.ivItemMoney2);
			holder.ivItemMoney3 = (ImageView) convertView.findViewById(R.id.ivItemMoney3);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			LogDebug.i("money", position+"");
		
			moneyEntity = (MoneyEntity) list.get(position);
			// A tag is the row number followed by the whatPoints digit; for example, row 1 showing
			// the second image gets "12", which is the string setAnimaionMethod sends for position
			// 1 and whatPoints 2.
			switch (position) {
			case 0:
				holder.ivItemMoney1.setTag("01");
				holder.ivItemMoney2.setTag("02");
				holder.ivItemMoney3.setTag("05");
				break;
			case 1:
				holder.ivItemMoney1.setTag("11");
				holder.ivItemMoney2.setTag("12");
				holder.ivItemMoney3.setTag("15");
				break;
			case 2:
				holder.ivItemMoney1.setTag("21");
				holder.ivItemMoney2.setTag("22");
				holder.ivItemMoney3.setTag("25");
				break;
			default:
				break;
			}
			
			if(moneyEntity.isStartAnimaion()){	//判断当前是否是启动动画
				// Clearing the flag before animating means a later rebind of the same row, such as
				// during scrolling, does not replay the animation.
				moneyEntity.setStartAnimaion(false);
				// Values other than 1, 2 or 5 leave all three images as the recycled view had
				// them.
				switch (moneyEntity.whatPoints) {
				case 1:
					scaleAnimtion00 = scaleAnimtion10;
					scaleAnimtion01 = scaleAnimtion11;
					holder.ivItemMoney2.setVisibility(View.GONE);
					holder.ivItemMoney3.setVisibility(View.GONE);
					holder.ivItemMoney1.setVisibility(View.VISIBLE);
					setAnimaionMethod(holder.ivItemMoney1,position+"1");
					break;
				case 2:
					scaleAnimtion00 = scaleAnimtion20;
					scaleAnimtion01 = scaleAnimtion21;
					holder.ivItemMoney1.setVisibility(View.GONE);
					holder.ivItemMoney3.setVisibility(View.GONE);
					holder.ivItemMoney2.setVisibility(View.VISIBLE);
					setAnimaionMethod(holder.ivItemMoney2,position+"2");
					break;
				case 5:
					scaleAnimtion00 = scaleAnimtion50;
					scaleAnimtion01 = scaleAnimtion51;
					holder.ivItemMoney1.setVisibility(View.GONE);
					holder.ivItemMoney2.setVisibility(View.GONE);
					holder.ivItemMoney3.setVisibility(View.VISIBLE);
					setAnimaionMethod(holder.ivItemMoney3,position+"5");
					break;
				default:
					break;
				}
			}
			
		return convertView;
	}

	private void setAnimaionMethod(final ImageView iv, final String tag){
		LogDebug.i("dong", tag);
		ToastDebug.showToast(context, tag);	
		iv.startAnimation(scaleAnimtion00);
		// The timer task runs on its own thread, so it only builds a message and hands it to the
		// handler rather than touching the view.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = tag;
				// The second stage is chosen by which image this is: image 1 gets scaleanim11,
				// image 2 gets scaleanim21, and any other image gets scaleanim51.
				msg.arg1 = iv.getId() == R.id.ivItemMoney1 ? R.anim.scaleanim11
						: iv.getId() == R.id.ivItemMoney2 ? R.anim.scaleanim21 : R.anim.scaleanim51;
				handler.sendMessage(msg);
				// Cancelling after the single run ends the timer's thread; each call creates a
				// fresh Timer.
				timer.cancel();
			}
		}, 200);
	}
	
	
	private class ViewHolder{
		private View rlItemMoney;
		private ImageView ivItemMoney1;
		private ImageView ivItemMoney2;
		private ImageView ivItemMoney3;
	}
}
