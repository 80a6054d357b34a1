/*
 * Lazily created process-wide singleton holding server URLs and check keys that callers set and
 * read at runtime. getInstance uses double-checked locking on a volatile field, so concurrent
 * first calls build only one instance. Only commonDataURL, helpContentPath and appCheckKey start
 * with values; the other fields stay null until their setters run.
 */
package com.selberix.xdet;

public class GlobalParameters {
	
	private static volatile GlobalParameters apiurlManager = null;
	
	private String homeURL;
	
	private String dataURL;
	
	private String fileURL;
	
	private String pushURL;
	private String checkKey;
	private String commonDataURL = "http://open.vendor.example/school";
	private String helpContentPath = "http://school.vendor.example/help/";
	/**
	 * Has a getter but no setter, so it keeps this initial value.
	 */
	private String appCheckKey = "26153748";
	
	private String ofURL;
	
	private GlobalParameters() {

	}
	
	public static GlobalParameters getInstance(){
		if(apiurlManager == null){  
	         synchronized (GlobalParameters.class) {  
	            // The second check inside the lock stops a thread that waited on the lock from
	            // creating another instance.
	            if(apiurlManager == null) apiurlManager = new GlobalParameters();  
	         }  
	       }  
	       return apiurlManager;
	}


	public String getCheckKey() {
		return checkKey;
	}

	public String getCommonDataURL() {
		return commonDataURL;
	}

	public String getDataURL() {
		return dataURL;
	}

	public String getFileURL() {
		return fileURL;
	}

	public String getHomeURL() {
		return homeURL;
	}

	public String getOfURL() {
		return ofURL;
	}

	public String getPushURL() {
		return pushURL;
	}

	public void setCheckKey(String checkKey) {
		this.checkKey = checkKey;
	}

	public void setCommonDataURL(String commonDataURL) {
		this.commonDataURL = commonDataURL;
	}

	public void setDataURL(String dataURL) {
		this.dataURL = dataURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public void setHomeURL(String homeURL) {
		this.homeURL = homeURL;
	}

	public void setOfURL(String ofURL) {
		this.ofURL = ofURL;
	}

	public void setPushURL(String pushURL) {
		this.pushURL = pushURL;
	}
	
	public String getHelpContentPath() {
		return helpContentPath;
	}

	public void setHelpContentPath(String helpContentPath) {
		this.helpContentPath = helpContentPath;
	}

	public String getAppCheckKey() {
		return appCheckKey;
	}

	
}
