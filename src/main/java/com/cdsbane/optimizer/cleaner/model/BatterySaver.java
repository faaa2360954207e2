/*
 * Value object for one battery saver mode: CleanerUtils.applySaver writes its fields to device
 * settings, and BatteryPlanFragment builds it from its form. Only active and collapsed can change
 * after construction, so editing a mode means building a new object and putting it into the list.
 * Whole lists of these are kept by Java serialization in BatterySaverStore.
 */
package com.cdsbane.optimizer.cleaner.model;

import java.io.Serializable;

/**
 * One battery saver mode: the device settings it applies, whether it is the active mode, and
 * whether its row is collapsed. Type 0 is super saving, 1 normal and 2 custom.
 */
public class BatterySaver implements Serializable {

	/**
	 * Kept fixed so stored lists stay readable after compatible changes to the fields; a read that
	 * fails makes loadBatterySavers return null.
	 */
	private static final long serialVersionUID = 1L;

	private boolean active;
	private String name;
	/**
	 * Display state of the mode's row in BatterySaverAdapter, stored along with the settings.
	 */
	private boolean collapsed;
	private boolean autoBrightness;
	/**
	 * Screen brightness in percent, used when auto brightness is off.
	 */
	private int brightness;
	/**
	 * Screen-off timeout in milliseconds.
	 */
	private int screenTimeout;
	private boolean wifi;
	private boolean bluetooth;
	private boolean autoSync;
	private boolean hapticFeedback;
	private boolean autoRotate;
	/**
	 * Carried over unchanged when BatteryPlanFragment saves an edit; new modes made there get 2.
	 */
	private int type;

	public BatterySaver(boolean active, String name, boolean collapsed, boolean autoBrightness,
						int brightness, int screenTimeout, boolean wifi, boolean bluetooth,
						boolean autoSync, boolean hapticFeedback, boolean autoRotate, int type) {
		this.active = active;
		this.name = name;
		this.collapsed = collapsed;
		this.autoBrightness = autoBrightness;
		this.brightness = brightness;
		this.screenTimeout = screenTimeout;
		this.wifi = wifi;
		this.bluetooth = bluetooth;
		this.autoSync = autoSync;
		this.hapticFeedback = hapticFeedback;
		this.autoRotate = autoRotate;
		this.type = type;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getName() {
		return name;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public boolean isAutoBrightness() {
		return autoBrightness;
	}

	public int getBrightness() {
		return brightness;
	}

	public int getScreenTimeout() {
		return screenTimeout;
	}

	public boolean isWifi() {
		return wifi;
	}

	public boolean isBluetooth() {
		return bluetooth;
	}

	public boolean isAutoSync() {
		return autoSync;
	}

	public boolean isHapticFeedback() {
		return hapticFeedback;
	}

	public boolean isAutoRotate() {
		return autoRotate;
	}

	public int getType() {
		return type;
	}

}
