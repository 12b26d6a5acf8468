package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The settings entry that opens MyPhoto through the intent given in preference.xml.
 */
public class ImagePreference extends Preference {

	/**
	 * The (Context, AttributeSet) constructor is the one called when the preference is inflated
	 * from XML.
	 */
	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
