/*
 * Holds the result of one search as two independent lists: wash houses in listVC and cards in
 * listGPDR. No field links an entry of one list to an entry of the other. Each VehicleCleaning
 * keeps its place both as int codes and as names, its coordinates as doubles, three prices, review
 * figures and text fields, all plain values with no logic. Either list is null until set, and both
 * are returned as stored.
 */
package com.syberel.common.facade.model;

import java.util.List;

/**
 * Wash houses found (listVC) and the cards they take (listGPDR), from
 * CarwashRooms/GetVehicleCleaningAndProductList.
 */
public class VehicleCleaningAndProductList {

	private List<VehicleCleaning> listVC;
	/**
	 * Its elements are the same Card class that is stored in the local FinalDb table, so changing
	 * Card's fields affects both this list and that table.
	 */
	private List<Card> listGPDR;

	public List<VehicleCleaning> getListVC() {
		return listVC;
	}

	public void setListVC(List<VehicleCleaning> listVC) {
		this.listVC = listVC;
	}

	public List<Card> getListGPDR() {
		return listGPDR;
	}

	public void setListGPDR(List<Card> listGPDR) {
		this.listGPDR = listGPDR;
	}

	/**
	 * One wash house; ran is its distance, position_X/position_y its longitude/latitude, produ its
	 * product as text.
	 */
	public static class VehicleCleaning {

		/**
		 * id and userId are separate ints, so one must not be used in place of the other.
		 */
		private int id;
		private int userId;
		private String nickName;
		private String photo;
		/**
		 * Each place level comes as a pair of an int code and a name (province, city, area, town),
		 * kept side by side with no lookup between them.
		 */
		private int province;
		private String provinceName;
		private int city;
		private String cityName;
		private int area;
		private String areaName;
		private int town;
		private String townName;
		private String address;
		/**
		 * Written with a capital X. Its accessors keep that exact spelling, getPosition_X and
		 * setPosition_X, so renaming the field changes the property name.
		 */
		private double position_X;
		/**
		 * Written with a lower-case y, unlike position_X. The accessors follow it as getPosition_y
		 * and setPosition_y, so the two coordinates are not named alike.
		 */
		private double position_y;
		private String content;
		private String cardNo;
		/**
		 * level is text, not a number, so ordering by it compares strings.
		 */
		private String level;
		/**
		 * mPrice, aPrice and sPrice are doubles. Their accessors use a lower-case letter after get
		 * and set (getmPrice, setaPrice, getsPrice), matching the field names.
		 */
		private double mPrice;
		private double aPrice;
		private double sPrice;
		/**
		 * status is an int, and no named values are defined for it here.
		 */
		private int status;
		/**
		 * ran is a double, and the class states no unit for it.
		 */
		private double ran;
		private int totalReviewCount;
		/**
		 * avgScope is a stored double, and totalReviewCount and totalServerCount are ints. The
		 * average is kept as received, not computed from the counts here.
		 */
		private double avgScope;
		private int totalServerCount;
		/**
		 * produ is a plain String here, while VehicleCleaningInfo.produ is a Productdu object, so
		 * code that handles both cannot read it the same way.
		 */
		private String produ;
		private String tel;
		/**
		 * settlement and bank are Strings kept as received, with no format checked.
		 */
		private String settlement;
		private String bank;
		private String smallPhoto;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public int getProvince() {
			return province;
		}

		public void setProvince(int province) {
			this.province = province;
		}

		public String getProvinceName() {
			return provinceName;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}

		public int getCity() {
			return city;
		}

		public void setCity(int city) {
			this.city = city;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public int getArea() {
			return area;
		}

		public void setArea(int area) {
			this.area = area;
		}

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}

		public int getTown() {
			return town;
		}

		public void setTown(int town) {
			this.town = town;
		}

		public String getTownName() {
			return townName;
		}

		public void setTownName(String townName) {
			this.townName = townName;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public double getmPrice() {
			return mPrice;
		}

		public void setmPrice(double mPrice) {
			this.mPrice = mPrice;
		}

		public double getaPrice() {
			return aPrice;
		}

		public void setaPrice(double aPrice) {
			this.aPrice = aPrice;
		}

		public double getsPrice() {
			return sPrice;
		}

		public void setsPrice(double sPrice) {
			this.sPrice = sPrice;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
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

		public double getAvgScope() {
			return avgScope;
		}

		public void setAvgScope(double avgScope) {
			this.avgScope = avgScope;
		}

		public int getTotalServerCount() {
			return totalServerCount;
		}

		public void setTotalServerCount(int totalServerCount) {
			this.totalServerCount = totalServerCount;
		}

		public String getProdu() {
			return produ;
		}

		public void setProdu(String produ) {
			this.produ = produ;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getSettlement() {
			return settlement;
		}

		public void setSettlement(String settlement) {
			this.settlement = settlement;
		}

		public String getBank() {
			return bank;
		}

		public void setBank(String bank) {
			this.bank = bank;
		}

		public String getSmallPhoto() {
			return smallPhoto;
		}

		public void setSmallPhoto(String smallPhoto) {
			this.smallPhoto = smallPhoto;
		}
	}
}
