/*
 * Loads the roboto_condensed_regular.ttf typeface from the app's assets, creating a new Typeface
 * on every call.
 */
package br.com.garvizo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class MyFont {
	public static Typeface getTypeFace(Context c) {
		AssetManager am =  c.getAssets();
		Typeface tf = Typeface.createFromAsset(am,
                "roboto_condensed_regular.ttf");
		 return tf;
   }
}
