package org.cocos2dx.lua;

/**
 * класс приложения Application
 */
public class Application extends android.app.Application {
/**
 * Вызов при первом запуске приложения.
 */
	@Override
	public void onCreate() {
		// Only defers to the platform; no app-wide setup happens here.
		super.onCreate();
	}
}
