/*
 * Shared constants: activity request codes, layout sizes, ranking length and the key names under
 * which stored values are saved.
 */
package com.pridatra.razoom_mss;

public class MyDefine {
	public static final int OPTION_REQUEST_CODE = 101;
	public static final int RANKING_REQUEST_CODE = 102;
	public static final int MYTWITTER_CODE = 103;
	public static final int TOP_REQUEST_CODE = 100;
	public static final int BUNNER_HEIGHT = 84;
	public static final int RUNKING_LENGTH = 100;
	
	/**
	 * These are lookup keys for saved values, not the values themselves.
	 */
	public static final String MEMORY_TOKEN = "MEMORY_TOKEN";
	public static final String MEMORY_TOKENSECRET = "MEMORY_TOKEN_SECRET";
	public static final String MEMORY_RUN_MILISECOND = "MEMORY_RUN_MILISECOND";
	public static final String MEMORY_RUN_SECOND = "MEMORY_RUN_SECOND";
	public static final String MEMORY_RECORD = "MEMORY_RECORD_PREF";
	public static final String MEMORY_TYPE = "MEMORY_TYPE";
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	
}
