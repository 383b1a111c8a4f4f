/*
 * Holds one wash house in detail: name, address, text, photo, phone, review figures, distance,
 * coordinates and a nested Productdu for what it sells. It keeps fewer fields than
 * VehicleCleaningAndProductList.VehicleCleaning, and its produ is an object rather than text.
 * Callers must check produ for null before reading from it.
 */
package com.syberel.common.facade.model;

/**
 * Wash-house detail (CarwashRooms/GetVehicleCleaningInfo) with the product it sells (may be null).
 */
public class VehicleCleaningInfo {

	private int id;
	private String nickName;
	private String address;
	private String content;
	private String photo;
	private String tel;
	private double avgScope;
	private double ran;
	private int totalReviewCount;
	private int totalServerCount;
	/**
	 * position_X and position_y use the same mixed case as in VehicleCleaning, so code copying
	 * between the two classes pairs getPosition_X with getPosition_X and getPosition_y with
	 * getPosition_y.
	 */
	private double position_X;
	private double position_y;
	/**
	 * Null when never set, and calling getProdu().getId() then throws a NullPointerException.
	 */
	private Productdu produ;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public double getAvgScope() {
		return avgScope;
	}

	public void setAvgScope(double avgScope) {
		this.avgScope = avgScope;
	}

	public double getRan() {
		return ran;
	}

	public void setRan(double ran) {
		this.ran = ran;
	}

	public int getTotalReviewCount() {
		return totalReviewCount;
	}

	public void setTotalReviewCount(int totalReviewCount) {
		this.totalReviewCount = totalReviewCount;
	}

	public int getTotalServerCount() {
		return totalServerCount;
	}

	public void setTotalServerCount(int totalServerCount) {
		this.totalServerCount = totalServerCount;
	}

	public double getPosition_X() {
		return position_X;
	}

	public void setPosition_X(double position_X) {
		this.position_X = position_X;
	}

	public double getPosition_y() {
		return position_y;
	}

	public void setPosition_y(double position_y) {
		this.position_y = position_y;
	}

	public Productdu getProdu() {
		return produ;
	}

	public void setProdu(Productdu produ) {
		this.produ = produ;
	}

	/**
	 * The wash house's product; isNeedCard is "true" or "false".
	 */
	public static class Productdu {

		private int id;
		private String name;
		/**
		 * A double, so an amount like 0.1 is held only approximately.
		 */
		private double salesPrice;
		/**
		 * As in ProductDetailModel, Boolean.parseBoolean gives false for null or for any text
		 * other than "true".
		 */
		private String isNeedCard;
		/**
		 * paymentMethod is a free-form String, and no constants for its values are defined here.
		 */
		private String paymentMethod;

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

		public double getSalesPrice() {
			return salesPrice;
		}

		public void setSalesPrice(double salesPrice) {
			this.salesPrice = salesPrice;
		}

		public String getIsNeedCard() {
			return isNeedCard;
		}

		public void setIsNeedCard(String isNeedCard) {
			this.isNeedCard = isNeedCard;
		}

		public String getPaymentMethod() {
			return paymentMethod;
		}

		public void setPaymentMethod(String paymentMethod) {
			this.paymentMethod = paymentMethod;
		}
	}
}
