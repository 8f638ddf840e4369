/*
 * Obtains a license key for this device from a remote licensing server over HTTPS and checks it
 * with native code, as an Android AsyncTask. doInBackground gets the device ID from
 * TalvarenOCRTask's native methods and sends it in a GET request with HTTP basic credentials
 * chosen by the constructor. It keeps a 32-character reply as the key, and onPostExecute then
 * posts the key, or the server's error text, to the caller's Handler. MyHttpClient and
 * MySSLSocketFactory make the connection accept only server certificates that chain to a key store
 * embedded in the class. The credentials are static, so every instance uses the pair set by the
 * most recent constructor call.
 */
package com.talvaren.talvarenANPRsdkPro;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.auth.AuthScope;
import cz.msebera.android.httpclient.auth.UsernamePasswordCredentials;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.conn.ClientConnectionManager;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.SingleClientConnManager;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class TalvarenLicenseServer extends AsyncTask<Void, Void, Boolean> 
{
	private Context androidAppContext;
	private Handler handler;
	/**
	 * Static, so shared by every instance; assigned only by initialiseLicenseType, which each
	 * constructor calls, and read when doInBackground builds the request credentials.
	 */
	private static String TalvarenLicenseServerLogin;
	private static String TalvarenLicenseServerPassword;
	
	private static final String identity = "Sampleworks";
	/**
	 * Prefix of the request URL; doInBackground appends the raw device ID to it with no separator
	 * or encoding.
	 */
	private static final String TalvarenLicenseServerURL = Base64.decode("aHR0cHM6Ly9saWNlbnNpbmcuaW1lbnNlLmNvbS9rZXlnZW4yL2luZGV4LmpzcD91aWQ9");
	/**
	 * Serialized BKS key store loaded by newSslSocketFactory; the certificates it holds are the
	 * only trust anchors the HTTPS connection accepts.
	 */
	private static final byte[] talvaren_ssl_certificate = new byte[] {
		0, 0, 0, 1, 0, 0, 0, 20, 86, -19, -54, -100, 125, 92, -62, 29,
		-66, -105, 61, -11, -91, -79, 54, -47, -69, -62, 9, 109, 0, 0, 7, -2,
		1, 0, 11, 115, 115, 108, 116, 101, 115, 116, 99, 101, 114, 116, 0, 0,
		1, 65, -52, 95, 122, 30, 0, 0, 0, 0, 0, 5, 88, 46, 53, 48,
		57, 0, 0, 3, -92, 48, -126, 3, -96, 48, -126, 2, -120, -96, 3, 2,
		1, 2, 2, 4, 82, 97, 91, -108, 48, 13, 6, 9, 42, -122, 72, -122,
		-9, 13, 1, 1, 5, 5, 0, 48, -127, -112, 49, 11, 48, 9, 6, 3,
		85, 4, 6, 19, 2, 71, 66, 49, 23, 48, 21, 6, 3, 85, 4, 8,
		19, 14, 67, 97, 109, 98, 114, 105, 100, 103, 101, 115, 104, 105, 114, 101,
		49, 18, 48, 16, 6, 3, 85, 4, 7, 19, 9, 67, 97, 109, 98, 114,
		105, 100, 103, 101, 49, 19, 48, 17, 6, 3, 85, 4, 10, 19, 10, 73,
		109, 101, 110, 115, 101, 32, 76, 116, 100, 49, 32, 48, 30, 6, 3, 85,
		4, 11, 19, 23, 65, 112, 112, 108, 105, 99, 97, 116, 105, 111, 110, 32,
		68, 101, 118, 101, 108, 111, 112, 109, 101, 110, 116, 49, 29, 48, 27, 6,
		3, 85, 4, 3, 19, 20, 108, 105, 99, 101, 110, 115, 105, 110, 103, 46,
		105, 109, 101, 110, 115, 101, 46, 99, 111, 109, 48, 32, 23, 13, 49, 51,
		49, 48, 49, 56, 49, 54, 48, 50, 50, 56, 90, 24, 15, 50, 50, 56,
		55, 48, 56, 48, 50, 49, 54, 48, 50, 50, 56, 90, 48, -127, -112, 49,
		11, 48, 9, 6, 3, 85, 4, 6, 19, 2, 71, 66, 49, 23, 48, 21,
		6, 3, 85, 4, 8, 19, 14, 67, 97, 109, 98, 114, 105, 100, 103, 101,
		115, 104, 105, 114, 101, 49, 18, 48, 16, 6, 3, 85, 4, 7, 19, 9,
		67, 97, 109, 98, 114, 105, 100, 103, 101, 49, 19, 48, 17, 6, 3, 85,
		4, 10, 19, 10, 73, 109, 101, 110, 115, 101, 32, 76, 116, 100, 49, 32,
		48, 30, 6, 3, 85, 4, 11, 19, 23, 65, 112, 112, 108, 105, 99, 97,
		116, 105, 111, 110, 32, 68, 101, 118, 101, 108, 111, 112, 109, 101, 110, 116,
		49, 29, 48, 27, 6, 3, 85, 4, 3, 19, 20, 108, 105, 99, 101, 110,
		115, 105, 110, 103, 46, 105, 109, 101, 110, 115, 101, 46, 99, 111, 109, 48,
		-126, 1, 34, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1,
		5, 0, 3, -126, 1, 15, 0, 48, -126, 1, 10, 2, -126, 1, 1, 0,
		-84, -85, -107, -94, -27, -87, 95, -54, 99, -119, -118, 69, 126, -27, 41, -74,
		55, 81, 73, -28, 123, -82, -53, -52, -38, 47, 99, -8, 80, -94, 9, 118,
		-34, -112, -86, 21, 65, 52, 89, 6, 117, 86, 81, -56, -90, -89, -93, -119,
		109, -2, 123, 28, 75, 50, -18, -99, 13, -116, -71, -76, -108, 107, -52, 92,
		71, 99, 69, -83, -69, -23, -117, 70, -36, -123, 4, -80, 110, 31, -102, -124,
		-89, -115, 88, 95, 49, -72, -78, -15, 32, -118, 105, 122, -63, 71, 49, 60,
		-53, -99, 36, 22, -4, -113, 39, 67, 37, 93, -20, 0, -6, -89, 64, -110,
		55, -5, -57, 98, -97, -3, 104, -116, 76, 26, -82, 127, -90, -35, 27, -4,
		-43, -64, 83, 94, -19, -125, -91, 39, 0, -54, -102, 78, 115, 72, -100, 116,
		-104, 123, -17, -81, 63, -59, 116, -65, -118, -6, -60, 94, -26, 68, 51, 5,
		18, 25, 112, 0, 30, 59, -41, -111, -121, -74, 50, 8, -43, -29, 106, -23,
		106, -9, -65, 22, 53, -28, 117, -46, 21, 71, -2, 3, 7, 127, 82, 8,
		48, 18, -44, 90, 126, -40, 48, -57, -102, 35, 114, -118, 100, -39, 103, 122,
		-94, -48, 46, 116, 62, -39, 127, -59, 56, -77, 122, 10, -11, -116, 61, -119,
		91, 112, -78, -17, -117, 95, 50, -124, -83, -39, 103, -120, -99, -103, 62, -62,
		12, -104, 89, -109, -16, 84, 32, -62, -48, -12, 106, -2, 68, -117, 112, -87,
		2, 3, 1, 0, 1, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1,
		1, 5, 5, 0, 3, -126, 1, 1, 0, 41, 104, -69, 53, -29, -73, -58,
		-108, -59, -85, -6, -70, 111, 122, -4, -26, -102, -11, -127, -2, -107, 59, 96,
		-12, -118, 111, 73, -37, 24, 65, 4, -109, 63, -83, -59, -79, 124, -27, 122,
		-46, -79, 102, 29, -2, 6, -84, -29, 112, 70, -99, 109, 67, -26, 63, 79,
		-67, -13, 105, -71, -82, 90, 64, -64, 125, -114, 76, 1, 0, 26, -30, -20,
		40, 59, -123, -75, 117, 1, -118, 92, 11, 101, 43, -95, -18, 106, -82, -106,
		-12, -64, -96, -38, -108, -46, 11, -50, 117, -34, 20, -127, 48, -36, -42, 68,
		56, 109, -26, 122, -91, -46, -102, -13, -46, 30, -102, -96, -71, -14, -38, 94,
		83, -38, 40, 73, -91, -72, 88, -48, 72, 108, -120, -91, -31, 56, 124, 100,
		65, -75, -33, -78, -68, -22, 12, 39, -77, 122, -95, -21, 14, 19, 102, -111,
		-1, 79, 89, 43, 108, -101, -11, -18, 15, 17, -24, 127, 45, -68, 37, 46,
		-2, -16, 83, 118, 53, -6, -119, -46, 100, -103, 27, 36, 99, 13, -40, -37,
		-122, -11, -125, -33, -10, -98, 98, -37, 49, 68, 22, -91, -101, -96, -41, -68,
		117, -46, -42, 19, -78, -61, 80, -68, 17, 28, 104, -85, -88, -67, 7, -57,
		-57, 71, -81, -115, -87, 34, -100, -118, -70, 13, 65, -127, -57, -78, 77, 126,
		51, 60, -112, -30, 89, 58, -128, -60, 83, -40, -7, -111, 111, 12, -34, 93,
		50, 97, -25, -92, 54, -8, 1, 3, 89, 0, 23, 44, -110, -14, -14, -73,
		65, -40, -101, -8, 47, -15, -120, 98, -30, 38, 70, 41, 71, 119, };

	/**
	 * Message.what codes posted by onPostExecute; the obj is the key on success and the server's
	 * error text, possibly null, on failure.
	 */
	public final static int LICENSESERVER_FAILED = 7777;
	public final static int LICENSESERVER_SUCCEEDED = 9999;
	/**
	 * Minimum device-ID length, while the key length must match exactly, both here and in
	 * TalvarenOCRTask before OCR runs.
	 */
	public final static int VALID_UID_LENGTH = 32;
	public final static int VALID_KEY_LENGTH = 32;

	/**
	 * Set only from a well-formed server reply and cleared when native verification rejects it, so
	 * a non-null value after doInBackground means a verified key.
	 */
	private String licensekey = null;
	/**
	 * Holds the whole trimmed reply only when it starts with Error:, and otherwise stays null.
	 */
	private String serverResponseMessage = null;
	private String licenseType;

	/**
	 * Precondition: licType must be non-null, since initialiseLicenseType calls equalsIgnoreCase
	 * on it.
	 */
	public TalvarenLicenseServer(Context context, Handler handlerObj, String licType) 
	{
		androidAppContext = context;
		handler = handlerObj;
		// determine license type from input parameter
		initialiseLicenseType(licType);
 	} // end constructor

	private static void initialiseLicenseType(String licType)
	{
		// The match ignores case, so commercial or Commercial select the first pair; any other
		// value falls to the second.
		if(licType.equalsIgnoreCase("COMMERCIAL"))
		{
			TalvarenLicenseServerLogin = Base64.decode("TG9naW4xMzgxMjQ=");
			TalvarenLicenseServerPassword = Base64.decode("MjRmYzUyZThhYQ==");
		}
		else
		{
			TalvarenLicenseServerLogin = Base64.decode("TG9naW4xNzMwMTU=");
			TalvarenLicenseServerPassword = Base64.decode("cnA4YozfQiEzeL==");
		}
	} // initialiseLicenseType(String licType)

	//==========================================================================
	// Requests a license key for this device from the licensing server and
	// verifies it; runs on a background thread
	//==========================================================================
	@Override
	protected Boolean doInBackground(Void... params) 
	{
		try
		{
			// One-element array that the native call fills as an out parameter; the value is not
			// examined here.
			int[] UIDstatus = {0};
			String uid = TalvarenOCRTask.getUniqueDeviceID(androidAppContext, UIDstatus);
		
			// A null ID or one shorter than 32 characters means no request is sent, and with
			// licensekey still null the method returns false.
			if ((uid != null) && (uid.length() >= VALID_UID_LENGTH))
			{
			MyHttpClient httpClient = new MyHttpClient(androidAppContext.getApplicationContext());
			
			CredentialsProvider credProvider = new BasicCredentialsProvider();
			 // ANY_HOST with port -1 lets these credentials answer a basic-auth challenge from any
			 // host and port.
			 credProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST,-1),
			 new UsernamePasswordCredentials(TalvarenLicenseServerLogin, TalvarenLicenseServerPassword));

			 httpClient.setCredentialsProvider(credProvider);

			// call licensing server
		    HttpGet request = new HttpGet(TalvarenLicenseServerURL + uid);
            HttpResponse response;

				// Runs synchronously on this background thread; an I/O or TLS failure throws into
				// the catch below, leaving licensekey null.
				response = httpClient.execute(request);
  
	            // Get the response
	            HttpEntity httpentity = response.getEntity();
	            // The status line is only printed, so a non-200 reply is judged by its body like
	            // any other.
	            System.out.println("Response Status: <" + response.getStatusLine() + ">");
	            if (httpentity != null)
	            {
	                // return it as a String
	                String result = EntityUtils.toString(httpentity);
	                // Trimming lets a key with surrounding whitespace pass the exact length check,
	                // for example a 34-character body ending in CR LF becomes 32.
	                result = result.trim();
			
	                // check for error
	                if ((result.length() == VALID_KEY_LENGTH) && 
	                	(!result.startsWith("Error:")))
	                {
	                	licensekey = result;
	                }
	                else
	                {
	                	// A reply of the wrong length without the Error: prefix sets neither
	                	// field, so the handler later receives LICENSESERVER_FAILED with a null
	                	// obj.
	                	if (result.startsWith("Error:"))
	                		serverResponseMessage = result;
	                }
	            }
	            // Consuming the entity releases the connection held by the single-connection
	            // manager before shutdown closes it; each task builds its own client.
	            if (httpentity != null)
	            	httpentity.consumeContent();
	            httpClient.getConnectionManager().shutdown();
			}
		}
	    catch (Exception e)
		{
		}
		
		// check key
        if ((licensekey != null) && (licensekey.length() == VALID_KEY_LENGTH))
        {
        	// call talvaren native code method to check license key
			int res = TalvarenOCRTask.verifyLicenseKey(androidAppContext, licensekey);
			// Native verification returns a value below 1 on rejection, and clearing licensekey
			// makes onPostExecute report failure even though a well-formed key arrived.
			if (res < 1)
			{
				licensekey = null; 
				return false;
			}
			else
			{
	        	return true;
			}
        }
		
		return false;

	} // doInBackground(Void... params)

    /**
     * Runs on the UI thread after doInBackground; the message sent is chosen by licensekey rather
     * than by result, and nothing is sent when handler is null.
     */
    @Override
    protected void onPostExecute(Boolean result) 
    {
    	super.onPostExecute(result);

    	if(handler != null)
    	{
    		if (licensekey != null)
    			Message.obtain(handler, LICENSESERVER_SUCCEEDED, this.licensekey).sendToTarget();
    		else
    			Message.obtain(handler, LICENSESERVER_FAILED, this.serverResponseMessage).sendToTarget();
    	}
  
    } 	//end onPostExecute(Boolean result)

    /**
     * HTTP client whose connection manager registers only the https scheme on port 443 with the
     * embedded-store socket factory, so a plain http URL has no scheme to connect with.
     */
    final class MyHttpClient extends DefaultHttpClient 
    {
        final Context context;
        public MyHttpClient(Context context) 
        {
            this.context = context;
        }

        @Override
        protected ClientConnectionManager createClientConnectionManager() 
        {
            SchemeRegistry registry = new SchemeRegistry();
            registry.register( new Scheme("https", newSslSocketFactory(), 443));
            // SingleClientConnManager keeps one connection at a time, which matches the single GET
            // each task sends.
            return new SingleClientConnManager(getParams(), registry);
        }

        private SSLSocketFactory newSslSocketFactory() 
        {
            try 
            {
                // BKS is the Bouncy Castle key store format on Android; the embedded bytes must be
                // in that format and the password must match, or load throws.
                KeyStore trusted = KeyStore.getInstance("BKS");
        		ByteArrayInputStream in = new ByteArrayInputStream(talvaren_ssl_certificate);
               
                try 
                {
                	trusted.load(in,(Base64.decode("ZnN3NDJrOA==")).toCharArray());
                } 
                finally 
                {
                    // Closed in finally so the stream is released whether or not load succeeds.
                    in.close();
                }
                SSLSocketFactory factory = new MySSLSocketFactory(trusted);
                // Browser-compatible verification lets a wildcard certificate name match
                // subdomains; the chain check itself comes from MySSLSocketFactory's SSLContext.
                factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                return factory;

            } 
            catch (Exception e) {
                // Checked failures become an AssertionError, which is an Error and so is not
                // matched by the catch (Exception) in doInBackground.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Keeps its own SSLContext so the sockets it creates use trust managers built only from the
     * given store.
     */
    final class MySSLSocketFactory extends SSLSocketFactory
    {

        /**
         * This field initializer runs after super(truststore) and before the constructor body;
         * getInstance can throw NoSuchAlgorithmException, which the constructor declares.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException 
        {
            super(truststore);

            // trust only the certificates held in the bundled key store
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore);
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        /**
         * Layers TLS over an already connected socket, as HttpClient does when tunnelling; both
         * overrides take their sockets from sslContext's factory so they share the same trust
         * managers.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException 
        {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException 
        {
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
