/*
 * Carries one purchase as one JSON body written through the getters: the user, product, count,
 * card number, area, the red packet ids to spend and the pay method.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;
import java.util.List;

/**
 * Request body (Jackson writes it from the public getters) of POST Orders/create and
 * Orders/createUnionPay (payMethod only for the latter).
 */
public class CreateOrderRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids of RedPacketModel.RedPacket entries to apply. A null list is sent as JSON null unless
	 * the caller sets an empty list, and the list is stored as given by the setter.
	 */
	private List<Integer> redlogIDs;
	private int userid;
	private int productId;
	/**
	 * A plain int with no check here, so 0 or a negative value goes to the server as it is.
	 */
	private int count;
	private String cardNo;
	private String area;
	private String payMethod;

	public List<Integer> getRedlogIDs() {
		return redlogIDs;
	}

	public void setRedlogIDs(List<Integer> redlogIDs) {
		this.redlogIDs = redlogIDs;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
}
