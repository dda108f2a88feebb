// Stand-in for the board's vendor framework class: the build version is the platform's display
// build id with any text before its first digit dropped.
package android.os;

public class SMARTBuild {
    public static final String BUILD_VERSION_WITHOUT_PREFIX = Build.DISPLAY.replaceFirst("^[^0-9]*", "");
}
