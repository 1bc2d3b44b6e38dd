/*
 * Application subclass that initializes AppConfig with the base context before the parent attaches
 * it, and on creation runs the adapter's application-init hook before the parent's onCreate.
 */
package com.belrivo;

import android.content.Context;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.qijie.ChannelApplication;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.a;

public class TestApplication extends ChannelApplication {
	private IAdapterFactory api = null;
	
	@Override
	protected void attachBaseContext(Context base) {
		AppConfig.getInstance().init(base);
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		api = a.a();
		api.adtActivity().onApplicationInit(this);
		super.onCreate();
	}
}
