package com.dravatec.asset.exception;

import android.content.Context;

import com.dravatec.asset.Helper;
import com.dravatec.asset.restapi.PHPDataStream;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class ExceptionTableProtocol 
{
	public static int submitExceptionToServer(String url_address,Context context,String email, String discription, String phoneNumber,String name) throws Exception
	{
		
		URL url = new URL(url_address);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST"); // Use post 
		con.setReadTimeout(8000);
		con.setConnectTimeout(8000);
		con.setDoOutput(true);
		con.setDoInput(true); //read from connection is required
		con.connect();

		// Collect the report fields; a field that fails to be read is skipped
		ByteArrayOutputStream str = new ByteArrayOutputStream();
		PHPDataStream dataWriter = new PHPDataStream(str);
        try {
        	dataWriter.writeData(ColumnTitle.PACKAGE, context.getPackageName());
		} catch (Exception e) {
		}
        
		try {
        	dataWriter.writeData(ColumnTitle.EMAIL, email);
		} catch (Exception e) {
		}
        
        try {
        	dataWriter.writeData(ColumnTitle.DISCRIPTION, discription);
		} catch (Exception e) {
		}
        
        try {
        	dataWriter.writeData(ColumnTitle.NAME, name);
		} catch (Exception e) {
		}
		
		try {
		dataWriter.writeData(ColumnTitle.PHONE,phoneNumber);
		} catch (Exception e) {}
        
        try {
		dataWriter.writeData(ColumnTitle.STACK_TRACE,
				Helper.getInternalFileContent(DefaultExceptionHandler.getExceptionFileInternalAbsPath(context)));
		} catch (Exception e) {
		}
		
		try {
		dataWriter.writeData(ColumnTitle.DEVICE_MODEL, Helper.getDeviceNameAndModel());
		} catch (Exception e) {} 
		
		try {
		dataWriter.writeData(ColumnTitle.PIXEL_PER_INCH, Helper.getDevicePixelPerInch());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.SCREEN_PIXEL_DIMENSION, Arrays.toString(Helper.getDevicePixelDimension()));
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.SCREEN_SIZE, Helper.getDeviceScreenDiagnolSize());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.MAC_ADDRESS, Helper.getWiFiMACAddress1());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.MAX_MEMORY, Helper.getMaxMemoryForApplication());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.MEMORY_CLASS, Helper.getDeviceMemoryClass());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.VERSION_CODE,  Helper.getAppVersionCode());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.OS_VERSION, Helper.getOSVersionName());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.SDK_INT, Helper.get_OS_SDK_INT());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.INSTALL_TIME, Helper.getAppInstallTime());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.LAST_UPDATE_TIME, Helper.getAppLastUpdateTime());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.ACTIVITIES_RUNNING_SEQUENCE,
				Helper.getInternalFileContent(DefaultExceptionHandler.getActivitySequenceInternalPath(context)) );
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.DEVICE_UNIQUE_CODE,
				Helper.getDeviceUniqueCode());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.DEVICE_GET_LIST_OF_RUNNING_APPS,
				Helper.getListOfCurrentlyRunningApps());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.DEVICE_INSALLED_APP_LIST,
				Helper.getInsalledAppsList());
		} catch (Exception e) {}
		
		try {
		dataWriter.writeData(ColumnTitle.DEVICE_SIM_CARD_CARRIER,
				Helper.getDeviceSimCardCarrier());
		} catch (Exception e) {}

		dataWriter.finalizeWriting();
		
		int response;
		OutputStream out = null;
		try {
		out = con.getOutputStream();
		out.write(str.toByteArray());
		out.flush();
		response = con.getResponseCode();
		} finally {
		if (out != null)
			out.close();
		con.disconnect(); //disconnect after reading response of server
		}
		return response;
	}
	
	public interface ColumnTitle
	{
		public static final String ID="id";
		public static final String PACKAGE="package";
		public static final String STACK_TRACE="stacktrace";
		public static final String NAME="fullname";
		public static final String EMAIL="email";
		public static final String PHONE="phone";
		public static final String DISCRIPTION ="discription";
		public static final String SUBMIT_TIME="submittime";
		public static final String DEVICE_MODEL="devicename";
		public static final String PIXEL_PER_INCH="pixelperinch";
		public static final String SCREEN_PIXEL_DIMENSION="screendimension";
		public static final String SCREEN_SIZE="screensize";
		public static final String MAC_ADDRESS="mac";
		public static final String MAX_MEMORY="maxmemory";
		public static final String MEMORY_CLASS="memoryclass";
		public static final String VERSION_CODE="versioncode";
		public static final String OS_VERSION="osversion";
		public static final String SDK_INT="sdkint";
		public static final String INSTALL_TIME="installtime";
		public static final String LAST_UPDATE_TIME="lastupdatetime";
		public static final String ACTIVITIES_RUNNING_SEQUENCE="activitysequence";
		public static final String DEVICE_UNIQUE_CODE="device_unique_code";
		public static final String DEVICE_GET_LIST_OF_RUNNING_APPS="device_running_apps";
		public static final String DEVICE_INSALLED_APP_LIST="device_installed_apps";
		public static final String DEVICE_SIM_CARD_CARRIER="device_sim_card";


	}
}
