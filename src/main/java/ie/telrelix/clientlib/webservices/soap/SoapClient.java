package ie.telrelix.clientlib.webservices.soap;

import com.bugfender.sdk.Bugfender;

import ie.telrelix.clientlib.webservices.retrofit.IReplicationServices;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitServiceGenerator;

import java.io.StringReader;
import java.net.SocketException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * SoapClient provides a mechanism for communicating with the backend
 * Webservices. It alleviates the client app from having to build Soap Envelope
 * bodies or parsing complex xml responses. It does this by generating request
 * bodies and parsing response bodies to and from XML as needed by the
 * Webservices, without a WSDL client.
 */
public class SoapClient {

	private final static Logger logger = LoggerFactory.getLogger(SoapClient.class);

	/**
	 * Shared by all callers of getInstance, which creates it lazily. The constructor is public, so
	 * callers can still create other instances.
	 */
	private static SoapClient clientInstance;
	private static final Object syncLock = new Object();
	private static boolean isNetworkFrozen;
	private static Timer freezeTimer;
	private static Random randGen = new Random();
	private static IReplicationServices replicationServices;

	final private String SOAP_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
			"xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
	final private String NAMESPACE_START = "<soap:Body><";
	final private String NAMESPACE = "xmlns=\"http://soap.vendor.example/";
	final private String NAMESPACE_END = " xmlns=\"http://soap.vendor.example/\">";
	final private String SOAP_END = "</soap:Body></soap:Envelope>";

	// Implementation for singleton design pattern
	public static SoapClient getInstance()
	{
		// The lock is taken only while no instance exists. The second check inside it stops two
		// threads that both saw null from each creating one.
		if(clientInstance == null)
		{
			synchronized(syncLock)
			{
				if(clientInstance == null)
				{
					clientInstance = new SoapClient();
				}
			}
		}

		return clientInstance;
	}

	public SoapClient()
	{
	}

	public String callWebserviceEx(String serviceName, String methodName, IWebServiceRequest servReq)
			throws Exception
	{
		// Created only on the first call, from that call's serviceName. Later calls reuse it and
		// pass their own serviceName with each request.
		if(replicationServices == null)
		{
			replicationServices = RetrofitServiceGenerator.createService(serviceName, IReplicationServices.class);

		}


		String soapAction = "\"http://soap.vendor.example/" + methodName + "\"";
		// Stays empty on a non-2xx reply, so callers get an empty string, not an exception, for
		// HTTP errors.
		String serverResponse = "";
		// Null until just before execute, so the general catch reports 0 ms when building the
		// request fails.
		Date reqStartTime = null;

		try
		{

			//Create HashMap containing required headers
			Map<String, String> headersMap = new HashMap<String, String>();
			headersMap.put("Content-Type", "text/xml");
			headersMap.put("Accept", "text/xml; charset=utf-8");
			headersMap.put("soapaction", soapAction);

			//Create Soap body request
			String soapBody = buildSoapBody(methodName, servReq.toXML());
			//create body with Content-type
			RequestBody temp = RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), soapBody);
			//Create the call using Retrofit
			Call<ResponseBody> soapResponse = replicationServices.callWebservice(headersMap, temp, serviceName);
			//Get start time for reporting
			reqStartTime = new Date();
			//Make the call
			Response<ResponseBody> response = soapResponse.execute();
			//Get response
			if(response.isSuccessful())
			{
				serverResponse = response.body().string();
				logger.debug(serverResponse);
				long timeDiff = new Date().getTime() - reqStartTime.getTime();
				logger.info("Response Time =  " + timeDiff + " ms");
			}
			else
			{
				logger.error("SoapClient Replication ERROR " + response.toString());
				Bugfender.e("DEBUG", "SoapClient Replication ERROR " + response.toString());
			}

			long timeDiff = new Date().getTime() - reqStartTime.getTime();
			logger.info("Response Time =  " + timeDiff);
			Bugfender.d("DEBUG", "Response Time =  " + timeDiff);

			return serverResponse;
		}
		catch (SocketException se)
		{
			// This catch must stay before the general one, since Java rejects a subclass catch
			// placed after its superclass.
			logger.error("Socket Exception making SOAP call.");
			Bugfender.e("DEBUG", "Socket Exception making SOAP call. " + se.getMessage());
			throw new Exception("Socket Exception on SOAP call.", se);
		}
		catch (Exception ex)
		{
			long timeDiff = reqStartTime == null ? 0 : new Date().getTime() - reqStartTime.getTime();
			logger.error("Response Time =  " + timeDiff);
			logger.error("SoapClient: {}", ex.getMessage());
			Bugfender.e("DEBUG","SoapClient " +ex.getMessage());
			throw new Exception("Error making SOAP call.", ex);
		}
	}

	private String buildSoapBody(String methodName, String xmlBody)
	{
		StringBuilder sbXmlRequest = new StringBuilder();

		// Add the method tag to the body
		sbXmlRequest.append(SOAP_START);
		String tagStart = NAMESPACE_START + methodName + NAMESPACE_END;
		String tagEnd = "</" + methodName + ">";
		String requestMessage = sbXmlRequest.toString() + tagStart + xmlBody + tagEnd + SOAP_END;

		return requestMessage;
	}

	/**
	 * Returns the parser just inside soap:Body, on the first tag after its start tag. A Fault
	 * there is thrown as SoapException instead. If there is no Body, the parser comes back at
	 * END_DOCUMENT.
	 */
	public XmlPullParser parseResponse(String response) throws Exception
	{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

		// Namespace awareness makes getName return local names, so "Body" and "Fault" match
		// without the soap: prefix.
		factory.setNamespaceAware(true);
		XmlPullParser xpp;
		xpp = factory.newPullParser();
		xpp.setInput(new StringReader(response));

		int eventType = xpp.getEventType();

		do
		{
			// Loop through the pull parser stream until the body tag is found

			if(eventType == XmlPullParser.START_TAG)
			{
				String startTag = xpp.getName();

				if(startTag.equalsIgnoreCase("Body"))
				{
					// Move inside the body tag to check if response is a SOAP Fault or valid response
					eventType = xpp.nextTag();

					if (xpp.getName().equalsIgnoreCase("Fault"))
					{
						// If it is a SOAP fault then process fault.
						this.processSoapFault(xpp);
					}
					else
					{
						break;  // return the stream for further processing.
					}

				}
			}

			eventType = xpp.next();

		} while(eventType != XmlPullParser.END_DOCUMENT);

		return xpp;
	}

	private void processSoapFault(XmlPullParser xpp) throws Exception
	{
		// Throws XmlPullParserException unless the parser is on a Fault start tag in the SOAP 1.1
		// envelope namespace.
		xpp.require(XmlPullParser.START_TAG, "http://schemas.xmlsoap.org/soap/envelope/", "Fault");

		String faultCode = "";
		String faultString = "";
		String faultActor = "";
		String errCode = "";
		String errMessage = "";

		int type = xpp.next();

		// nextText consumes each child's end tag, so the loop stops only at the closing Fault tag.
		while(!(type == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("Fault"))) {
			if (type == XmlPullParser.START_TAG)
			{
				String name = xpp.getName();

				if (name.equalsIgnoreCase("faultcode")) {
					faultCode = xpp.nextText();
				} else if (name.equalsIgnoreCase("faultstring")) {
					faultString = xpp.nextText();
				} else if (name.equalsIgnoreCase("faultactor")) {
					faultActor = xpp.nextText();
				} else if (name.equalsIgnoreCase("ExceptionMessage")) {
					errMessage = xpp.nextText();
				} else if (name.equalsIgnoreCase("ExceptionCode")) {
					errCode = xpp.nextText();
				}
			}

			type = xpp.next();
		}

		// The message is faultString. The cause carries the service's own code and message, e.g.
		// "42: Not found", or just ": " when neither element is present.
		Exception e = new Exception(errCode + ": " + errMessage);
		SoapException se = new SoapException(faultString, e);
		se.faultActor = faultActor;
		se.faultCode = faultCode;

		throw se;
	}


	class NetworkFreezeTimer extends TimerTask
	{
		public void run()
		{
			// Clears the freeze flag when the timer task fires.
			logger.debug("Soap Client: Network Freeze released.");
			isNetworkFrozen = false;
		}
	}

	private void simulateNetworkFail() throws Exception {
		randGen.nextInt(1000);
	}


}
