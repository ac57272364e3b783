/*
 * Animates a view with AnimatorHelper, then plays a two-stage scale on a purse ImageView and on a
 * score TextView. The constructor loads the four scale animations once from resources, and each
 * anim call on that object reuses them, usually through the lazily created shared instance. In
 * both pairs, the second stage starts from the end callback of the first stage of the same view.
 */
package com.zenrelin.edoor.network;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.point.AnimatorHelper;
import com.zenrelin.edoor.point.BeSaiErEntity;

public class MoneyHelper {
    private Animation scaleanim_purse10;
    private  Animation scaleanim_purse11;
    private   Animation  scaleanim_text10;
    private   Animation  scaleanim_text11;

       /**
        * Created on the first getInstance call. The constructor stays public, so any other
        * instance loads its own copies of the animations.
        */
       public static  MoneyHelper instance;
     public static  MoneyHelper  getInstance(){
         if(instance==null){
             instance=new MoneyHelper();
         }
        return  instance;
    }

    /**
     * 加载钱袋和积分文字的缩放动画
     */
    public MoneyHelper(){
        // The application context is used instead of a passed one, so AppContext must be ready
        // before the first instance is built.
        scaleanim_purse10 =   AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.scaleanim_purse10);
        scaleanim_purse11 =   AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.scaleanim_purse11);
        scaleanim_text10 =   AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.scaleanim_text10);
        scaleanim_text11 =   AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.scaleanim_text11);
    }
    public void  anim(View iv,int scaleAnimtionType,BeSaiErEntity beSaiErEntity,final   ImageView ivPurse,final TextView tvScores) {
        // Types 1, 2 and 5 pass the same number to AnimatorHelper as its show mode. Any other type
        // skips that step but still plays the scale animations below.
        switch (scaleAnimtionType) {
            case 1:
                AnimatorHelper.setControlPointShowMethod(iv, beSaiErEntity, 1); //添加钱袋
                break;
            case 2:
                AnimatorHelper.setControlPointShowMethod(iv, beSaiErEntity, 2); //钱飞到所需积分 范围
                break;
            case 5:
                AnimatorHelper.setControlPointShowMethod(iv, beSaiErEntity, 5); //钱飞到所需积分 范围
                break;
        }

        //效果添加给 内容
        ivPurse.startAnimation(scaleanim_purse10);
        // Each call replaces the listener on the shared animation object, so the second stage runs
        // on the purse passed to the latest call.
        scaleanim_purse10.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Chained on the end of the first stage, so the two purse scales play back to
                // back.
                ivPurse.startAnimation(scaleanim_purse11);
            }
        });
        //效果添加给 内容
        tvScores.startAnimation(scaleanim_text10);
        scaleanim_text10.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Same chaining for the score text, using the text pair of animations.
                tvScores.startAnimation(scaleanim_text11);
            }
        });
    }
}
