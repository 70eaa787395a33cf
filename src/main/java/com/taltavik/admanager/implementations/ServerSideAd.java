package com.taltavik.admanager.implementations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.taltavik.MainActivityHolder;
import com.taltavik.admanager.Ad;
import com.taltavik.utils.DebugLog;
import com.taltavik.engine.Dictionary;
import com.taltavik.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSideAd extends Ad {
    /**
     * Set by show() from this ad's image and read outside this class; static, so it is shared by
     * every instance.
     */
    public static Bitmap pendingImage;
    /**
     * Bitmap to build the rendered ad
     */
    public Bitmap image = null;

    /**
     * Url of the image to build the rendered ad
     */
    public String imageUrl = null;

    /**
     * Text to build the rendered ad
     */
    public String text = null;

    /**
     * Url to redirect the user upon ad click
     */
    public String clickUrl = null;

    /**
     * Beacon urls handed to the ad activity
     */
    public String[] beaconUrls = null;

    /**
     * true if the "action" value of an action entry is "1"
     */
    public boolean clickOpensUrl = false;

    /**
     * Logs the module initialisation
     */
    public static void init() {
        DebugLog.log("serversidead init");
    }

    @Override
    public final void onCancelled() {
    }

    /**
     * Loads the ad for the supplied location
     * in our case posting to the server a location request and storing the array of banner data
     *
     * @param adLocation location string to send as param
     * @return true if ad is ready to be shown
     */
    @Override
    public final boolean cacheAd(String adLocation) throws JSONException {
        boolean result = false;
        DebugLog.log("cache serversidead ad");

        //build request params
        Dictionary postParams = Utility.createDictionary();
        postParams.put("adLocation", adLocation);

        //call webservice
        String responseString = Utility.postRequest("https://ads.example/adManager/serverside/ad.php?gaID=0",
                Utility.toPostData(postParams));


        //parse response
        if (responseString != null && responseString.length() >= 10) {
            // Responses shorter than 10 characters count as no ad and are never parsed; a longer
            // body that is not JSON throws JSONException to the caller.
            JSONObject responseObj = new JSONObject(responseString);

            // "render" must exist or getJSONArray throws; entries of other types are skipped, and
            // a later entry of the same type overwrites an earlier one.
            JSONArray rendArray = responseObj.getJSONArray("render");
            for (int i = 0; i < rendArray.length(); i++) {
                JSONObject rendSection = rendArray.getJSONObject(i);
                String rendType = rendSection.getString("type");
                if (rendType.equals("image")) {
                    imageUrl = rendSection.getString("url");
                } else if (rendType.equals("text")) {
                    text = rendSection.getString("text");
                }
            }
            // Runs even when no image entry was found, so imageUrl may still be null here.
            image = Utility.downloadBitmap(imageUrl);

            // Text alone is enough, so a text ad is kept even if its image download failed.
            if ((imageUrl != null && image != null) || text != null) {
                JSONArray actionArray = responseObj.getJSONArray("action");
                for (int i = 0; i < actionArray.length(); i++) {
                    JSONObject actionSection = actionArray.getJSONObject(i);
                    String actionType = actionSection.getString("type");

                    if (actionType.equals("url")) {
                        // With several url entries the last one wins.
                        clickUrl = actionSection.getString("url");
                    }

                    // Every action entry assigns clickOpensUrl, so the last entry decides its
                    // value.
                    if (!actionSection.isNull("action")) {
                        clickOpensUrl = actionSection.getString("action").equals("1");
                    }

                }

                // Content without a click URL is not shown; with one, the "beacon" array must also
                // be present.
                if (clickUrl != null) {
                    //beacons array
                    JSONArray beaconArray = responseObj.getJSONArray("beacon");
                    // An empty beacon array gives a zero-length array, not null.
                    beaconUrls = new String[beaconArray.length()];
                    for (int i = 0; i < beaconUrls.length; i++) {
                        beaconUrls[i] = beaconArray.getString(i);
                    }

                    result = true;
                } else {
                    //there is an image or text but no url to redirect to.
                    result = false;
                }
            } else {
                //there is no image or text
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Always true
     */
    @Override
    public final boolean wasShown() {
        // Reports shown without checking whether the activity actually appeared.
        return true;
    }

    /**
     * Displays the ad in an interstitial activity
     */
    @Override
    public final void show() {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
        Intent interstitialIntent = new Intent((Activity) MainActivityHolder.activity, ServerSideAdActivity.class);
        interstitialIntent.putExtra("text", text);
        interstitialIntent.putExtra("clickUrl", clickUrl);
        interstitialIntent.putExtra("beacons", beaconUrls);
        // The bitmap leaves through pendingImage, not the intent, and this instance drops its own
        // reference.
        pendingImage = image;
        image = null;

        ((Activity) MainActivityHolder.activity).startActivity(interstitialIntent);
    }
}
