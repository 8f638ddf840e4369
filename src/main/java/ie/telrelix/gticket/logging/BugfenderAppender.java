/*
 * Forwards logback events to the Bugfender SDK, using the text produced by the encoder's pattern
 * layout. Logback configuration supplies the encoder through setEncoder before calling start.
 * start refuses to run without an encoder. append sends INFO, WARN, ERROR and DEBUG events to the
 * matching Bugfender call, tagged with the level name, and drops every other level.
 */
package ie.telrelix.gticket.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;

import com.bugfender.sdk.Bugfender;

public class BugfenderAppender extends AppenderBase<ILoggingEvent> {

    PatternLayoutEncoder encoder;

    @Override
    public void start() {
        // Returning before super.start() leaves isStarted() false, so append discards every event
        // until an encoder is set and start runs again.
        if (this.encoder == null) {
            addError("No encoder set for appender named " + name);
            return;
        }

        try {
            encoder.init(System.out);
        } catch (Exception e) {
        }
        super.start();
    }

    @Override
    protected void append(ILoggingEvent event) {
        if (!isStarted()) {
            return;
        }

        int intPriority = event.getLevel().levelInt;
        switch (intPriority) {
            case Level.INFO_INT:
                // The layout formats the event straight to a String, so the encoder's output
                // stream plays no part in what Bugfender receives.
                Bugfender.i("INFO", encoder.getLayout().doLayout(event));
                break;
            case Level.WARN_INT:
                Bugfender.w("WARN", encoder.getLayout().doLayout(event));
                break;
            case Level.ERROR_INT:
                Bugfender.e("ERROR", encoder.getLayout().doLayout(event));
                break;
            case Level.DEBUG_INT:
                Bugfender.d("DEBUG", encoder.getLayout().doLayout(event));
                break;
            default:
                // other log levels are not forwarded
                break;
        }
    }

    public void setEncoder(PatternLayoutEncoder pl) {
        this.encoder = pl;
    }

    public PatternLayoutEncoder getEncoder() {
        return encoder;
    }
}
