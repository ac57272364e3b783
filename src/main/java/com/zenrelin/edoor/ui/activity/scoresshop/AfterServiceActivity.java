/*
 * Shows the customer service help screen and colours the text equal to pubStr red inside two text
 * views. onCreate sets the layout and title, init looks up both views, and then setListener
 * restyles them. init must run first, or setListener reads null fields.
 */
package com.zenrelin.edoor.ui.activity.scoresshop;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;

public class AfterServiceActivity extends BaseWithHeaderActivity{
      private TextView tvAfter_service1061;
      private TextView tvAfter_service1071;
      /**
       * setListener searches both views' text for this exact string, and each span covers only its
       * first occurrence.
       */
      private String pubStr="service@shop.example";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_after_service);
            setActivityTitle("客服帮助");
            init();
            setListener();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init(){
        tvAfter_service1061=(TextView)findViewById(R.id.tvAfter_service1061);
        tvAfter_service1071=(TextView)findViewById(R.id.tvAfter_service1071);
    }

    private void setListener(){
        String tvAfter_service1061Str=this.tvAfter_service1061.getText().toString();
        // The span runs from the first match to the match plus its length. For example, text
        // "Mail: " followed by a 20-character pubStr gives fstart6 6 and fend6 26.
        int fstart6=tvAfter_service1061Str.indexOf(pubStr);
        int fend6=fstart6+pubStr.length();
        SpannableStringBuilder tvAfter_service1061Style = new SpannableStringBuilder(tvAfter_service1061Str);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted later right after the match also turns red,
        // while text inserted before it does not.
        tvAfter_service1061Style.setSpan(new ForegroundColorSpan(Color.RED), fstart6,fend6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAfter_service1061.setText(tvAfter_service1061Style);


        // The second view is searched on its own, so the string may sit at a different offset than
        // in the first view.
        String tvAfter_service1071Str=this.tvAfter_service1071.getText().toString();
        int fstart7=tvAfter_service1071Str.indexOf(pubStr);
        int fend7=fstart7+pubStr.length();
        SpannableStringBuilder tvAfter_service1071Style = new SpannableStringBuilder(tvAfter_service1071Str);
        tvAfter_service1071Style.setSpan(new ForegroundColorSpan(Color.RED), fstart7,fend7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAfter_service1071.setText(tvAfter_service1071Style);
    }
}
