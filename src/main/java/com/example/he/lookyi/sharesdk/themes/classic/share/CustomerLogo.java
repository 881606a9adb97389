/*
 * Plain holder for a custom share entry's label, bitmap logo and click listener.
 */
package com.example.he.lookyi.sharesdk.themes.classic.share;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
