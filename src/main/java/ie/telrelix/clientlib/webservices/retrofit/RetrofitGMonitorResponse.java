package ie.telrelix.clientlib.webservices.retrofit;

/**
 * Body type of the GMonitor telemetry calls. Callers act only on the HTTP status, so the body's
 * fields are not read.
 */
public class RetrofitGMonitorResponse {
}
