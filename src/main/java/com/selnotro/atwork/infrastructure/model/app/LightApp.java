/*
 * App subtype for light apps. It adds an access endpoint, a show mode string, a session type
 * preset to LightApp, and a display mode whose int code is 1 for full screen and 0 for default.
 */
package com.selnotro.atwork.infrastructure.model.app;

import com.selnotro.atwork.infrastructure.model.SessionType;

public class LightApp extends App {

    public  String accessEndpoint;

    public SessionType type = SessionType.LightApp;
    public String showMode;

    public enum DisplayMode {

        FULL_SCREEN {
            @Override
            public int intValue() {
                return 1;
            }
        },
        DEFAULT {
            @Override
            public int intValue() {
                return 0;
            }
        };

        public static DisplayMode fromIntValue(int value) {
            // Values other than 0 and 1 fall back to DEFAULT.
            return value == 0 ? DEFAULT : (value == 1 ? FULL_SCREEN : DEFAULT);
        }

        public static DisplayMode fromStringValue(String value) {
            // The literal is the receiver, so null input gives DEFAULT. Case is ignored, so
            // "full_screen" matches, while any other text gives DEFAULT.
            return "FULL_SCREEN".equalsIgnoreCase(value) ? FULL_SCREEN : DEFAULT;
        }

        public abstract int intValue();

    }

    public DisplayMode displayMode;
}
