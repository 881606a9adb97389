/*
 * Groups references to already-created Android TextView and ImageView widgets together with an int
 * position, so they can be stored or passed around as one object. It never creates, inflates or
 * updates the views itself.
 */
package com.example.he.lookyi.bean;

import android.widget.ImageView;
import android.widget.TextView;

public class ProposeViewBean {
    /**
     * Holding these references keeps the views, and through them their Context, reachable for as
     * long as this bean is referenced.
     */
    private TextView newpeople_one;
    private TextView newpeople_name;
    private ImageView aritisImage;
    private TextView newpeople_address;
    private TextView newpeople_indruction;
    /**
     * position is an int that defaults to 0, so an unset position looks the same as position 0.
     */
    private int position;
    private ImageView sign_imageview;

    public ImageView getAritisImage() {
        return aritisImage;
    }

    public void setAritisImage(ImageView aritisImage) {
        this.aritisImage = aritisImage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ImageView getSign_imageview() {
        return sign_imageview;
    }

    public void setSign_imageview(ImageView sign_imageview) {
        this.sign_imageview = sign_imageview;
    }

    public TextView getNewpeople_one() {
        return newpeople_one;
    }

    public void setNewpeople_one(TextView newpeople_one) {
        this.newpeople_one = newpeople_one;
    }

    public TextView getNewpeople_name() {
        return newpeople_name;
    }

    public void setNewpeople_name(TextView newpeople_name) {
        this.newpeople_name = newpeople_name;
    }

    public TextView getNewpeople_address() {
        return newpeople_address;
    }

    public void setNewpeople_address(TextView newpeople_address) {
        this.newpeople_address = newpeople_address;
    }

    public TextView getNewpeople_indruction() {
        return newpeople_indruction;
    }

    public void setNewpeople_indruction(TextView newpeople_indruction) {
        this.newpeople_indruction = newpeople_indruction;
    }
}
