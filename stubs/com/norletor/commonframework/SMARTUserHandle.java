// Stand-in for the maker's shared framework library: the owner user, and whether this process
// runs as that user.
package com.norletor.commonframework;

import android.os.Process;
import android.os.UserHandle;

public class SMARTUserHandle {
    public static final UserHandle OWNER = UserHandle.OWNER;

    public static boolean isDefaultUser() {
        return OWNER.equals(Process.myUserHandle());
    }
}
