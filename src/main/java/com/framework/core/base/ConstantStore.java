/*
 * Holds process-wide settings in one lazily created instance. The setters store values as given
 * and nothing here derives them, so readers see the defaults false, 0 or null until startup code
 * sets them.
 */
package com.framework.core.base;

/**
 * Values the framework sets up once at start: debug mode, screen size, version and the storage
 * paths.
 */
public class ConstantStore {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ConstantStore instance;

	private boolean debugMode;
	private int screenWidth;
	private int screenHeight;
	private String version;
	private String rootPath;
	private String imageCachePath;
	private String fileDownloadPath;

	private ConstantStore() {
	}

	/**
	 * Synchronized so that two threads calling it for the first time cannot create two instances.
	 */
	public static synchronized ConstantStore getInstance() {
		if (instance == null) {
			instance = new ConstantStore();
		}
		return instance;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getImageCachePath() {
		return imageCachePath;
	}

	public void setImageCachePath(String imageCachePath) {
		this.imageCachePath = imageCachePath;
	}

	public void setFileDownloadPath(String fileDownloadPath) {
		this.fileDownloadPath = fileDownloadPath;
	}
}
