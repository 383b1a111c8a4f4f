/*
 * Declares a key-value configuration store with an open/close lifecycle, a whole-object config
 * stored and fetched by class, and typed setters and getters for strings, numbers, booleans and
 * byte arrays. Every typed pair comes in two forms, keyed by a string or by an int resource id,
 * and each getter takes a value to fall back on.
 */
package com.evrobex.jumai.xixiche.common.util;

public interface TAIConfig {
	
	void open();
	
	void close();
	
	<T> T getConfig(Class<T> configClass);
	
	void clear();
	
	boolean isClosed();
	
	void setConfig(Object configInstance);
	
	Boolean isLoadConfig();
	
	void loadConfig();

	void setString(String key, String value);

	void setString(int resid, String value);

	String getString(String key, String defaultValue);

	String getString(int resid, String defaultValue);

	void setInt(String key, int value);

	void setInt(int resid, int value);

	int getInt(String key, int defaultValue);

	int getInt(int resid, int defaultValue);

	void setLong(String key, long value);

	void setLong(int resid, long value);

	long getLong(String key, Long defaultValue);

	long getLong(int resid, Long defaultValue);

	void setFloat(String key, float value);

	void setFloat(int resid, float value);

	float getFloat(String key, Float defaultValue);

	float getFloat(int resid, Float defaultValue);

	void setDouble(String key, double value);

	void setDouble(int resid, double value);

	double getDouble(String key, Double defaultValue);

	double getDouble(int resid, Double defaultValue);

	void setShort(String key, short value);

	void setShort(int resid, short value);

	short getShort(String key, Short defaultValue);

	short getShort(int resid, Short defaultValue);

	void setBoolean(String key, Boolean value);

	void setBoolean(int resid, Boolean value);

	boolean getBoolean(String key, Boolean defaultValue);

	boolean getBoolean(int resid, Boolean defaultValue);

	void setByte(String key, byte[] value);

	void setByte(int resid, byte[] value);

	byte[] getByte(String key, byte[] defaultValue);

	byte[] getByte(int resid, byte[] defaultValue);

	void remove(String key);

	/**
	 * Varargs overload removes several keys in one call; a call with a single String argument
	 * resolves to remove(String) instead.
	 */
	void remove(String... keys);
}
