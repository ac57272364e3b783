/*
 * Shows one image resource full screen, sized to the screen's width and height. The constructor
 * stores the resource ID in the arguments Bundle and onCreate reads it back, so a fragment
 * recreated through the empty constructor still shows the same image.
 */
package com.zenrelin.edoor.ui.fragment.find;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.util.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class NavigationImgFragment extends BaseFragment{
	private ImageView ivNavigation;
	private int mImgResId;
    
	public NavigationImgFragment() {
	}

	/**
	 * @param imgResId 可使用readBitMap(int resId)进行读取
	 */
	public NavigationImgFragment(int imgResId) {
		mImgResId = imgResId;
		Bundle args = new Bundle();
		args.putInt("imgResId", imgResId);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading the arguments restores mImgResId when the fragment is recreated without the int
		// constructor.
		if (getArguments() != null) {
			mImgResId = getArguments().getInt("imgResId");
		}
		setContentView(R.layout.fragment_navigation_img);
	}

	@Override
	public void initUI() {
		init();
		setListener();
	}
    
    private void init() {
		ivNavigation = (ImageView)getThisView().findViewById(R.id.ivNavigation);
		ivNavigation.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity())));
		ivNavigation.setImageBitmap(readBitMap(mImgResId));
    }
    
    private void setListener() {
		
	}
    
    public Bitmap readBitMap(int resId){  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1080×1920 image needs
        // about 4 MB rather than 8 MB, but it has no alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;    
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
        //获取资源图片  
        InputStream is = getActivity().getResources().openRawResource(resId);  
        try {
            return BitmapFactory.decodeStream(is,null,opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // nothing more to do once decoding has finished
            }
        }
    }  
}
