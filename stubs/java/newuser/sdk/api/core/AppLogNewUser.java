/*
 * Stand-in for the "new user" attribution SDK's newuser.sdk.api.core.AppLogNewUser (vendor SDK,
 * not served): keeps its configuration and does nothing visible.
 */
package newuser.sdk.api.core;

public class AppLogNewUser {
    private static NewUserConfig config;

    public static void init(NewUserConfig newUserConfig) {
        config = newUserConfig;
    }
}
