/*
 * Runs an OAuth 1.0 HMAC-SHA1 sign-in against the service's request-token, authorize and
 * access-token URLs, keeps the resulting token, secret and screen name in private shared
 * preferences, and uses them to sign timeline reads and status posts. login() fetches a request
 * token on a worker thread and waits for it, then shows a dialog whose WebView loads the authorize
 * page. The WebView client's onPageFinished reads oauth_token and oauth_verifier from each loaded
 * URL and exchanges them for the access token on another thread. Every signed call shares the
 * mutable fields method and oauthTokenSecret, which param2authorizationHeader reads, so each
 * caller sets them just before signing. Errors go into lastErr and are shown through MessageBox.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Twitter
{
	public static final String ACCESS_URL = "https://twitter.com/oauth/access_token";// トークンURL
	public static final String REQUEST_URL = "https://twitter.com/oauth/request_token";// リクエストURL

	public static final String API_URL = "https://api.twitter.com/1/";
	public static final String POST_CODE_URL = "https://twitter.com/oauth/authorize";// 認証URL
	public static final String CALLBACK_URL = "http://callback.example/jm.php";

	static public boolean loginStatus = false;

	/**
	 * Name of the private preferences file holding the saved login between runs.
	 */
	private static final String PREF_KEY = "lib_twitter";

	/**
	 * Despite the key name, the value written here and read back into YourName is the screen name.
	 */
	private static final String PREF_USERID = "userid";

	private static final String PREF_ACCESSTOKEN = "access_token";

	private static final String PREF_ACCESSTOKEN_SECRET = "access_token_secret";


	/**
	 * Serves both as the HTTP verb and as the first element of the signature base string, so it
	 * must match the request actually sent; gettubuyaki flips it to GET only while signing.
	 */
	private String method = "POST";// HttpRequestメソッド
	private String consumerKey = "";// 登録すると貰えるアプリを識別するためのキー
	private String consumerSecret = "";// キーに対するパスワードのようなもの
	private String accessToken = "";
	/**
	 * Holds the request token during login and the access token once the exchange completes.
	 */
	private String oauthToken = "";
	/**
	 * Second half of the HMAC signing key; empty for the request-token call, the request-token
	 * secret for the access exchange, and the saved access secret for API calls.
	 */
	private String oauthTokenSecret = "";
	private String oauth_verifier = "";
	/**
	 * Built by init() and loaded into the WebView by login().
	 */
	private String authorizeUrl;
	private String YourID;
	/**
	 * A Handler created this way binds to the Looper of the constructing thread, so MessageBox
	 * dialogs appear on that thread even when called from workers.
	 */
	private Handler mHandler = new Handler();
	private String YourName;

	private SharedPreferences pref;
	private Editor editor;

	private String lastErr = "";
	private Context context;

	/**
	 * When false, login() returns -1 without touching the network.
	 */
	private Boolean NetChk = true;

    private MyDebug m_debug = null;

	@SuppressWarnings("unused")
	private ConnectivityManager NetMan;

	private WebView webView;

	private Dialog dialog;

	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	//いんすたんす
	Twitter(Context _context, String _consumerKey, String _consumerSecret) {
		// Restores any saved session. accessToken and oauthToken are both read from the same key,
		// so a restored instance signs API calls with the saved token.
		context = _context;

        m_debug = MyDebug.getInstance();

		/* 変数にアプリのIDとパスワードを入れる */
		consumerKey = _consumerKey;
		consumerSecret = _consumerSecret;

		pref = context.getSharedPreferences(PREF_KEY, Activity.MODE_PRIVATE);
		accessToken = pref.getString(PREF_ACCESSTOKEN, "");

		oauthToken = pref.getString(PREF_ACCESSTOKEN, "");
		oauthTokenSecret = pref.getString(PREF_ACCESSTOKEN_SECRET, "");
		YourName = pref.getString(PREF_USERID, "");

		// A non-empty saved token makes isLogin() true immediately, without any new sign-in.
		if(accessToken.length() != 0){
			MessageBox(context, "", "保存していたログイン情報を取得しました");
		}else{
			Log.d("TAG" , "accessToken : "  + accessToken);

		}
	}

	/**
	 * Produces the Authorization header value. The SortedMap iterates in key order, which the
	 * signature base string requires. Values are joined as given, so callers pass already-encoded
	 * values for status and screen_name.
	 */
	private String param2authorizationHeader(String url, SortedMap<String,String> params)
	{

		String paramStr = "";

		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			paramStr += "&" + entry.getKey() + "=" + entry.getValue();
		}

		// Drops the leading "&"; params must be non-empty, since substring(1) on "" throws
		// StringIndexOutOfBoundsException.
		paramStr = paramStr.substring(1);
		String text = method + "&" + urlEncode(url) + "&" + urlEncode(paramStr);

		// Signing key is the encoded consumer secret, "&", then the encoded token secret; for
		// example "cs" and "ts" give "cs&ts", and an empty token secret leaves the key ending in
		// "&".
		String key = urlEncode(consumerSecret) + "&" + urlEncode(oauthTokenSecret);

		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
		Mac mac = null;
		try {
			mac = Mac.getInstance(signingKey.getAlgorithm());

			try {
				mac.init(signingKey);
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
			// NO_WRAP keeps the Base64 output on one line so it can sit inside a header; the value
			// is percent-encoded later with the other entries (for example "+" becomes %2B).
			String signature = Base64.encodeToString(mac.doFinal(text.getBytes()), Base64.NO_WRAP);
			params.put("oauth_signature", signature);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// For API calls the status entry is signed but kept out of the header, because tubuyaki
		// sends it in the query string instead.
		if( url.startsWith(API_URL) )
		{
			params.remove("status");
		}

		String authorizationHeader = "";
		iterator = params.entrySet().iterator();

		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			authorizationHeader += ", " + entry.getKey() + "=\"" + urlEncode(entry.getValue()) + "\"";
		}
		// Removes the leading ", " left by the loop, giving entries such as
		// oauth_consumer_key="…", oauth_nonce="…" in key order.
		authorizationHeader = authorizationHeader.substring(2);

		//お作法
		authorizationHeader = "OAuth " + authorizationHeader;

		return authorizationHeader;
	}

	/**
	 * Gets the request token and builds authorizeUrl. It does blocking network I/O, so login()
	 * runs it on a worker thread and waits for it.
	 */
	private boolean init()
	{
		SortedMap<String, String> params = new TreeMap<String, String>();

		params.put("oauth_consumer_key", consumerKey);
		params.put("oauth_signature_method", "HMAC-SHA1");
		// OAuth timestamps are whole seconds since the epoch.
		params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		// The nonce is the decimal text of a random double, so it differs on every call.
		params.put("oauth_nonce", String.valueOf(Math.random()));
		params.put("oauth_version", "1.0");

		// リクエストトークンの署名にトークンの秘密鍵は入らない
		oauthTokenSecret = "";
		String authorization = param2authorizationHeader(REQUEST_URL, params);

        boolean success = false;

		try {
			URL url = new URL(REQUEST_URL);

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod(method);
			conn.setRequestProperty("Authorization", authorization);
			conn.connect();
			conn.getResponseMessage();

			// レスポンス（結果ファイル）を１行ずつ取得
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			String response = "";

			while ((line = in.readLine()) != null) {
				response += line;
		}
			in.close();
			conn.disconnect();
			// For a body such as
			// "oauth_token=A&oauth_token_secret=B&oauth_callback_confirmed=true", the lazy regexes
			// stop at the next "&" and yield A and B.
			oauthToken = getOAuthtoken(response);
			oauthTokenSecret = getOAuthtokenSecret(response);

			/* 認証用ページのURLを作る */
			authorizeUrl = POST_CODE_URL + "?oauth_token=" + oauthToken;
			// Set only after the response is parsed; any I/O failure leaves it false with lastErr
			// filled, and login() then returns -2.
			success = true;

		} catch (MalformedURLException e) {
            m_debug.DebugLog("Test", " MalformedURLException = " + e );
			e.printStackTrace();
			lastErr = e.toString();
		} catch (IOException e) {
            m_debug.DebugLog("Test", " IOException = " + e );
			e.printStackTrace();
			lastErr = e.toString();
		}
		return success;
	}


	/**
	 * URLEncoder does HTML-form encoding; the replacements turn it into OAuth's RFC 3986 form, so
	 * "a b*~" becomes "a+b*%7E" and then "a%20b%2A~".
	 */
	private static String urlEncode(String string)
	{
        try
        {
            // OAuthのパーセントエンコード（空白は%20）
            return URLEncoder.encode(string, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this wrap only satisfies the checked
            // exception.
            throw new RuntimeException(e);
        }
    }

	/**
	 * Lazy match up to the first "&" after "oauth_token="; a token at the very end of the string,
	 * with no trailing "&", does not match. "oauth_token_secret=" is not matched by mistake,
	 * because the key must be followed directly by "=".
	 */
	public String getOAuthtoken(String target) {
		String code;
		//		正規表現のパターンとマッチするかどうか調べる文字列を指定して、patternオブジェクトを作成します。
		String regex;

		regex = "oauth_token=(.*?)&";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(target);
		if ( matcher.find() ){
			Log.d("TAG" , "oauth_token : found");
			code = matcher.group(1);
		}else{
			Log.d("TAG" , "return codeはnull");
			// The fallback is a non-empty placeholder, so a caller that checks length treats it as
			// a real value.
			code = "codeはnull";
		}
		return code;
	}
	private String getOAuthtokenSecret(String target) {
		String code;
		//		正規表現のパターンとマッチするかどうか調べる文字列を指定して、patternオブジェクトを作成します。
		String regex;

		regex = "oauth_token_secret=(.*?)&";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(target);
		if ( matcher.find() ){
			Log.d("TAG" , "oauth_token_secret : found");
			code = matcher.group(1);
		}else{
			Log.d("TAG" , "return codeはnull");
			code = "codeはnull";
		}
		return code;
	}
	/**
	 * Greedy match to the end of the string, so for a callback URL
	 * "…?oauth_token=X&oauth_verifier=Y" this yields Y, and getOAuthtoken yields X.
	 */
	private String getOAuth_verifier(String target) {
		String code;
		//		正規表現のパターンとマッチするかどうか調べる文字列を指定して、patternオブジェクトを作成します。
		String regex;

		regex = "oauth_verifier=(.*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(target);
		if ( matcher.find() ){
			Log.d("TAG" , "oauth_verifier : " + matcher.group(1));
			code = matcher.group(1);
		}else{
			Log.d("TAG" , "return codeはnull");
			// Returns an empty string here, unlike the sibling parsers; onPageFinished relies on
			// that emptiness to skip the exchange on pages without a verifier.
			code = "";
		}
		return code;
	}

	/**
	 * In a body such as "…&user_id=123&screen_name=alice", the lazy match stops at the following
	 * "&" and yields 123.
	 */
	public String getUserId(String target) {
		String code;
		//正規表現のパターンとマッチするかどうか調べる文字列を指定して、patternオブジェクトを作成します。
		String regex;

		regex = "user_id=(.*?)&";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(target);
		if ( matcher.find() ){
			Log.d("TAG" , "user_id : " + matcher.group(1));
			code = matcher.group(1);
		}else{
			Log.d("TAG" , "return codeはnull");
			code = "codeはnull";
		}
		return code;
	}

	/**
	 * Greedy to the end, so screen_name must be the last field; the body above yields "alice".
	 */
	public String getUserName(String target) {
		String code;
		//正規表現のパターンとマッチするかどうか調べる文字列を指定して、patternオブジェクトを作成します。
		String regex;

		regex = "screen_name=(.*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(target);
		if ( matcher.find() ){
			Log.d("TAG" , "screen_name : " + matcher.group(1));
			code = matcher.group(1);
		}else{
			Log.d("TAG" , "return codeはnull");
			code = "codeはnull";
		}
		return code;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	/**
	 * Builds the sign-in dialog and its WebView. login() reuses them while dialog is non-null.
	 */
	private void setDialogWebView()
	{
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		webView = new WebView(context);

		// イベントリスナー
		webView.setWebViewClient(new WebViewClient(){

			private ProgressDialog progressDialog;

			// Any navigation the page starts itself closes and forgets the dialog; returning false
			// still lets the WebView load the URL. The next login() then builds a fresh dialog and
			// WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String backurl)
			{
				if(dialog != null){
					dialog.dismiss();
				}
				dialog = null;

                return false;
			}


			@Override
			public void onPageFinished(WebView view, String backurl){

				// progressDialog is created in onPageStarted, which the WebView calls before each
				// onPageFinished.
				progressDialog.dismiss();
                webView.setVisibility(View.VISIBLE);
                webView.requestFocus();

				// Parses the URL that just finished loading. Only the callback redirect carries
				// oauth_verifier; other pages yield "" and skip the exchange below.
				oauthToken = getOAuthtoken(backurl);
				oauth_verifier = getOAuth_verifier(backurl);



				SortedMap<String, String> params = new TreeMap<String, String>();

				params.put("oauth_consumer_key", consumerKey);
				params.put("oauth_signature_method", "HMAC-SHA1");
				params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				params.put("oauth_nonce", String.valueOf(Math.random()));
				params.put("oauth_version", "1.0");
				params.put("oauth_token", oauthToken);
				params.put("oauth_verifier", oauth_verifier);

				if(oauth_verifier.length() != 0){

					// Signed here, while oauthTokenSecret still holds the request-token secret
					// from init(), which is the key the access-token step needs.
					final String authorization = param2authorizationHeader(ACCESS_URL, params);

					// 通信はUIスレッドではできないので別スレッドで
					new Thread(new Runnable() {
						public void run() {
							try {
								URL url = new URL(ACCESS_URL);

								HttpURLConnection conn = (HttpURLConnection)url.openConnection();
								conn.setRequestMethod(method);
								conn.setRequestProperty("Authorization", authorization);
								conn.connect();

								BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
								String line = null;
								String response = "";

								while ((line = in.readLine()) != null) {
									response += line;
								}
								in.close();
								conn.disconnect();
								oauthToken = getOAuthtoken( response );
								oauthTokenSecret = getOAuthtokenSecret( response );

								YourID = getUserId(response);
								YourName = getUserName(response);


								// From here on isLogin() is true, which is what callers of login()
								// must wait for.
								accessToken = oauthToken;


								// commit() writes synchronously, which is acceptable on this
								// worker thread.
								editor = pref.edit();
								editor.putString(PREF_ACCESSTOKEN, accessToken);
								editor.putString(PREF_ACCESSTOKEN_SECRET, oauthTokenSecret);
								editor.putString(PREF_USERID, YourName);
								editor.commit();


							} catch (MalformedURLException e) {
								e.printStackTrace();
								lastErr = e.toString();
								// Safe to call from this worker, because MessageBox posts to
								// mHandler.
								MessageBox(context, "接続エラー", "Err:" + lastErr);
							} catch (IOException e) {
								e.printStackTrace();
								lastErr = e.toString();
								MessageBox(context, "接続エラー", "Err:" + lastErr);
							}
						}
					}).start();

				}
			}


			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon){

				// Hides the WebView while a page loads; onPageFinished makes it visible again.
				webView.setVisibility(View.GONE);

				// One ProgressDialog per client, reused for every page load.
				if( progressDialog == null ){
					progressDialog = new ProgressDialog(Twitter.this.context);
				}
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Loading...");
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
				progressDialog.show();
			}

		});

        // The authorize page needs JavaScript; the two view-port settings fit the page to the
        // dialog's width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setLayoutParams(FILL);

		dialog.setContentView(webView);
	}

	/**
	 * May be called from any thread, because the dialog is built inside a Runnable posted to
	 * mHandler. The OK listener is empty, since the button already dismisses the dialog.
	 */
	void MessageBox( final Context con , final String title , final String msg ) {
		try {
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder ad = new AlertDialog.Builder(con);
					ad.setTitle(title);
					ad.setMessage(msg);
					ad.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								}
							});
					ad.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when no access token is held.
	 */
	public String getName(){
		if(isLogin() == false ){
			return "";
		}

		return YourName;
	}

	/**
	 * Unsigned GET of the profile image for the stored screen name, done on the calling thread, so
	 * it must be called off the UI thread. Data is read in 100 KB chunks until read() returns -1.
	 */
	public Bitmap getMyImage(){
		Bitmap bmp = null;
		try {

			URL apiUrl = new URL(API_URL+"users/profile_image?screen_name="+urlEncode(YourName));
			HttpURLConnection conn = (HttpURLConnection)apiUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();

			byte[] data = new byte[1024 * 100];
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			while (true) {
				int len = is.read(data);
				if (len <= 0) {
					break;
				}
				output.write(data, 0, len);
			}

			output.close();
			is.close();
			conn.disconnect();

			byte[] image = output.toByteArray();
			// decodeByteArray returns null for bytes that are not an image, so null means either a
			// failed request or an undecodable body.
			bmp = BitmapFactory.decodeByteArray(image, 0, image.length);

		} catch (Exception e) {
			e.printStackTrace();
			lastErr=e.toString();
			MessageBox(context, "接続エラー", "Err:"+lastErr);
			return null;
		}

		return bmp;
	}

	/**
	 * Returns "" when logged out, null on failure (after showing an error), otherwise the raw JSON
	 * body of the user's timeline.
	 */
	public String gettubuyaki() {
		String kekka;
		if(isLogin() == false ){
			return "";
		}
		SortedMap<String, String> params = new TreeMap<String, String>();

		params.put("oauth_consumer_key", consumerKey);
		params.put("oauth_signature_method", "HMAC-SHA1");
		params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("oauth_nonce", String.valueOf(Math.random()));
		params.put("oauth_version", "1.0");
		params.put("oauth_token", accessToken);
		// Already encoded here, because the signing step joins values as given; this matches the
		// encoded value in the query string.
		params.put("screen_name", urlEncode(YourName));

		// タイムラインはGET、アクセストークンの秘密鍵で署名する
		oauthTokenSecret = pref.getString(PREF_ACCESSTOKEN_SECRET, "");
		method = "GET";
		// The URL is signed without its query; screen_name goes into the base string through
		// params instead.
		String authorization = param2authorizationHeader(API_URL + "statuses/user_timeline.json", params);
		method = "POST";


		try {
			URL url = new URL(API_URL + "statuses/user_timeline.json?screen_name="+ urlEncode(YourName));

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Authorization", authorization);
			conn.connect();

			// レスポンス（結果ファイル）を１行ずつ取得
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			String response = "";

			while ((line = in.readLine()) != null) {
				response += line;
				System.out.println(line);
			}
			in.close();
			conn.disconnect();

			kekka = response;

		} catch (MalformedURLException e) {
			e.printStackTrace();
			lastErr=e.toString();
			kekka= null;
		} catch (IOException e) {
			e.printStackTrace();
			lastErr=e.toString();
			kekka= null;
		}
		if(kekka == null){
			MessageBox(context, "接続エラー", "Err:"+lastErr);
		}

		return kekka;
	}



	/**
	 * Posts a status and returns the response body; returns "" when logged out and null on
	 * failure.
	 */
	public String tubuyaki(String tubuyaki) {
		String kekka;
		if(isLogin() == false ){
			return "";
		}

		SortedMap<String, String> params = new TreeMap<String, String>();

		params.put("oauth_consumer_key", consumerKey);
		params.put("oauth_signature_method", "HMAC-SHA1");
		params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("oauth_nonce", String.valueOf(Math.random()));
		params.put("oauth_version", "1.0");
		params.put("oauth_token", accessToken);
		// Encoded once here to match the query string below; param2authorizationHeader drops this
		// entry from the header after signing.
		params.put("status", urlEncode(tubuyaki));

		// アクセストークンの秘密鍵で署名する
		oauthTokenSecret = pref.getString(PREF_ACCESSTOKEN_SECRET, "");
		String authorization = param2authorizationHeader(API_URL+"statuses/update.json", params);

		try {
			URL url = new URL(API_URL+"statuses/update.json?status=" + urlEncode(tubuyaki));

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			// method is "POST" at this point, since gettubuyaki restores it after signing.
			conn.setRequestMethod(method);
			conn.setRequestProperty("Authorization", authorization);
			conn.connect();

			// レスポンス（結果ファイル）を１行ずつ取得
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			String response = "";

			while ((line = in.readLine()) != null) {
				response += line;
				System.out.println(line);
			}
			in.close();
			conn.disconnect();

			kekka = response;
			MessageBox(context, "つぶやきました", ""+tubuyaki);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			lastErr=e.toString();
			kekka= null;
		} catch (IOException e) {
			e.printStackTrace();
			lastErr=e.toString();
			kekka= null;
		}
		if(kekka== null){
			MessageBox(context, "接続エラー", "Err:"+lastErr);
		}

		return kekka;
	}

	/**
	 * YourID is only assigned during the access-token exchange, so after a restart with a saved
	 * token this returns null.
	 */
	public String getID(){
		if(isLogin() == false ){
			return "";
		}

		return YourID;
	}


	/**
	 * Returns -1 when NetChk is false, -2 when the request token fails, and 0 once the dialog is
	 * shown. 0 does not mean signed in: the access token arrives later, so check isLogin().
	 */
	public int login(){
        boolean loginSuccess;

		if(NetChk == false) {
			return -1;
		}

		// 通信はUIスレッドではできないので別スレッドで（終わるまで待つ）
		final boolean[] result = { false };
		Thread thread = new Thread(new Runnable() {
			public void run() {
				result[0] = init();
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		loginSuccess = result[0];

        m_debug.DebugLog("Test", "loginSuccess = " + loginSuccess );

        if(loginSuccess == false) {
            return -2;
        }

		// Rebuilt only after shouldOverrideUrlLoading has cleared dialog, or on the first call.
		if(dialog == null){
			setDialogWebView();
		}

		webView.loadUrl(authorizeUrl);
		dialog.show();
		return  0;
	}

	/**
	 * Clears the saved values and the in-memory access token. YourName, YourID and
	 * oauthTokenSecret stay in memory, but getName() and getID() return "" once isLogin() is
	 * false.
	 */
	public void logout(){
		accessToken = "";
		pref = context.getSharedPreferences(PREF_KEY, Activity.MODE_PRIVATE);
		editor = pref.edit();
		editor.putString(PREF_ACCESSTOKEN, accessToken);
		editor.putString(PREF_ACCESSTOKEN_SECRET, "");
		editor.putString(PREF_USERID, "");

		editor.commit();

	}

	/**
	 * Signed-in state depends only on accessToken being non-empty.
	 */
	public Boolean isLogin(){
		if(accessToken.length() == 0){
			return false;
		}
		return true;
	}

}
