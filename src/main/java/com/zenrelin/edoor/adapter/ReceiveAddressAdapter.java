/*
 * Binds ReceiveAddressEntity items to swipeable address rows and forwards row actions to the
 * hosting ReceiveAddressActivity; the adapter's Context must be that activity because it is cast
 * to it on click and touch. Tapping the icon sends the entity to the activity's modify screen, and
 * tapping the delete area resets the row and asks the activity to delete the entity. Dragging the
 * movable layer left slides it by up to the delete area's width, and when the activity was started
 * with requestType 2221 a short tap returns that row's entity and finishes the activity. The
 * gesture fields live on the adapter, so all rows share one touch state.
 */
package com.zenrelin.edoor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ReceiveAddressEntity;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.ui.activity.mywallet.ReceiveAddressActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 仅支持左滑删除操作
 *
 */
public class ReceiveAddressAdapter extends BaseAdapter {

	private Context context;
	private List<ReceiveAddressEntity> list;
	private ReceiveAddressEntity receiveAddressEntity;
	/**
	 * Gesture state shared by every row: downX and downTime are set at each ACTION_DOWN, moveX and
	 * lastMoveX on each ACTION_MOVE.
	 */
	protected int downX;
	protected int moveX;
	protected int lastMoveX;
	protected float upX;
	protected long downTime;

	private View lastView;
	/**
	 * Public copies of the id and position of the row touched most recently, refreshed at the
	 * start of every touch event on a row.
	 */
	public String rid;
	public int positionT;

	public ReceiveAddressAdapter(Context context, List<ReceiveAddressEntity> list) {
		this.context = context;
		if(list == null){
			this.list = new ArrayList<>();
		}else{
			this.list = list;
		}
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
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_receive_address_new, null);
			h = new ViewHolder();
			h.tvName = (TextView) convertView.findViewById(R.id.tvReceiveAddressName);
			h.tvPnone = (TextView) convertView.findViewById(R.id.tvReceiveAddressPhone);
			h.tvAddr = (TextView) convertView.findViewById(R.id.tvReceiveAddressAddr);
			h.ll = (LinearLayout) convertView.findViewById(R.id.llItemReceiveAddress);
			h.iv = (ImageView) convertView.findViewById(R.id.ivItemReceiveAddress);
			h.rl = (RelativeLayout) convertView.findViewById(R.id.rlDeleteItem);
			h.tvDelete = (TextView) convertView.findViewById(R.id.tvDeleteItem);
			h.rlReceiveAddressItemDelete = convertView.findViewById(R.id.rlReceiveAddressItemDelete);
			h.llReceiveAddressItemMove = convertView.findViewById(R.id.llReceiveAddressItemMove);
			h.lineReceiveAddressItem = convertView.findViewById(R.id.lineReceiveAddressItem);
			h.lineReceiveAddressItem2 = convertView.findViewById(R.id.lineReceiveAddressItem2);

			convertView.setTag(h);

		} else {
			h = (ViewHolder) convertView.getTag();
		}

		receiveAddressEntity = list.get(position);

		LogDebug.i("list",receiveAddressEntity.getName());
		LogDebug.i("list",receiveAddressEntity.getPhone());
		LogDebug.i("list",receiveAddressEntity.getAddr());

		h.tvName.setText(receiveAddressEntity.getName());
		h.tvPnone.setText(receiveAddressEntity.getPhone());
		if (receiveAddressEntity.getIsdefault().equals("1")){

		}
		h.tvAddr.setText(receiveAddressEntity.getAddr());

		// Only the last row shows the second divider and hides the first; both branches set both
		// views because a recycled row may come from any position.
		if (position == list.size()-1) {
			h.lineReceiveAddressItem.setVisibility(View.GONE);
			h.lineReceiveAddressItem2.setVisibility(View.VISIBLE);
		} else {
			h.lineReceiveAddressItem.setVisibility(View.VISIBLE);
			h.lineReceiveAddressItem2.setVisibility(View.GONE);
		}
		//修改操作
		h.iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// The entity is read again at click time from the captured position; putting it in
            	// an Intent extra requires it to be Serializable or Parcelable.
            	receiveAddressEntity = list.get(position);
            	Intent intent = new Intent();
				intent.putExtra("receiveAddressEntity",receiveAddressEntity);
            	ReceiveAddressActivity eReceiveAddressActivity = (ReceiveAddressActivity)context;
            	eReceiveAddressActivity.JumpToModifyReceiveAddressActivity(intent);

            }
        });
		//删除操作
		h.rlReceiveAddressItemDelete.setOnClickListener(new View.OnClickListener() {
            // Before the activity deletes the entity, the parent of the delete area is scrolled
            // back to 0 and painted white so the row no longer shows as swiped.
            public void onClick(View arg0) {
            	((View)(arg0.getParent())).scrollTo(0, 0);
            	((View)(arg0.getParent())).setBackgroundColor(Color.WHITE);
            	receiveAddressEntity = list.get(position);
            	ReceiveAddressActivity eReceiveAddressActivity = (ReceiveAddressActivity)context;
            	eReceiveAddressActivity.DeleteReceiveAddressMethod(receiveAddressEntity);

            }
        });
		// Like the click listeners above, the touch listener is replaced on every bind so it
		// carries the row's current position.
		setTouchMethod(h.llReceiveAddressItemMove, position);
		return convertView;
	}

	private void setTouchMethod(View llReceiveAddressItemMove, final int position){
		llReceiveAddressItemMove.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
            	ReceiveAddressActivity eReceiveAddressActivity = (ReceiveAddressActivity)context;
				// requestType comes from the activity's launch Intent and is -1 when absent; it
				// decides below whether a tap selects the address.
				int requestType = eReceiveAddressActivity.getIntent().getIntExtra("requestType",-1);
            	receiveAddressEntity = list.get(position);
            	rid = receiveAddressEntity.getId();
            	positionT = position;
                View to = view.findViewById(R.id.llReceiveAddressItemMove);
                View delete =  view.findViewById(R.id.rlReceiveAddressItemDelete);
                if (lastView != null) {
                }
                lastView = to;
                //触摸的状态
				int eventType = event.getAction();
                switch(eventType){
                case  MotionEvent.ACTION_DOWN: //按下
					downTime = System.currentTimeMillis();
					downX = (int) event.getX();
					to.scrollTo(0, 0);

                    break;
                case MotionEvent.ACTION_MOVE: //移动
					moveX = (int) event.getX();
					lastMoveX = moveX;
					// Measuring with a zero spec (UNSPECIFIED, size 0) yields the delete area's
					// natural width, which is the farthest the layer may slide.
					delete.measure(0, 0);

					LogDebug.i("touch","MOVE");
					LogDebug.i("touch","移动距离=" + (moveX - downX));
					LogDebug.i("touch","移动距离绝对值=" + Math.abs(moveX - downX));
					LogDebug.i("touch","删除布局宽度=" + delete.getMeasuredWidth());
					//滑动范围在删除布局之内，且向左滑动
					if ((moveX - downX >= - delete.getMeasuredWidth()) && (moveX - downX <= 0)) {
						//如果已经回弹则重置为0
						if (Math.abs(moveX - downX) == 55 && moveX > lastMoveX) {
							to.scrollTo(0, 0);
						}
						// A positive scrollTo x shifts the content left: with a delete width of
						// 160 and a press at 400, a move to 300 gives offset -100 and scrolls by
						// 100, while a move to 200 (offset -200) or any rightward move falls
						// outside the range and leaves the last scroll in place.
						to.scrollTo(Math.abs(moveX - downX), 0);
					}
					break;
				case MotionEvent.ACTION_UP: //松开
					// The release x is checked against ViewConfiguration's scaled touch slop, so a
					// drag ends the gesture without selecting the row.
					Log.i("touch","松手后经历时间=" + (System.currentTimeMillis() - downTime));
					//当按住时间小于2秒时
					if (System.currentTimeMillis() - downTime < 2000
							&& Math.abs((int) event.getX() - downX) < ViewConfiguration.get(context).getScaledTouchSlop()) {
						Log.i("touch","requestType=" + requestType + "Math.abs((moveX-downX))=" + Math.abs((moveX-downX)));
						//用于选择列表页面，点击后关闭该页面并且传回选中该条数据
						if (requestType == 2221) {
							// The entity returned is the one set at the top of this touch event,
							// so it matches the tapped row; the result code is 90.
							Intent intent = new Intent();
							intent.putExtra("receiveAddressEntity", receiveAddressEntity);
							eReceiveAddressActivity.setResult(90,intent);
							eReceiveAddressActivity.finish();
						}
					}
					break;
                default:
                	break;
                }
                // Returning true consumes every event, so the layer receives the whole gesture and
                // its own click handling does not run.
                return true;
            }

        });
	}


	/**
	 * Alternative swipe handling that needs v's tag to be a ViewHolder: after a release, a
	 * leftward swipe of more than 15 pixels scrolls v by the measured width of rl and shows rl,
	 * and a rightward one resets the scroll and hides rl.
	 */
	private void onTouchMethod2(View v, MotionEvent event) {
		ViewHolder holder = (ViewHolder) v.getTag();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
            break;
        case MotionEvent.ACTION_UP:
			upX = event.getX();

            break;

        }
		holder.rl.measure(0, 0);
		if (downX - upX > 0 && Math.abs(downX - upX) > 15.0f) {
			LogDebug.i("Test", (downX - upX) + "左边");
			v.scrollTo(holder.rl.getMeasuredWidth(), 0);
			holder.rl.setVisibility(View.VISIBLE);
			return;
		}

		if (downX - upX < 0) {
			LogDebug.i("Test", (downX - upX) +"右边");
			v.scrollTo(0, 0);
			holder.rl.setVisibility(View.GONE);
			return;
		}
	}

	private class ViewHolder {
		private TextView tvName;
		private TextView tvPnone;
		private TextView tvAddr;
		private LinearLayout ll;
		private ImageView iv;
		private RelativeLayout rl;
		private TextView tvDelete;
		private View rlReceiveAddressItemDelete;
		private View llReceiveAddressItemMove;
		private View lineReceiveAddressItem;
		private View lineReceiveAddressItem2;
	}

}
