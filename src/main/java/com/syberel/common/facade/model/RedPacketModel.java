/*
 * Holds a user's red packets with a totalMoney figure sent alongside. The class never sums the
 * list itself, so totalMoney is only as accurate as the data it was given.
 */
package com.syberel.common.facade.model;

import java.util.List;

/**
 * Red packets of a user (RedPackets/getRedPacketLogsListByUserId) and their total.
 */
public class RedPacketModel {

	private double totalMoney;
	private List<RedPacket> list;

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public List<RedPacket> getList() {
		return list;
	}

	public void setList(List<RedPacket> list) {
		this.list = list;
	}

	/**
	 * One red packet; its id goes back in CreateOrderRequest.redlogIDs.
	 */
	public static class RedPacket {

		private int id;
		/**
		 * value is a double amount, held with binary rounding like the other prices.
		 */
		private double value;
		/**
		 * expiretime is text and is never compared with the current time here.
		 */
		private String expiretime;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public double getValue() {
			return value;
		}

		public void setValue(double value) {
			this.value = value;
		}

		public String getExpiretime() {
			return expiretime;
		}

		public void setExpiretime(String expiretime) {
			this.expiretime = expiretime;
		}
	}
}
