package zennelio.android.HomeSevensSolitaire.ActivityF;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
