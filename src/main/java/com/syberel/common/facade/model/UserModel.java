/*
 * Holds the logged-in user's id, name, phone, photo and join date, plus a nested UnReadMsg with
 * two counts. The nested object is null when never set, so callers must check getUnReadMsg()
 * before reading the counts.
 */
package com.syberel.common.facade.model;

/**
 * User data returned by Users/Login, with the unread card counts.
 */
public class UserModel {

	private int id;
	private String userName;
	private String tel;
	private String photo;
	/**
	 * createDate is kept as the text received and is not parsed into a date.
	 */
	private String createDate;
	private UnReadMsg unReadMsg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public UnReadMsg getUnReadMsg() {
		return unReadMsg;
	}

	public void setUnReadMsg(UnReadMsg unReadMsg) {
		this.unReadMsg = unReadMsg;
	}

	/**
	 * Unread counts of normal cards and coupon cards.
	 */
	public static class UnReadMsg {

		/**
		 * These are two separate ints, and no getter adds them. A caller that needs a total sums
		 * them, for example 2 normal and 3 coupon give 5.
		 */
		private int normalCardCount;
		private int couponCardCount;

		public int getNormalCardCount() {
			return normalCardCount;
		}

		public void setNormalCardCount(int normalCardCount) {
			this.normalCardCount = normalCardCount;
		}

		public int getCouponCardCount() {
			return couponCardCount;
		}

		public void setCouponCardCount(int couponCardCount) {
			this.couponCardCount = couponCardCount;
		}
	}
}
