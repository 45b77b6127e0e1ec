/*
 * Sends JSON requests by HTTP POST to a fixed set of service endpoints and returns each reply
 * parsed as a JSONObject. Each of the eleven public methods runs the same steps: create a new
 * DefaultHttpClient, wrap the argument's toString() in an application/json entity, run a blocking
 * POST, read the whole body into a String field, then parse that field. Replies are kept in
 * instance fields that several methods share. SetMPIN, SetLanguage, Editprofile, NotifyMsg and
 * ChangePassword share one group, and the two splash groups have two methods each. When a request
 * or parse fails, the value returned depends on what earlier calls left in those fields, so one
 * instance should not serve overlapping calls. Only getsplashh lets a connection failure reach the
 * caller.
 */
package com.pelrelio.JsonParser;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class My_Json {

	/**
	 * Base address for every endpoint string below. Those strings are built once by field
	 * initializers when the object is constructed, so assigning a new URL later does not change
	 * them.
	 */
	String URL = "https://203.0.113.5:89/APPSERVICE/MOBILE_UTILITY_WCF/Service.svc/";
	String strSplash = URL + "GetMacDetails";
	String strLogin = URL + "GetLogin";
	String strMyAccount = URL + "GetMyAccount";
	String strSetMPIN = URL + "SetMPIN";
	/**
	 * Same path as strLogin, so getVerifiyMPIN and getsplash post to one endpoint and write the
	 * same result fields.
	 */
	String strVerifyMPIN = URL + "GetLogin";
	String strErrorlog = URL + "LOGREQDETAILS";
	String strchangeLanguage = URL + "ChangeLanguage";
	String straccountUpdate = URL + "Editprofile";
	/**
	 * Same path as strSplash, so getmobversion and getsplashh post to one endpoint and share
	 * resultsplashh and jobsplash.
	 */
	String strmobVersion = URL + "GetMacDetails";
	String strnotification = URL + "NotifyMsg";
	String strChangePassword = URL + "ChangesPassword";
	String AppVersion = "1.1";
	/**
	 * Last parsed replies, one per group. Methods return the field itself, and a failed parse
	 * leaves the earlier object in place unless the IOException branch cleared it first.
	 */
	JSONObject jobsplash, jobbalance, joberrorlog, jobmpin, jobjsplash;
	/**
	 * Text handed to the JSONObject constructor, built from the matching result field. A null
	 * result turns into the text null, which the constructor rejects.
	 */
	String jsonsplash, jsonbalance, jsonerrorlog, jsonmpin, jsonsplashh;
	/**
	 * Raw response bodies. A method overwrites its field only when the response has an entity, so
	 * otherwise the text from an earlier call is parsed again.
	 */
	String resultsplash, resultbalance, resulterrorlog, resultmpin, resultsplashh;

	/* Responce For splash (mac details) Services */

	public JSONObject getsplashh(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			// A new client is made for each call, so no cookies or connections carry between
			// requests. execute blocks until the reply arrives, so on Android these methods must
			// run off the main thread.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(strSplash);

			// The one-argument constructor encodes with the library's default charset. A null
			// jsonLogin throws NullPointerException here, and no catch below handles it, so it
			// reaches the caller.
			StringEntity input = new StringEntity(jsonLogin.toString());
			System.out.println("-----Splash Requewst-----"
					+ jsonLogin.toString());
			// This replaces the text/plain type set by the constructor, so the request is sent as
			// application/json.
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				// toString reads the entire body. When there is no entity, resultsplashh keeps its
				// previous text.
				resultsplashh = EntityUtils.toString(responseEntity);
				System.out.println("Splash Responce-----" + resultsplashh);
				Log.e("----resultsplashh----", "" + resultsplashh);
			}

		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ClientProtocolException both extend IOException, so
			// their catches must come before the general one to compile. Neither catch clears
			// resultsplashh, so the parse below reuses its earlier value.
			jsonsplashh = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonsplashh = null;
			e.printStackTrace();
		} catch (IOException e) {
			jsonsplashh = null;
			// Clearing both the text and the object makes a failed connection return null rather
			// than an earlier reply. The text becomes null, parsing it throws, and jobsplash stays
			// null.
			resultsplashh = null;
			jobsplash = null;
			e.printStackTrace();
			// HttpHostConnectException is the IOException subclass raised when the connection to
			// the host cannot be made. Rethrowing it, after the fields above are cleared, lets the
			// caller tell an unreachable server apart from other failures.
			if (e instanceof HttpHostConnectException) {
				throw (HttpHostConnectException) e;
			}
		}
		try {
			// This runs on every path, including after the caught failures. Prefixing the empty
			// string turns null into the text null, so the catch below handles it like any
			// malformed body.
			jsonsplashh = "" + resultsplashh;
			jobsplash = new JSONObject(jsonsplashh);
		} catch (Exception e) {
			// jobsplash is left unchanged here. A body that is not a JSON object therefore returns
			// the object from the last successful parse, or null after the IOException branch.
			jsonsplash = null;
		}
		return jobsplash;
	}

	/* Responce For login Services */

	public JSONObject getVerifiyMPIN(JSONObject jsonLogin)
			throws HttpHostConnectException {
		// Same flow as getsplash, posting to the same endpoint and writing resultsplash and
		// jobjsplash. The two methods overwrite each other's results.
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(strVerifyMPIN);

			StringEntity input = new StringEntity(jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				resultsplash = EntityUtils.toString(responseEntity);
				Log.e("----VerifiyMPIN--Rs---", "" + resultsplash);
			}
		} catch (UnsupportedEncodingException e) {
			jsonsplash = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonsplash = null;
			e.printStackTrace();
		} catch (IOException e) {
			// Every IOException ends here, HttpHostConnectException included, and none is
			// rethrown, so callers get a null return rather than an exception. Clearing
			// resultsplash and jobjsplash is what makes the return null.
			jsonsplash = null;
			resultsplash = null;
			jobjsplash = null;
			e.printStackTrace();
		}
		try {
			jsonsplash = "" + resultsplash;
			jobjsplash = new JSONObject(jsonsplash);
		} catch (Exception e) {
			jsonsplash = null;
		}
		return jobjsplash;
	}

	/* Responce For login Services */

	public JSONObject getsplash(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Posts to the login endpoint. Fields and failure handling are the same as in
			// getVerifiyMPIN.
			HttpPost postRequest = new HttpPost(strLogin);

			StringEntity input = new StringEntity(jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				resultsplash = EntityUtils.toString(responseEntity);
				Log.e("----resultsplash----", "" + resultsplash);
			}
		} catch (UnsupportedEncodingException e) {
			jsonsplash = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonsplash = null;
			e.printStackTrace();
		} catch (IOException e) {
			jsonsplash = null;
			resultsplash = null;
			jobjsplash = null;
			e.printStackTrace();
		}
		// Example: a body of {"a":1} gives an object with key a. An empty body or an HTML error
		// page makes the constructor throw, and jobjsplash keeps the object from the previous
		// successful call.
		try {
			jsonsplash = "" + resultsplash;
			jobjsplash = new JSONObject(jsonsplash);
		} catch (Exception e) {
			jsonsplash = null;
		}
		return jobjsplash;
	}

	/* Responce For Balance Services */

	public JSONObject GetMyAccount(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(strMyAccount);

			StringEntity input = new StringEntity(jsonLogin.toString());
			Log.e("---MyAccount--request--", "" + jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				resultbalance = EntityUtils.toString(responseEntity);
				Log.e("----resultbalance----", "" + resultbalance);
			}
		} catch (UnsupportedEncodingException e) {
			jsonbalance = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonbalance = null;
			e.printStackTrace();
		} catch (IOException e) {
			// This branch does not clear resultbalance or jobbalance. After a connection failure
			// the method re-parses the previous call's reply, or returns null if no call has
			// succeeded yet.
			jsonbalance = null;
			e.printStackTrace();
		}
		try {
			jsonbalance = "" + resultbalance;
			jobbalance = new JSONObject(jsonbalance);
		} catch (Exception e) {
			jsonbalance = null;
		}
		return jobbalance;
	}

	/* Responce For error log Services */

	public JSONObject LOGREQDETAILS(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// No other method uses resulterrorlog or joberrorlog, so on failure only this method's
			// own earlier calls affect what it returns.
			HttpPost postRequest = new HttpPost(strErrorlog);

			StringEntity input = new StringEntity(jsonLogin.toString());
			Log.e("---LOGREQDETAILS-Rq-", "" + jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				resulterrorlog = EntityUtils.toString(responseEntity);
				Log.e("----LOGREQDETAILS--Rs--", "" + resulterrorlog);
			}
		} catch (UnsupportedEncodingException e) {
			jsonerrorlog = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonerrorlog = null;
			e.printStackTrace();
		} catch (IOException e) {
			// As in GetMyAccount, resulterrorlog is kept on failure and the last reply is parsed
			// again.
			jsonerrorlog = null;
			e.printStackTrace();
		}
		try {
			jsonerrorlog = "" + resulterrorlog;
			joberrorlog = new JSONObject(jsonerrorlog);
		} catch (Exception e) {
			jsonerrorlog = null;
		}
		return joberrorlog;
	}

	/* Responce For SetMPIN Services */

	public JSONObject SetMPIN(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The five methods that share resultmpin and jobmpin can hand each other's replies
			// back. For example, if SetLanguage fails right after a successful SetMPIN, it returns
			// a fresh parse of the SetMPIN response.
			HttpPost postRequest = new HttpPost(strSetMPIN);

			StringEntity input = new StringEntity(jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				resultmpin = EntityUtils.toString(responseEntity);
				Log.e("----SetMPIN--Responce--", "" + resultmpin);
			}
		} catch (UnsupportedEncodingException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (IOException e) {
			jsonmpin = null;
			e.printStackTrace();
		}
		try {
			jsonmpin = "" + resultmpin;
			jobmpin = new JSONObject(jsonmpin);
		} catch (Exception e) {
			jsonmpin = null;
		}
		return jobmpin;
	}

	/**
	 * Posts a language change, using the same flow and shared mpin fields as SetMPIN.
	 */
	public JSONObject SetLanguage(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(strchangeLanguage);

			StringEntity input = new StringEntity(jsonLogin.toString());
			Log.e("---SetLanguage----RQ", "" + jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {

				resultmpin = EntityUtils.toString(responseEntity);
				Log.e("----SetLanguage RS--", "" + resultmpin);
			}
		} catch (UnsupportedEncodingException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (IOException e) {
			jsonmpin = null;
			e.printStackTrace();
		}
		try {
			jsonmpin = "" + resultmpin;
			jobmpin = new JSONObject(jsonmpin);
		} catch (Exception e) {
			jsonmpin = null;
		}
		return jobmpin;
	}

	public JSONObject Editprofile(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(straccountUpdate);

			// The only request here encoded as UTF-8, so characters outside Latin-1 in profile
			// fields keep their bytes. The header set next still carries no charset parameter.
			StringEntity input = new StringEntity(jsonLogin.toString(), "UTF-8");
			Log.e("---account update----RQ", "" + jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {

				resultmpin = EntityUtils.toString(responseEntity);
				Log.e("----SetLanguage RS--", "" + resultmpin);
			}
		} catch (UnsupportedEncodingException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (IOException e) {
			jsonmpin = null;
			e.printStackTrace();
		}
		try {
			jsonmpin = "" + resultmpin;
			jobmpin = new JSONObject(jsonmpin);
		} catch (Exception e) {
			jsonmpin = null;
		}
		return jobmpin;
	}

	/**
	 * Same endpoint, fields and logging as getsplashh. The difference is on connection failure:
	 * the exception is swallowed instead of rethrown, and resultsplashh is not cleared, so the
	 * previous reply is parsed again.
	 */
	public JSONObject getmobversion(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(strmobVersion);

			StringEntity input = new StringEntity(jsonLogin.toString());
			System.out.println("-----Splash Requewst-----"
					+ jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {
				resultsplashh = EntityUtils.toString(responseEntity);
				System.out.println("Splash Responce-----" + resultsplashh);
				Log.e("----resultsplashh----", "" + resultsplashh);
			}

		} catch (UnsupportedEncodingException e) {
			jsonsplashh = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonsplashh = null;
			e.printStackTrace();
		} catch (IOException e) {
			jsonsplashh = null;
			e.printStackTrace();
		}
		try {
			jsonsplashh = "" + resultsplashh;
			jobsplash = new JSONObject(jsonsplashh);
		} catch (Exception e) {
			jsonsplash = null;
		}
		return jobsplash;
	}

	/**
	 * Posts a notification request using the shared mpin fields. On failure it re-parses whatever
	 * resultmpin last held.
	 */
	public JSONObject NotifyMsg(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(strnotification);

			StringEntity input = new StringEntity(jsonLogin.toString());
			Log.e("---Notification----RQ", "" + jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {

				resultmpin = EntityUtils.toString(responseEntity);
				Log.e("----Notification----RS--", "" + resultmpin);
			}
		} catch (UnsupportedEncodingException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (IOException e) {
			jsonmpin = null;
			e.printStackTrace();
		}
		try {
			jsonmpin = "" + resultmpin;
			jobmpin = new JSONObject(jsonmpin);
		} catch (Exception e) {
			jsonmpin = null;
		}
		return jobmpin;
	}

	public JSONObject ChangePassword(JSONObject jsonLogin)
			throws HttpHostConnectException {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(strChangePassword);

			StringEntity input = new StringEntity(jsonLogin.toString());
			input.setContentType("application/json");
			postRequest.setEntity(input);

			HttpResponse response = httpClient.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {

				resultmpin = EntityUtils.toString(responseEntity);
				Log.e("----ChangePassword----RS--", "" + resultmpin);
			}
		} catch (UnsupportedEncodingException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			jsonmpin = null;
			e.printStackTrace();
		} catch (IOException e) {
			jsonmpin = null;
			// Of the five methods sharing the mpin fields, only this one clears resultmpin and
			// jobmpin on an IOException. A network failure here therefore returns null instead of
			// another method's reply.
			resultmpin = null;
			jobmpin = null;
			e.printStackTrace();
		}
		try {
			// After a cleared failure the text is null, parsing throws, and the catch leaves
			// jobmpin null, which becomes the null return.
			jsonmpin = "" + resultmpin;
			jobmpin = new JSONObject(jsonmpin);
		} catch (Exception e) {
			jsonmpin = null;
		}
		return jobmpin;
	}
}
