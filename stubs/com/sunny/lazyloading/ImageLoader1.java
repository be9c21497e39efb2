// Stand-in for the lazy-loading image loader the adapters construct; they never call it further.
package com.sunny.lazyloading;

import android.content.Context;

public class ImageLoader1 {

	public ImageLoader1(Context context) {
	}
}
