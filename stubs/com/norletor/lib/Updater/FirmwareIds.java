// Stand-in for the maker's updater library: a firmware id carries its class (1 touch, 2 scaler)
// in its high byte, e.g. 0x0103 is a touch firmware.
package com.norletor.lib.Updater;

public class FirmwareIds {
    public static int getClassType(int firmwareId) {
        return firmwareId >> 8;
    }
}
