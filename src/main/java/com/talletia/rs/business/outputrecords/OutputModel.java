/*
 * Turns stored status and check-result codes into localized display text by reading string
 * resources from the given Context. Three static lookups each run an if-else chain over one code
 * family: scanner output status, delivery output status and box check result. Every lookup returns
 * an empty string, not null, when the code is null, empty or matches no branch, so callers can
 * bind the result straight to a view.
 */
package com.talletia.rs.business.outputrecords;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitEntity;
import com.talletia.rs.util.StringUtils;

public class OutputModel {
	/**
	 * 释义: 根据输出记录扫描状态 code 获取 resource 状态名称
	 * 
	 * @param context
	 * @param status
	 */
	public static String getStatusScanner(Context context, Integer status) {
		String result = "";
		if (status == null) {
			result = "";
		} else if (status == ScannerSubmitEntity.OutputStatusCode.UPLOAD_FAILED) {
			result = context.getResources().getString(R.string.scannerrecordsactivity_status_1);
		}
		else if (status == ScannerSubmitEntity.OutputStatusCode.UNSUBMIT) {
			result = context.getResources().getString(R.string.scannerrecordsactivity_status_1);
		}
		else if (status == ScannerSubmitEntity.OutputStatusCode.PROCESS) {
			result = context.getResources().getString(R.string.scannerrecordsactivity_status_1);
		}else if (status == ScannerSubmitEntity.OutputStatusCode.OUTPUT_SUCCESS) {
			result = context.getResources().getString(R.string.scannerrecordsactivity_status_0);
		}else if (status == ScannerSubmitEntity.OutputStatusCode.OUTPUT_PARTIAL_FAILURE) {
			result = context.getResources().getString(R.string.scannerrecordsactivity_status_1);
		}else if (status == ScannerSubmitEntity.OutputStatusCode.OUTPUT_FAILURE) {
			result = context.getResources().getString(R.string.scannerrecordsactivity_status_1);
		}
		return result;
	}
	/**
	 * 释义: 根据输出记录状态 code 获取 resource 状态名称
	 * 
	 * @param context
	 * @param status
	 */
	public static String getStatus(Context context, Integer status) {
		String result = "";
		if (status == null) {
			result = "";
		} else if (status == DeliverySubmitEntity.OutputStatusCode.UPLOAD_FAILED) {
			result = context.getResources().getString(R.string.outputrecordsactivity_status_0);
		}
		else if (status == DeliverySubmitEntity.OutputStatusCode.UNSUBMIT) {
			result = context.getResources().getString(R.string.outputrecordsactivity_status_1);
		}
		else if (status == DeliverySubmitEntity.OutputStatusCode.PROCESS) {
			result = context.getResources().getString(R.string.outputrecordsactivity_status_2);
		}else if (status == DeliverySubmitEntity.OutputStatusCode.OUTPUT_SUCCESS) {
			result = context.getResources().getString(R.string.outputrecordsactivity_status_3);
		}else if (status == DeliverySubmitEntity.OutputStatusCode.OUTPUT_PARTIAL_FAILURE) {
			result = context.getResources().getString(R.string.outputrecordsactivity_status_4);
		}else if (status == DeliverySubmitEntity.OutputStatusCode.OUTPUT_FAILURE) {
			result = context.getResources().getString(R.string.outputrecordsactivity_status_5);
		}
		return result;
	}
	
	/**
	 * 根据检查结果 code 获取 resource 状态名称
	 * 
	 * @param context
	 * @param checkCode
	 */
	public static String getCheckResult(Context context, String checkCode) {
		String result = "";

		// Empty codes are caught here, before the equals calls below, which are made on checkCode
		// itself.
		if (StringUtils.isEmpty(checkCode)) {
			result = "";
		} else if (checkCode.equals(DeliverySubmitBoxEntity.CheckResult.STATE_NO_LIBRARY)) {
			result = context.getResources().getString(
					R.string.outputdetail_checkresult_1);
		} else if (checkCode.equals(DeliverySubmitBoxEntity.CheckResult.STATE_SCANNED)) {
			result = context.getResources().getString(
					R.string.outputdetail_checkresult_2);
		} else if (checkCode.equals(DeliverySubmitBoxEntity.CheckResult.STATE_SUCCESS)) {
			result = context.getResources().getString(
					R.string.outputdetail_checkresult_3);

		} else if (checkCode.equals(DeliverySubmitBoxEntity.CheckResult.STATE_ERROR)) {
			// The error state reuses a string defined for the output scan screen rather than an
			// outputdetail_checkresult entry.
			result = context.getResources().getString(
					R.string.outputscanactivity_error_1);
		} else {
			result = "";
		}
		return result;
	}
}
