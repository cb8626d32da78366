/*
 * Runs a fixed-length trial from a singleton that reads an encrypted licence key from
 * SecurePreferences, decrypts it to find the activation time, and compares the days since then
 * against the trial length. When no key is stored, construction posts the device's ANDROID_ID to
 * the activation endpoint asynchronously. If the returned key validates, it is stored and the
 * context is asked to open its main screen. Messages go to whatever public setMessage method the
 * current context has, found by reflection, and each validity check also stamps the current time
 * so a clock set backwards marks the trial expired.
 */
package app.elbow;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.calrevan.TrialActivation;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TrialLicence {

    /**
     * The activation endpoint can be overridden through the trial.server.url system property.
     */
    String authorizeUrl = System.getProperty("trial.server.url", "https://app.trialserver.example/user/authorize");


    private String licenceKey;
    /**
     * Holds the strings "true" or "false"; a decoding failure sets it to "true" in memory only,
     * while the persisted "expired" key is written by isLicenceValid and checkRecentDate.
     */
    private String expiredFlag = "false";
    /**
     * Shared by every caller: getInstance replaces this and prefs on each call, so messages and
     * preference reads follow the most recent context.
     */
    private static Context context;
    /**
     * isLicenceValid accepts elapsed days strictly below this, so with 3.0 day 2 is valid and day
     * 3 expires.
     */
    private double trialDays = 3.0;
    /**
     * Null until computeElapsedDays succeeds; isLicenceValid unboxes it, so it must be computed
     * before the day comparison is reached.
     */
    private Long elapsedDays;
    private static TrialLicence instance;
    private static SharedPreferences prefs;
    private static String storePassword = "PREFS_PASSWORD_PLACEHOLDER";
    private LicenceCipher cipher = new LicenceCipher();
    OkHttpClient httpClient = new OkHttpClient();



    public static long daysBetween(final Date date1, final Date date2)
    {
        // Whole days from date2 to date1, truncated toward zero by TimeUnit.convert: 71 hours
        // gives 2, and a date2 in the future gives zero or a negative count.
        long diff = date1.getTime() - date2.getTime();
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }


    /**
     * Only the first call constructs the instance and may start an activation request; later calls
     * reuse it but still swap in the new context and reopen the preferences.
     */
    public static final TrialLicence getInstance(Context contextObject) {
        if (instance == null) {
             instance = new TrialLicence(contextObject);
        }
        context = contextObject ;
        prefs = new com.securepreferences.SecurePreferences(context, storePassword, "xxyrtsrlm.xml");
        return instance ;
    }

    public TrialLicence(Context contextObject) {
        context = contextObject;
        prefs = new com.securepreferences.SecurePreferences(context, storePassword, "xxyrtsrlm.xml");
        licenceKey = prefs.getString("licenceKey", null );
        expiredFlag = prefs.getString( "expired" , "false" );

        if(licenceKey != null){
            // decode the stored key to get the days since activation
            try {
                computeElapsedDays();
            } catch (JSONException e){
                expiredFlag = "true";
                e.printStackTrace();
            } catch (ParseException e) {
                expiredFlag = "true";
                e.printStackTrace();
            }
        } else {
            // no stored licence key: activate a trial
            invokeContextMethod("setMessage","Setting up your trial licence");
            requestActivation();
        }
    }

    public void requestActivation(){
        invokeContextMethod("setMessage","setting up your trial license");
        String deviceId = getDeviceId();
        final MultipartBody requesBody;
        requesBody= new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uuid", deviceId)
                .build();

        Request request = new Request.Builder()
                .url(authorizeUrl)
                .post(requesBody)
                .build();

        // enqueue returns at once and OkHttp runs the callbacks on its own background thread, so
        // the constructor finishes before any key arrives and setMessage and openMainActivity are
        // called off the main thread.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                invokeContextMethod("setMessage","Unable to process activation , close & reopen this app to try again");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 500 is rejected here; any other response body is taken as the
                // encrypted key.
                if(response.code() == 500){
                    invokeContextMethod("setMessage","Unable to process activation , try installing the latest version from playstore and retry");
                    return ;
                }
                String activationKey;

                try {
                    activationKey = response.body().string();
                    Log.v("servercallStatus", "success");
                    Log.v("serverResposne", "licence key received");

                    licenceKey = activationKey ;
                    computeElapsedDays() ;

                    if(isLicenceValid()){
                        // store the licence key and continue to the main screen
                        TrialActivation triallicenceActivation = (TrialActivation) context ;
                        // The key is persisted only once it validates, so an expired or rejected
                        // key is never stored and the next construction without a key requests
                        // activation again.
                        prefs.edit().putString("licenceKey", activationKey).commit();
                        triallicenceActivation.openMainActivity();
                    }


                } catch (JSONException e) {
                    invokeContextMethod("setMessage", "Your trial licence has expired");
                    expiredFlag = "true";
                    e.printStackTrace();
                    return ;
                }  catch (ParseException e) {
                    invokeContextMethod("setMessage", "Your trial licence has expired");
                    expiredFlag = "true";
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Takes the first public method, inherited ones included, whose name matches and invokes it on
     * the current context. The varargs array is spread so each string becomes one argument, and a
     * context without the method is skipped without error.
     */
    public void invokeContextMethod(String methodName,String... args){
        Log.d("invokeContextMethod",methodName);
        try {
            boolean methodExists  = false ;
            Method[] methods = context.getClass().getMethods();
            Method thisMethod = null;
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    thisMethod = method;
                    methodExists = true ;
                    break ;
                }
            }
            if(methodExists)
                thisMethod.invoke(context, args) ;


        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * The checks run in a fixed order: the expired flag, then a missing key, then the clock
     * rollback test, which throws instead of returning false, and last the day count. Only the
     * day-count branch here writes "expired" to preferences.
     */
    public boolean isLicenceValid() throws ParseException, JSONException {
        if(expiredFlag.equals("true")){
            invokeContextMethod("setMessage","Your trial licence has expired");
            return false ;
        }
        if(licenceKey == null) {
            invokeContextMethod("setMessage","Invalid trial licence key"); return false ;
        }
        // checkRecentDate records the current time as a side effect, so every validity check moves
        // the stored stamp forward.
        if( checkRecentDate() ) {
            invokeContextMethod("setMessage","Invalid activation date");
            throw new RuntimeException("InvalidDateException") ;
        }
        if(elapsedDays < trialDays ) {
            Log.v("trialStatus", "is active for " + elapsedDays + " days");
            return true;
        } else {
            invokeContextMethod("setMessage","Your trial licence has expired");
            prefs.edit().putString( "expired" , "true").commit();
            return false;
        }
    }

    /**
     * Decrypts the key and reads its created_at field as yyyy-MM-dd HH:mm:ss in the device's
     * default time zone, then stores the truncated day count since then. Any decryption failure
     * becomes a RuntimeException rather than a checked exception.
     */
    public Long computeElapsedDays() throws ParseException, JSONException {
        String  decryptedLicenceKey = null ;
        try {
            decryptedLicenceKey = new String(cipher.decrypt(licenceKey));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Application Error") ;
        }
        JSONObject licence = new JSONObject( decryptedLicenceKey ) ;
        String activationDate = licence.getString("created_at");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date activationDateFormated = dateFormat.parse( activationDate );
        elapsedDays = daysBetween(new Date(),activationDateFormated ) ;
        return elapsedDays;
    }

    // use this to prevent backdating of the application
    public boolean checkRecentDate() throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String recentPrefDate = null ;
        Date date = new Date();

        recentPrefDate = prefs.getString("recentDate", null);
        // The new stamp is written before the comparison, with one-second resolution, so the next
        // check compares against this call's time.
        prefs.edit().putString("recentDate", dateFormat.format(date).toString()).commit();

        Date recentDbDate ;
        // a current date earlier than the saved one means the clock was set back
        if( recentPrefDate !=  null ){
            Log.v("savedRecentPrefDate",recentPrefDate);
            recentDbDate = dateFormat.parse( recentPrefDate );
            if( date.before(recentDbDate) ) {
                prefs.edit().putString("expired", "true").commit();
                return true ;
            }
        }
        return false ;
    }

    public String getDeviceId() {
        String s = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.v("exceptionUUID", s.toString() );
        return s ;
    }
}
