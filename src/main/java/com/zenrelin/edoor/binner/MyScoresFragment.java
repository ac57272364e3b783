/*
 * Shows one banner image and handles taps on it by picking the tapped banner out of the list given
 * to the constructor. For a banner whose act is 1 and whose actRule is not the string "NaN", a tap
 * sends a GET to the goods-detail endpoint with that actRule as ig_id. onCreateView finds the
 * image view before attaching the listener, which needs the view to exist.
 */
package com.zenrelin.edoor.binner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.BinnerEntity;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.List;

public class MyScoresFragment extends Fragment{
	
	/**
	 * Set on each tap and read by setCommodityDetailsMethod, so the request uses the most recently
	 * tapped banner.
	 */
	protected BinnerEntity binnerEntity;
	private String imgUrl=" ";//图片地址
	private int position=-1;//点击社区
	private ImageView ivBinnerMyScroes;
	private List<BinnerEntity> list;
	
	/**
	 * Required by the framework to re-instantiate the fragment after recreation.
	 */
	public MyScoresFragment(){
	}
	
	/**
	 * position must be a valid index into list, since every click
	 * reads list.get(position).
	 */
	public MyScoresFragment(String imgUrl,int position ,List<BinnerEntity> list){
		this.imgUrl = imgUrl;
		this.position =  position;
		this .list =  list;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View  view = inflater .inflate(R.layout.fragment_myscores_binner, null);
		init(view);
		addListener();
		return view ;
	}


	private void addListener() {
		ivBinnerMyScroes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastDebug.showToast(getActivity(), position+"");
				// After the no-arg constructor list is null and position is -1, so a tap stops
				// here before list.get(-1) could run.
				if(list == null){
					return;
				}
				binnerEntity = list.get(position);
				
				switch (binnerEntity.getAct()) {
					case 1:	
						// An actRule of "NaN" sends no request; any act other than 1 falls to
						// default and does nothing.
						if("NaN".equals(binnerEntity.getActRule())){
							return;
						}
						setCommodityDetailsMethod();
						break;

					default:
						break;
				}
		}});
		
	}
	
	
	/*
	 * 跳转到商品详情的方法请求网络
	 * */
	protected void setCommodityDetailsMethod() {
		// The query is built by plain concatenation, e.g. actRule "42" gives ig_id=42.
		VolleyFramework.get(UrlConfig.url_prefixBinner02 , "ig_id="+binnerEntity.getActRule(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
			}
			@Override
			public void onFailure(Object returnData) {
			}
		});
	}
	
	private void init(View view) {
		ivBinnerMyScroes = (ImageView) view.findViewById(R.id.ivBinnerMyScroes);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}



	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
}
