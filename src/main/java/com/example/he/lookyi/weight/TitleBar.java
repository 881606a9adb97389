/*
 * Provides a title bar that inflates its own layout into itself and exposes setters for its parts.
 * Every constructor path ends in init, which inflates titlebar_layout with the bar as parent. init
 * caches references to the left and right images, title text, search area, scan area, message
 * view, right text, divider line and map image. Each public method changes the text, image,
 * colour, visibility or click listener of one cached view, so all of them work at any time after
 * construction.
 */
package com.example.he.lookyi.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;

/**
 * 自定义titleBar view
 */
public class TitleBar extends RelativeLayout {

    /**
     * These are protected so subclasses can reach the cached child views; line is the one private
     * reference.
     */
    protected ImageView leftImage;
    protected ImageView rightImage;
    protected TextView titleView;
    protected RelativeLayout titleLayout;
    protected RelativeLayout relativelayout_search;
    protected RelativeLayout qrcodescan;
    protected  View slidingmessage;
    protected  TextView rightText;
    private  View line;
    protected  ImageView mapImage;


    /**
     * defStyle is ignored; delegating to the two-argument constructor means inflation happens only
     * once.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBar(Context context) {
        super(context);
        // Passing null is harmless because init never reads attrs.
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout as children of the bar, which is why the
        // bar's own findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.titlebar_layout, this);
        leftImage = (ImageView) findViewById(R.id.main_fragment_iv_sliding);
        rightImage = (ImageView) findViewById(R.id.main_fragment_iv_location);
        titleView = (TextView) findViewById(R.id.main_fragment_tv_title);
        titleLayout = (RelativeLayout) findViewById(R.id.root);
        relativelayout_search= (RelativeLayout) findViewById(R.id.artists_relativelayout_search);
        qrcodescan= (RelativeLayout) findViewById(R.id.qrcodescan);
        slidingmessage=findViewById(R.id.slidingmessage);
        rightText = (TextView) findViewById(R.id.main_fragment_tv);
        line = findViewById(R.id.line);
        mapImage= (ImageView) findViewById(R.id.mapcenter);


    }

    public void setMapImageResource(int resId){
        mapImage.setImageResource(resId);
    }
    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setLeftImageClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightImageClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
    public void setCenterSearchClickListener(OnClickListener listener) {
        relativelayout_search.setOnClickListener(listener);
    }
    public void setCenterImageClickListener(OnClickListener listener) {
        qrcodescan.setOnClickListener(listener);
    }
    public void setRightTextClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
    public void setMaptImageClickListener(OnClickListener listener) {
        mapImage.setOnClickListener(listener);
    }
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The visibility setters come in VISIBLE/GONE pairs; GONE frees the hidden part's space in the
     * layout.
     */
    public void setRightImageVisibilable() {
        rightImage.setVisibility(View.VISIBLE);
    }

    public void setRightImageGone() {
        rightImage.setVisibility(View.GONE);
    }


    public void setSearchVisibilable() {
        relativelayout_search.setVisibility(View.VISIBLE);
    }

    public void setSearchGone() {
        relativelayout_search.setVisibility(View.GONE);
    }
    public void setTitleVisibilable() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleGone() {
        titleView.setVisibility(View.GONE);
    }
    /**
     * Shows the view cached as slidingmessage; setGone hides it again.
     */
    public void setVisibilable() {
        slidingmessage.setVisibility(View.VISIBLE);
    }
    public void setGone() {
        slidingmessage.setVisibility(View.GONE);
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightText(String title){ rightText.setText(title);}

    public void setRightTextVisibilable(){rightText.setVisibility(View.VISIBLE);}
    public void setRightTextGone(){rightText.setVisibility(View.GONE);}

    /**
     * Colours the inflated root layout instead of calling super, so the bar's own background is
     * left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    /**
     * Returns the same view that setRightImageResource and the right-image visibility setters act
     * on.
     */
    public ImageView getLocationImage(){
        return rightImage;
    }

    public void setLineGone(){
        line.setVisibility(View.GONE);
    }

    public void setLineVisibility(){
        line.setVisibility(View.VISIBLE);
    }

    public void setMapGone(){
        mapImage.setVisibility(View.GONE);
    }

    public void setMapVisibility(){
        mapImage.setVisibility(View.VISIBLE);
    }

}
