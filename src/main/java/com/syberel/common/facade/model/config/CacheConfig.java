/*
 * Plain bean for the cache settings of one entry: a type string, an on/off flag, an expiry number,
 * an entity id and a database flag. Its setters store values as given and its getters return them,
 * with no checks or defaults beyond Java's.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

/**
 * Cache settings of one content type, an item of CacheConfigModel's CacheConfigList (keys Type,
 * Enable, ExpireTime, EntityID, EnableDatabase).
 */
public class CacheConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private boolean enable;
	/**
	 * Stored unchanged; no unit is set here, and zero or negative values are kept as they are.
	 */
	private int expireTime;
	private String entityID;
	private boolean enableDB;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public boolean isEnableDB() {
		return enableDB;
	}

	public void setEnableDB(boolean enableDB) {
		this.enableDB = enableDB;
	}

	@Override
	public String toString() {
		// entityID is not part of the text.
		return "type: " + type + ", enable: " + enable + ", expireTime: " + expireTime + ", enableDB: " + enableDB;
	}
}
