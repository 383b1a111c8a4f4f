/*
 * Holds a new review in the shape the server reads. A caller fills it through the setters, then
 * Jackson writes one JSON property per public getter, so renaming a getter renames the key that is
 * sent.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * Request body (Jackson writes it from the public getters) of POST Reviews/AddReview.
 */
public class AddReviewRequest implements Serializable {

	/**
	 * Declared so that serialization uses this fixed value instead of one the JVM computes from
	 * the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive ints cannot be null, so objectID, scope, createUserId and type hold 0 when never
	 * set and are sent as 0.
	 */
	private int objectID;
	private int scope;
	private String title;
	private String content;
	private int createUserId;
	private int type;
	private String couponPwd;

	public int getObjectID() {
		return objectID;
	}

	public void setObjectID(int objectID) {
		this.objectID = objectID;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCouponPwd() {
		return couponPwd;
	}

	public void setCouponPwd(String couponPwd) {
		this.couponPwd = couponPwd;
	}
}
