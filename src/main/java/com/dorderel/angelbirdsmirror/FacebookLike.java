/*
 * Runs on a background thread, asks a remote FQL endpoint for a page's fan count, and saves the
 * result through ReferenceWrapper.addRecordStore under the key FACEBOOK_LIKE. HomeScreen starts it
 * with start(), so run() calls getLikeCount() off the UI thread. Readers of that key see the new
 * value only after the request finishes. If any step throws, nothing is stored and the previous
 * value stays.
 */
package com.dorderel.angelbirdsmirror;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class FacebookLike extends Thread{
    ReferenceWrapper referenceWrapper;
    Activity activity;
	
 	public FacebookLike(ReferenceWrapper refWrapper,Activity activity) {
		super();
		this.referenceWrapper=refWrapper;
		this.activity=activity;
		
	}

    @Override
	public void run() {
		getLikeCount();
	}

	// Fetches the page's fan count and stores it under "FACEBOOK_LIKE".
	public void getLikeCount() {
		 BufferedReader in = null;
		 HttpClient client = null;
		    try {
	 
		        client = new DefaultHttpClient();
		        // The base address comes from the like.server system property when it is set,
		        // otherwise from the built-in host; the query path is appended unchanged.
		        String angrybirdurl=System.getProperty("like.server", "https://api.facebook.com")+"/method/fql.query?format=JSON&query=SELECT%20fan_count%20from%20page%20where%20page_id=100000000000001";
		        HttpGet request = new HttpGet();
		        request.setURI(new URI(angrybirdurl));
		        HttpResponse response = client.execute(request);
		        in = new BufferedReader
		        (new InputStreamReader(response.getEntity().getContent()));
	 
		        StringBuffer sb = new StringBuffer("");
		        String line = "";
		        // Lines are joined without separators, which the JSON parser below does not need.
		        while ((line = in.readLine()) != null) {
		            sb.append(line);
		        }
		        in.close();
		        String resultString= sb.toString();
		    try{
		   // The response must be a JSON array whose first element carries fan_count; a parse or
		   // lookup failure is caught by the inner handler, so nothing is stored.
		   JSONArray obj=new JSONArray(resultString);
		   System.out.println("JSONObject::: "+obj);
		   String count = null;
		    if(obj!=null){
		    	 count=obj.getJSONObject(0).getString("fan_count");
		      
		    	 // Stored as a string; HomeScreen reads it back with Integer.parseInt.
		    	 referenceWrapper.addRecordStore(activity,"FACEBOOK_LIKE",""+count);
			Log.e("FACEBOOK_LIKE_COUNT",""+count+" others like this.");
		}
		    }catch (Exception e) {
		 	 e.printStackTrace();
		}
		       }catch(Exception e) {
		 	 e.printStackTrace();
	   }finally {
		        // The finally block runs on every path, so the reader is closed and the client's
		        // connection manager shut down even after an exception.
		        if (in != null) {
		            try {
		                in.close();
		            }catch (IOException ex) {
		            	ex.printStackTrace();
		            }
		        } 
		        if (client != null) {
		            client.getConnectionManager().shutdown();
		        }
		    }
		   }


}
