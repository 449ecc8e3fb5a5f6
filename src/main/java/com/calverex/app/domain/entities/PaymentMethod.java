/*
 * Gson-mapped payment method payload. The four-argument constructor builds a card entry flagged as
 * default, while the two-argument one carries only a task id and device data.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PaymentMethod {
	@SerializedName("task_id")
	String taskId;
	String nonce;
	@SerializedName("use_as_default")
	boolean defaultMethod;
	@SerializedName("card_type")
	String type;
	@SerializedName("device_uid")
	String deviceId;
	@SerializedName("device_data")
	String devicedata;

	public PaymentMethod(String nonce, String type, String deviceId, String deviceData) {
		this.nonce = nonce;
		this.type = type;
		this.deviceId = deviceId;
		this.devicedata = deviceData;
		this.defaultMethod = true;
	}

	/**
	 * Leaves defaultMethod false and nonce, type and deviceId null.
	 */
	public PaymentMethod(String taskId, String deviceData) {
		this.taskId = taskId;
		devicedata = deviceData;
	}
}
