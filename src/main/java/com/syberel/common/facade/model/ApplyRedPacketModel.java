/*
 * Serializable data holder for the parameters of a red packet application: ids, amounts, expiry
 * days, status, creation time, and display fields such as title, URL and image. Every member is a
 * plain field with a getter and setter. Nothing validates or derives values, so amounts, days and
 * status codes are stored exactly as given.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 申请红包的参数实体
 */
public class ApplyRedPacketModel implements Serializable {
	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5922314788059083941L;
	//红包的ID
	private int id;
	//红包的名称
	private String name;
	//红包规则的ID
	private int redRuleId;
	//红包的金额
	private double userdMoney;
	//每个红包领取的额度
	private double redMoney;
	//红包过期天数
	private int expireDays;
	/**
	 * userId and sendUserId are ints that default to 0, so an unset id cannot be told apart from
	 * an id of 0.
	 */
	private int userId;
	private int sendUserId;
	//创建时间
	private String createTime;
	//红包的状态
	private int status;
	//红包的URL
	private String url;
	//红包的标题
	private String redTitle;
	//红包的图片
	private String smallPhoto;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getRedRuleId() {
		return redRuleId;
	}
	public void setRedRuleId(int redRuleId) {
		this.redRuleId = redRuleId;
	}
	/**
	 * Both money fields are doubles and read 0.0 until they are set.
	 */
	public double getUserdMoney() {
		return userdMoney;
	}
	public void setUserdMoney(double userdMoney) {
		this.userdMoney = userdMoney;
	}
	public double getRedMoney() {
		return redMoney;
	}
	public void setRedMoney(double redMoney) {
		this.redMoney = redMoney;
	}
	public int getExpireDays() {
		return expireDays;
	}
	public void setExpireDays(int expireDays) {
		this.expireDays = expireDays;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getSendUserId() {
		return sendUserId;
	}
	public void setSendUserId(int sendUserId) {
		this.sendUserId = sendUserId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getRedTitle() {
		return redTitle;
	}
	public void setRedTitle(String redTitle) {
		this.redTitle = redTitle;
	}
	public String getSmallPhoto() {
		return smallPhoto;
	}
	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}
}
