package ie.telrelix.replication.recordsetprocessor;

/**
 * Resource identifiers.
 */

public final class R {
     /**
      * String Resources
      */
    public static final class string {
        /**
         * Application name
         */
        public static final int app_name = 0x7f0e002b;
    }
}
