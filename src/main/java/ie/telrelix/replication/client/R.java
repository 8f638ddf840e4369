package ie.telrelix.replication.client;

public final class R {
    public static final class string {
        public static final int app_name = 2131623979;
    }
}
