package com.letv.tracker.env;

import com.letv.tracker2.msg.bean.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端硬件相关信息
 */
public class Hardware {

	public static enum Type {
		Phone, /* 手机相关 */
		Router/* 路由器相关 */
	}

	/**
	 * These parts start as empty objects, so their getters never return null; model, type and
	 * deviceId start as null.
	 */
	private Vendor vendor = new Vendor();
	private String model;
	private Type type;

	private Version version = new Version();

	private Cpu cpu = new Cpu();
	private Storage storage = new Storage();
	private String deviceId;
	
	private List<Screen> screen = new ArrayList<Screen>();
	private List<CameraBean> camera = new ArrayList<CameraBean>();

	private Battery battery = new Battery();

	/**
	 * @return the vendor
	 */
	public Vendor getVendor() {
		return vendor;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * @return the version
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * @return the cpu
	 */
	public Cpu getCpu() {
		return cpu;
	}

	/**
	 * @return the storage
	 */
	public Storage getStorage() {
		return storage;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return the battery
	 */
	public Battery getBattery() {
		return battery;
	}

	/**
	 * @param battery
	 *            the battery to set
	 */
	public void setBattery(Battery battery) {
		this.battery = battery;
	}

	/**
	 * With no type set, both isPhone and isRouter return false.
	 */
	public boolean isPhone() {
		return this.type == Type.Phone;
	}

	public boolean isRouter() {
		return this.type == Type.Router;
	}

	public void addScreenList(Screen screen) {
		this.screen.add(screen);
	}

	/**
	 * Returns the live list, so changes made by the caller show up in this object.
	 */
	public List<Screen> getScreenList() {
		return screen;
	}

	public void addCamera(CameraBean camera) {
		this.camera.add(camera);
	}

	public List<CameraBean> getCameraList() {
		return camera;
	}

}
